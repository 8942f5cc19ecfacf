package ar.com.landador.framework.web.common.action.crud;

import java.util.List;

public abstract class AbstractListAction<M> extends AbstractActionSupport<M> {

	private static final long serialVersionUID = -2419313010388692878L;

	/**
	 * Result name returned by list(); mapped in the action configuration.
	 */
	public static final String LIST = "result.list";

	private List<M> modelList = null;

	public AbstractListAction() {
		super();
	}

	/**
	 * Busque todos los objetos de modelo y se lo establece a modelList.
	 * 
	 * * @return Listado algún resultado.
	 */
	public String list() {
		try {
			setModelList(getAll());
		} catch (Exception e) {
			// Errors are handled by manageException and the list view is still returned, with
			// modelList left unchanged.
			manageException(e);
		}
		return LIST;
	}

	protected abstract List<M> getAll() throws Exception;

	public List<M> getModelList() {
		return modelList;
	}

	public void setModelList(List<M> modelList) {
		this.modelList = modelList;
	}

}
