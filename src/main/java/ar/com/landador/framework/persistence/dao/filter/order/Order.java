package ar.com.landador.framework.persistence.dao.filter.order;

/**
 * Tipo de orden
 *
 */
public enum Order {
	ASC,
	DESC,
	/**
	 * NONE adds no ordering at all; SortFilter only reacts to ASC and DESC.
	 */
	NONE;
}
