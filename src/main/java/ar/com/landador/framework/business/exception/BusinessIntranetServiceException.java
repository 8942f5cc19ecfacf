/*
 * A subclass of BusinessException, so existing BusinessException handlers also catch it; its four
 * constructors pass message and cause straight to the superclass.
 */
package ar.com.landador.framework.business.exception;

public class BusinessIntranetServiceException extends BusinessException {

	private static final long serialVersionUID = 1L;

	public BusinessIntranetServiceException() {
	}

	public BusinessIntranetServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public BusinessIntranetServiceException(String message) {
		super(message);
	}

	public BusinessIntranetServiceException(Throwable cause) {
		super(cause);
	}

}
