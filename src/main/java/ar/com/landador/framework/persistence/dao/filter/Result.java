/*
 * Result of a paged DAO query: the rows of one page, the Page that was requested and the total
 * across all pages.
 */
package ar.com.landador.framework.persistence.dao.filter;

import java.io.Serializable;
import java.util.List;

/**
 * Resultado de una consulta paginada: la pagina pedida, sus filas y el total.
 */
public class Result<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<T> result;
	private Page page;
	/**
	 * Total over all pages, not this page's row count: the test gets 4 for Page(1, 2), whose page
	 * holds at most two rows.
	 */
	private int totalResults;

	public List<T> getResult() {
		return result;
	}

	public void setResult(List<T> result) {
		this.result = result;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

}
