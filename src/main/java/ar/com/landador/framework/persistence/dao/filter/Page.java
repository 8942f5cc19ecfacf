/*
 * Mutable paging request for DAO queries, defaulting to page 1 of 10 rows, that can also carry the
 * total row count. The cache flag tells the query it may reuse totalResults instead of counting
 * again.
 */
package ar.com.landador.framework.persistence.dao.filter;

import java.io.Serializable;

/**
 * Pagina de una consulta; las paginas empiezan en 1. Con totalResultsCached el total ya conocido se
 * reutiliza en lugar de volver a contar.
 */
public class Page implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One-based: page 2 with size 10 covers rows 11 to 20; no constructor or setter rejects zero
	 * or negative values.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	/**
	 * Zero until set; in the test the total for Page(1, 2) is read from the returned Result.
	 */
	private int totalResults;
	/**
	 * False by default, so the three-argument constructor is the only constructor that can start
	 * it true.
	 */
	private boolean totalResultsCached;

	public Page() {
	}

	public Page(int pageNumber, int pageSize) {
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}

	public Page(int pageNumber, int pageSize, boolean totalResultsCached) {
		this(pageNumber, pageSize);
		this.totalResultsCached = totalResultsCached;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	public boolean isTotalResultsCached() {
		return totalResultsCached;
	}

	public void setTotalResultsCached(boolean totalResultsCached) {
		this.totalResultsCached = totalResultsCached;
	}

}
