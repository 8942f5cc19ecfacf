/*
 * Base for model-driven CRUD actions. prepare loads the model by id or creates an empty one, then
 * save, update and remove call the abstract persistence hooks and redirect on success. nextMethod
 * and readOnly record which form mode the view shows. getInputResultName uses nextMethod to
 * restore that mode when validation returns the request to input.
 */
package ar.com.landador.framework.web.common.action.crud;

import ar.com.landador.framework.web.common.action.crud.paginated.AbstractPaginatedAction;

import com.opensymphony.xwork2.ModelDriven;
import com.opensymphony.xwork2.Preparable;
import com.opensymphony.xwork2.interceptor.ValidationWorkflowAware;

public abstract class AbstractCRUDAction<M> extends AbstractPaginatedAction<M>
		implements ModelDriven<M>, Preparable, ValidationWorkflowAware {

	private static final long serialVersionUID = -4337426801109366298L;

	public static final String REDIRECT_AFTER_POST = "redirect.after.post";
	protected static final String POPUP = "popup";

	/**
	 * Holds a CRUDMethod name. The pre methods and show set it, and it defaults to list.
	 */
	private String nextMethod = CRUDMethod.LIST.getName();
	private boolean readOnly = false;
	private Long id = null;
	private M model = null;

	public void prepare() {
		try {
			// An id of null or 0 means a new record, so no lookup is made. An exception from
			// either path goes to manageException and leaves the model unchanged.
			if (!isModelTransitent()) {
				model = getById(getId());
			} else {
				model = createEmptyModel();
			}
		} catch (Exception e) {
			manageException(e);
		}
	}

	public abstract M getById(Long id) throws Exception;

	public abstract M createEmptyModel();

	public abstract M updateModel(M model) throws Exception;

	public abstract M createModel(M newModel) throws Exception;

	public abstract M deleteModel(M model) throws Exception;

	public String getInputResultName() {

		// Only SAVE and UPDATE restore their form state. Any other nextMethod, such as the default
		// list, yields success.
		String inputResponse = "success";
		if (nextMethod.equals(CRUDMethod.SAVE.getName())) {
			inputResponse = preSave();
		} else if (nextMethod.equals(CRUDMethod.UPDATE.getName())) {
			inputResponse = preUpdate();
		}
		return inputResponse;
	}

	protected boolean isModelTransitent() {
		return getId() == null || getId().equals(0L);
	}

	/**
	 * Set los atributos necesarios para el Save.
	 * 
	 * * @return Success.
	 */
	public String preSave() {
		setReadOnly(false);
		setNextMethod(CRUDMethod.SAVE.getName());
		return SUCCESS;
	}

	/**
	 * Persiste el modelo.
	 * 
	 * * @return Exito redirection.
	 */
	public String save() {
		try {
			// Passes the model that prepare built and the request populated. The stored model is
			// replaced by the returned instance.
			M newModel = createModel(getModel());
			setModel(newModel);
			return REDIRECT_AFTER_POST;
		} catch (Exception e) {
			manageException(e);
			// On failure, the error is reported and the form is shown again in save mode with the
			// user's model kept.
			return preSave();
		}
	}

	/**
	 * Set los atributos necesarios para el update.
	 * 
	 * * @return Success.
	 */
	public String preUpdate() {
		setReadOnly(false);
		setNextMethod(CRUDMethod.UPDATE.getName());
		return SUCCESS;
	}

	/**
	 * Actualiza el modelo.
	 * 
	 * * @return Exito redirection.
	 */
	public String update() {
		try {
			M newModel = updateModel(getModel());
			setModel(newModel);
			return REDIRECT_AFTER_POST;
		} catch (Exception e) {
			manageException(e);
			// Same recovery as save, but the form returns in update mode.
			return preUpdate();
		}
	}

	/**
	 * Set los atributos necesarios para el Delete.
	 * 
	 * * @return Success.
	 */
	public String preRemove() {
		// Read-only because the remove form only confirms. The model is not edited.
		setReadOnly(true);
		setNextMethod(CRUDMethod.REMOVE.getName());
		return SUCCESS;
	}

	/**
	 * Borra el modelo.
	 * 
	 * * @return Exito redirection.
	 */
	public String remove() {
		try {
			// The model becomes whatever deleteModel returns, so the redirect still has it.
			M newModel = deleteModel(getModel());
			setModel(newModel);
			return REDIRECT_AFTER_POST;
		} catch (Exception e) {
			manageException(e);
			return preRemove();
		}
	}

	/**
	 * * @return Vista el modelo.
	 */
	public String show() {
		// Read-only view. getInputResultName does not match SHOW, so a failed validation yields
		// success.
		setNextMethod(CRUDMethod.SHOW.getName());
		setReadOnly(true);
		return SUCCESS;
	}

	public M getModel() {
		return model;
	}

	public void setModel(M model) {
		this.model = model;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public String getNextMethod() {
		return nextMethod;
	}

	public void setNextMethod(String nextMethod) {
		this.nextMethod = nextMethod;
	}

}
