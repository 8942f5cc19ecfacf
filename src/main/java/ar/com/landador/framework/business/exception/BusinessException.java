/*
 * Checked exception of the business layer whose four constructors mirror Exception's, so a cause
 * such as a PersistenceException can be wrapped with or without its own message.
 */
package ar.com.landador.framework.business.exception;

/**
 * Excepcion chequeada de la capa de negocio.
 */
public class BusinessException extends Exception {

	private static final long serialVersionUID = 1L;

	public BusinessException() {
	}

	public BusinessException(String message, Throwable cause) {
		super(message, cause);
	}

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(Throwable cause) {
		super(cause);
	}

}
