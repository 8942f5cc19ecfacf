package ar.com.landador.framework.web.common.action.crud.paginated;

import ar.com.landador.framework.persistence.dao.filter.Page;
import ar.com.landador.framework.persistence.dao.filter.Result;
import ar.com.landador.framework.persistence.dao.filter.order.Order;
import ar.com.landador.framework.persistence.dao.filter.order.SortFilter;
import ar.com.landador.framework.web.common.action.crud.AbstractListAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase abstracta para totalizar la contención de valores de páginas y filtros
 * de ordenamiento de la lista paginada.
 */
public abstract class AbstractPaginatedAction<M> extends AbstractListAction<M> {

	/**
	 * Bound from the request, so the default page size and the initial list must match; both use
	 * 10.
	 */
	private static final long serialVersionUID = 1L;

	private int pageSize = 10;

	private int page = 1;

	private String dir = "asc";

	// Properties para bindear el form con displayTag
	private String sort = "";

	// la lista paginada con los elementos
	private GenericPaginatedList<M> paginatedModelList = new GenericPaginatedList<M>(new ArrayList<M>(), 1, 0, 10);

	/**
	 * Crea una página con los parámetros definidos para los datos de paginado.
	 * 
	 * @return objeto Page con los datos de paginado.
	 */
	protected Page createPage() {
		// Page numbers start at 1, matching the default of the page field.
		return new Page(this.getPage(), this.getPageSize());
	}

	/**
	 * Crea una página con el máximo rango posible (Integer.MAX)
	 * 
	 * @return objeto Page que representa todas las páginas posibles.
	 */
	protected Page createFullPage() {
		// One page starting at 1 with room for Integer.MAX_VALUE rows, so a single request returns
		// every row.
		return new Page(1, Integer.MAX_VALUE);
	}

	/**
	 * Crea un filtro de ordenamiento que se genera a partir de la información
	 * entregada desde display tag cuando se pide ordenar por columnas en la vista
	 * 
	 * @return objet SortFilter
	 */
	protected SortFilter createSortFilter() {
		// An empty sort means no column was chosen, and the caller gets null instead of a filter.
		if (!this.getSort().isEmpty()) {
			// Only "DESC", in any letter case, sorts descending; any other dir, including null,
			// sorts ascending.
			if (dir.equalsIgnoreCase("DESC")) {
				return new SortFilter(Order.DESC, this.getSort());
			} else {
				return new SortFilter(Order.ASC, this.getSort());
			}
		}
		return null;
	}

	/**
	 * Obtener la lista con los elementos del modelo
	 * 
	 * @return lista con los elementos
	 */
	@Override
	public List<M> getModelList() {
		// Before any search this is the empty list from the initial paginated list, not null.
		return this.getPaginatedModelList().getList();
	}

	/**
	 * Crea la lista paginada con los resultados del paginado
	 * 
	 * @param <T>
	 * @return GenericPaginatedList
	 */
	@SuppressWarnings("rawtypes")
	protected <T> GenericPaginatedList<T> createPaginatedModelList(Result<T> result) {
		// Validación de caso especial donde debo generar una lista y page en
		// blanco
		if (result.getResult() == null) {
			// This changes the caller's Result, giving it an empty list and a default Page, so the
			// page number and size below can still be read.
			result.setResult(new ArrayList<T>());
			result.setPage(new Page());
		}

		GenericPaginatedList<T> paginatedList = new GenericPaginatedList<T>(result.getResult(), result.getPage()
				.getPageNumber(), result.getTotalResults(), result.getPage().getPageSize());
		// Copies the current sort column and direction so display tag marks the sorted column.
		paginatedList.setSorting(this.getSort(), this.getDir());
		return paginatedList;
	}

	/**
	 * Obtener la lista paginada de resultados de la búsqueda.
	 * 
	 * @return GenericPaginatedList<M>
	 */
	public GenericPaginatedList<M> getPaginatedModelList() {
		return paginatedModelList;
	}

	/**
	 * Usada por cada implementación. Seteo del resultado del paginado.
	 * 
	 * @param paginatedModelList
	 */
	protected void setPaginatedModelList(GenericPaginatedList<M> paginatedModelList) {
		this.paginatedModelList = paginatedModelList;
	}

	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @param pageSize
	 *          the pageSize to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * @return the dir
	 */
	public String getDir() {
		return dir;
	}

	/**
	 * @param dir
	 *          the dir to set
	 */
	public void setDir(String dir) {
		this.dir = dir;
	}

	/**
	 * @param page
	 *          the page to set
	 */
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * @param sort
	 *          the sort to set
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}

	/**
	 * @return the sort
	 */
	public String getSort() {
		return sort;
	}
}
