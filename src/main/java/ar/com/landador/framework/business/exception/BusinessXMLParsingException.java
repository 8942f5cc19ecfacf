/*
 * A BusinessException subtype whose four constructors only forward message and cause to the
 * superclass, so any BusinessException catch handles it too.
 */
package ar.com.landador.framework.business.exception;

public class BusinessXMLParsingException extends BusinessException {

	private static final long serialVersionUID = 1L;

	public BusinessXMLParsingException() {
	}

	public BusinessXMLParsingException(String message, Throwable cause) {
		super(message, cause);
	}

	public BusinessXMLParsingException(String message) {
		super(message);
	}

	public BusinessXMLParsingException(Throwable cause) {
		super(cause);
	}

}
