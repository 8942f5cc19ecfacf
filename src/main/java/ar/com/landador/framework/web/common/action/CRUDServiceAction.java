package ar.com.landador.framework.web.common.action;

import ar.com.landador.framework.services.crud.AbstractCRUDService;
import ar.com.landador.framework.services.crud.OrderDTO;
import ar.com.landador.framework.services.crud.PageDTO;
import ar.com.landador.framework.services.crud.ResultDTO;
import ar.com.landador.framework.services.crud.SortDTO;
import ar.com.landador.framework.web.common.action.crud.AbstractCRUDAction;
import ar.com.landador.framework.web.common.action.crud.paginated.GenericPaginatedList;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase base para las implementaciones de CRUDACTION, esta usando
 * AbstractCRUDService para llamar a negocio, cualquier implementación debe
 * definir: Variable de instancia y getter/setter de servicio. Método
 * createEmptyModel tipo de Objeto a crear. Struts-config: inputResult= "success"
 */
public abstract class CRUDServiceAction<M> extends AbstractCRUDAction<M> {

	private static final long serialVersionUID = 1567323930944532515L;

	/**
	 * Service a ser usado para common CRUD tasks.
	 */
	private AbstractCRUDService<M> crudService;

	/**
	 * No implementado, debe ser implementado en cada subclase para retornar el
	 * modelo de entidad de la aplicacion.
	 */
	@Override
	public abstract M createEmptyModel();

	@Override
	public M getById(Long id) throws Exception {
		return this.getCrudService().getById(id);
	}

	@Override
	public M updateModel(M model) throws Exception {
		return this.getCrudService().update(model);
	}

	@Override
	public M createModel(M newModel) throws Exception {
		return this.getCrudService().create(newModel);
	}

	@Override
	public M deleteModel(M model) throws Exception {
		return this.getCrudService().delete(model);
	}

	@Override
	public String list() {
		try {

			ResultDTO<M> result = this.getCrudService().getAllPaginated(
					createPageDTO(), this.createSortDTO());

			this.setPaginatedModelList(this.createPaginatedModelListDTO(result));
		} catch (Exception e) {
			this.manageException(e);
		}
		return LIST;
	}

	protected <T> GenericPaginatedList<T> createPaginatedModelListDTO(
			ResultDTO<T> result) {
		// A null result list is replaced by an empty one and a default page, so the list below
		// never sees null.
		if (result.getResult() == null) {
			result.setResult(new ArrayList<T>());
			result.setPage(new PageDTO());
		}
		GenericPaginatedList<T> paginatedList = new GenericPaginatedList<T>(
				result.getResult(), result.getPage().getPageNumber(), result
						.getTotalResults(), result.getPage().getPageSize());

		paginatedList.setSorting(this.getSort(), this.getDir());
		return paginatedList;
	}

	protected PageDTO createPageDTO() {
		return new PageDTO(this.getPage(), this.getPageSize());
	}

	protected PageDTO createFullPageDTO() {
		// Requests everything in a single page: page 1 with Integer.MAX_VALUE rows.
		return new PageDTO(1, Integer.MAX_VALUE);
	}

	protected SortDTO createSortDTO() {
		// getDir() must not be null here; any value other than "DESC" in any case sorts ascending.
		if (this.getDir().equalsIgnoreCase("DESC")) {
			return new SortDTO(OrderDTO.DESC, this.getSort());
		} else {
			return new SortDTO(OrderDTO.ASC, this.getSort());
		}
	}

	@Override
	protected List<M> getAll() throws Exception {
		return this.getCrudService().getAll().getResult();
	}

	public AbstractCRUDService<M> getCrudService() {
		return this.crudService;
	}

	public void setCrudService(AbstractCRUDService<M> crudService) {
		this.crudService = crudService;
	}

}
