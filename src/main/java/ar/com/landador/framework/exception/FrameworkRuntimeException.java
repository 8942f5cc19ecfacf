package ar.com.landador.framework.exception;

/**
 * Error no chequeado del framework: contexto de ventana inexistente, usuario requerido en el header
 * SOAP, etc.
 */
public class FrameworkRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked and carries only a message; this constructor attaches no cause.
	 */
	public FrameworkRuntimeException(String message) {
		super(message);
	}

}
