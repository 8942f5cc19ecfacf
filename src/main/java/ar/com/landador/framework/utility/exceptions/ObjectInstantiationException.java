/*
 * Checked exception for failing to load or create a class by name; ClassUtils throws it for a null
 * name, a missing class or a failed instantiation, keeping the cause.
 */
package ar.com.landador.framework.utility.exceptions;

/**
 * Excepci√≥n para instaciar.
 * 
 */
public class ObjectInstantiationException extends Exception {

    /** Constante serialVersionUID */
    private static final long serialVersionUID = 5687338060510000220L;

    /** Constructor por defecto */
    public ObjectInstantiationException() {
    }

    public ObjectInstantiationException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
     */
    public ObjectInstantiationException(String message) {
        super(message);
    }

    /**
     * @param cause
     */
    public ObjectInstantiationException(Throwable cause) {
        super(cause);
    }
}
