package ar.com.landador.framework.spring.boot;

/**
 * This exception should be throws when have a grave error in our bootable bean
 *   
 */
public class BootException extends RuntimeException {

	/**
	 * Unchecked, so Bootable.boot() implementations can throw it without declaring it; the
	 * bootstrapper treats it as the only recoverable boot failure.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default Ctor
	 */
	public BootException(){
	}
	/**
	 * @param message
	 * @param cause
	 */
	public BootException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 */
	public BootException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public BootException(Throwable cause) {
		super(cause);
	}

}
