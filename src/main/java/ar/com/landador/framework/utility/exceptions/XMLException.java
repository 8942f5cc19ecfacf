/*
 * Checked exception that XMLParserUtil throws after logging, wrapping the original Castor or
 * mapping failure as its cause.
 */
package ar.com.landador.framework.utility.exceptions;

public class XMLException extends Exception {

	private static final long serialVersionUID = 7058428993347034860L;

	public XMLException() {

	}

	public XMLException(String msg, Throwable rootCause) {
		super(msg, rootCause);
	}

	public XMLException(Throwable rootCause) {
		super(rootCause);
	}

	public XMLException(String msg) {
		super(msg);
	}
	
}
