package ar.com.landador.framework.web.common.action.crud.paginated;

import java.util.List;

import org.displaytag.pagination.PaginatedList;
import org.displaytag.properties.SortOrderEnum;

/**
 * Implementación de PaginatedList de display tag adaptado al framework.
 * 
 */
public class GenericPaginatedList<M> implements PaginatedList {

	/**
	 * The page number starts at 1.
	 */
	private int index = 1;

	private List<M> objects;

	private int totalResults;

	private int itemsPerPage;

	/**
	 * Kept until setSorting is called.
	 */
	private String sortDirection = "asc";

	private String sortCriteria;

	/**
	 * Constructor.
	 * 
	 * @param objects
	 *          list.
	 * @param index
	 *          page index.
	 * @param totalResults
	 *          total results.
	 * @param itemsPerPage
	 *          items per page.
	 */
	public GenericPaginatedList(List<M> objects, int index, int totalResults, int itemsPerPage) {
		// Keeps the caller's list itself, so later changes to that list show in the table.
		this.objects = objects;
		this.index = index;
		this.totalResults = totalResults;
		this.itemsPerPage = itemsPerPage;
	}

	/**
	 * Setea el nombre de la columna del ordenamiento y la dirección.
	 * 
	 * @param sortCriteria
	 *          columna de busqueda.
	 * @param sortDirection
	 *          dirección del ordenamiento.
	 */
	public void setSorting(String sortCriteria, String sortDirection) {
		this.sortCriteria = sortCriteria;
		this.sortDirection = sortDirection;
	}

	/**
	 * @see org.displaytag.pagination.PaginatedList#getFullListSize()
	 */
	public int getFullListSize() {
		return totalResults;
	}

	/**
	 * @see org.displaytag.pagination.PaginatedList#getList()
	 */
	public List<M> getList() {
		return objects;
	}

	/**
	 * @see org.displaytag.pagination.PaginatedList#getObjectsPerPage()
	 */
	public int getObjectsPerPage() {
		return itemsPerPage;
	}

	/**
	 * @see org.displaytag.pagination.PaginatedList#getPageNumber()
	 */
	public int getPageNumber() {
		return index;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getSearchId() {
		return null;
	}

	/**
	 * @see org.displaytag.pagination.PaginatedList#getSortCriterion()
	 */
	public String getSortCriterion() {
		return sortCriteria;
	}

	/**
	 * @see org.displaytag.pagination.PaginatedList#getSortDirection()
	 */
	public SortOrderEnum getSortDirection() {
		// Only the exact lowercase "asc" gives ascending; any other value, including "ASC", is
		// descending.
		if (sortDirection.equals("asc")) {
			return SortOrderEnum.ASCENDING;
		} else {
			return SortOrderEnum.DESCENDING;
		}
	}

	/**
	 * @param objects
	 *          the objects to set
	 */
	public void setObjects(List<M> objects) {
		this.objects = objects;
	}
}
