package ar.com.landador.framework.services.validation.exception;

/**
 * Error de la capa de servicios; envuelve el error de negocio que lo causo.
 */
public class ServiceCommonException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the only constructor, so every instance carries both a message and a cause.
	 */
	public ServiceCommonException(String message, Throwable cause) {
		super(message, cause);
	}

}
