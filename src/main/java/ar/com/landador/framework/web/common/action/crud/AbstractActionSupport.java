package ar.com.landador.framework.web.common.action.crud;

import com.opensymphony.xwork2.ActionSupport;

import org.apache.log4j.Logger;

/**
 * Base de las acciones del framework sobre modelos de tipo M.
 */
public abstract class AbstractActionSupport<M> extends ActionSupport {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(AbstractActionSupport.class);

	/**
	 * Loguea el error y lo deja como error de la accion para que la vista lo muestre.
	 */
	protected void manageException(Exception e) {
		// The full stack trace goes to the log, and the view gets only the message.
		logger.error("Error en la accion " + getClass().getSimpleName(), e);
		// An exception without a message is shown by its class name, so the action error is never
		// null.
		addActionError(e.getMessage() != null ? e.getMessage() : e.getClass().getName());
	}

}
