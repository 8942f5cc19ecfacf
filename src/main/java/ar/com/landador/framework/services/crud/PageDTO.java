/*
 * Service-layer page request shaped like the DAO Page minus the total and cache flag, defaulting
 * to page 1 of 10.
 */
package ar.com.landador.framework.services.crud;

import java.io.Serializable;

/**
 * Pagina pedida a un servicio; las paginas empiezan en 1.
 */
public class PageDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int pageNumber = 1;
	private int pageSize = 10;

	public PageDTO() {
	}

	/**
	 * No range checks: PageDTO(1, 2) asks for the first two rows, and zero or negative values are
	 * stored as given.
	 */
	public PageDTO(int pageNumber, int pageSize) {
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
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

}
