package ar.com.landador.framework.web.common.action;

import ar.com.landador.framework.business.crud.GenericCRUDBO;
import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.persistence.dao.filter.Page;
import ar.com.landador.framework.persistence.dao.filter.Result;
import ar.com.landador.framework.persistence.dao.filter.order.SortFilter;
import ar.com.landador.framework.web.common.action.crud.AbstractCRUDAction;

import java.util.List;

/**
 * Clase base para las implementaciones de CRUDACTION, esta usando GenericCRUDBO
 * para las invocaciones a negocio, cualquier implementación debe definir:
 * Variable de instancia y getter/setter de servicio: GenericCRUD. Método create
 * tipo de Objeto a crear. Struts-config: inputResult= " edit"
 * 
 */
public abstract class CRUDBOAction<M> extends AbstractCRUDAction<M> {

	private static final long serialVersionUID = -921431754449364730L;

	/**
	 * Service a ser usado para common CRUD tasks.
	 */
	private GenericCRUDBO<M> genericCRUDBO;

	/**
	 * No implementado, debe ser implementado en cada subclase para retornar el
	 * modelo de entidad de la aplicacion.
	 */
	@Override
	public abstract M createEmptyModel();

	@Override
	protected List<M> getAll() throws Exception {
		try {
			return this.getGenericCRUDBO().getAll();
		} catch (BusinessException e) {
			throw new Exception("AbstractCRUDBOAction. Error en el proceso getAll()", e);
		}
	}

	@Override
	public String list() {
		try {
			// Loads the requested page, then builds the paginated list from that result.
			Result<M> result = this.getAllPaginated(createPage(),
					this.createSortFilter());
			this.setPaginatedModelList(this.createPaginatedModelList(result));
		} catch (Exception e) {
			this.manageException(e);
		}
		return LIST;
	}

	public Result<M> getAllPaginated(Page page, SortFilter sort)
			throws Exception {
		Result<M> result = null;
		try {
			result = this.getGenericCRUDBO().getAll(sort, page);
		} catch (BusinessException e) {
			throw new Exception(
					"AbstractCRUDBOAction. Error en el proceso getAllPaginated("
							+ "Page page, Sort sort ", e);
		}
		return result;

	}

	@Override
	public M getById(Long id) throws Exception {
		M model = null;
		try {
			// A null result from the business layer is returned as is; prepare then leaves the
			// model null.
			model = this.getGenericCRUDBO().getById(id);
		} catch (BusinessException e) {
			throw new Exception(
					"AbstractCRUDBOAction. Error en el proceso getById(Long id) ",
					e);
		}
		return model;
	}

	@Override
	public M createModel(M model) throws Exception {
		M newModel = null;
		try {
			newModel = this.getGenericCRUDBO().saveNew(model);
		} catch (BusinessException e) {
			throw new Exception(
					"AbstractCRUDBOAction. Error en el proceso createModel() ",
					e);
		}
		return newModel;
	}

	@Override
	public M updateModel(M model) throws Exception {
		M updatedModel = null;
		try {
			updatedModel = this.getGenericCRUDBO().saveOrUpdate(model);
		} catch (BusinessException e) {
			throw new Exception(
					"AbstractCRUDBOAction. Error en el proceso updateModel( ) ",
					e);
		}
		return updatedModel;
	}

	@Override
	public M deleteModel(M model) throws Exception {
		try {
			this.getGenericCRUDBO().delete(model);
		} catch (Exception e) {
			throw new Exception(
					"AbstractCRUDBOAction. Error en el proceso delete() ", e);
		}
		return model;
	}

	public GenericCRUDBO<M> getGenericCRUDBO() {
		return this.genericCRUDBO;
	}

	public void setGenericCRUDBO(GenericCRUDBO<M> genericCRUDBO) {
		this.genericCRUDBO = genericCRUDBO;
	}

}
