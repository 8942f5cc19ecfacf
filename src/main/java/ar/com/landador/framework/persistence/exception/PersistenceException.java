package ar.com.landador.framework.persistence.exception;

/**
 * Error de persistencia, no chequeado. Puede llevar el nombre del bean DAO donde se origino.
 */
public class PersistenceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Null unless setBeanName is called, since neither constructor sets it.
	 */
	private String beanName;

	public PersistenceException(String message) {
		super(message);
	}

	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

}
