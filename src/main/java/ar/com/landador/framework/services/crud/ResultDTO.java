/*
 * Service-layer paged result holding the DTO rows, the PageDTO that produced them and the overall
 * total.
 */
package ar.com.landador.framework.services.crud;

import java.io.Serializable;
import java.util.List;

/**
 * Resultado paginado de un servicio.
 */
public class ResultDTO<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<T> result;
	private PageDTO page;
	/**
	 * In the test a PageDTO(1, 2) request over three products returns two rows, totalResults 3 and
	 * a page with size 2.
	 */
	private int totalResults;

	public List<T> getResult() {
		return result;
	}

	public void setResult(List<T> result) {
		this.result = result;
	}

	public PageDTO getPage() {
		return page;
	}

	public void setPage(PageDTO page) {
		this.page = page;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

}
