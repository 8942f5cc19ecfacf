package ar.com.landador.framework.persistence.dao.filter.order;

import ar.com.landador.framework.persistence.dao.filter.Filter;

import org.hibernate.Criteria;

/**
 * Order
 *
 */
public class SortFilter implements Filter {

	/**
	 * Null until set; a null order is treated the same as NONE.
	 */
	private Order order;
	/**
	 * Field clasificacion
	 */
	private String field;

	/**
	 * Default constructor
	 */
	public SortFilter() {

	}

	/**
	 * Full constructor with dependencies
	 * @param order
	 * @param field
	 */
	public SortFilter(Order order, String field) {
		this.order = order;
		this.field = field;
	}

	@Override
	public void fillCriteriaNotPagination(Criteria criteria) {
		// Sorting is added only here, so a paginated query built with fillCriteria comes back
		// unsorted by this filter.
		addOrderFromSort(criteria);
	}

	/**
	 * Agrega el o los ordenamientos al criteria
	 *
	 * @param criteria
	 */
	protected void addOrderFromSort(Criteria criteria) {
		// A null order or NONE falls through both branches and leaves the criteria unchanged. Each
		// call appends one more order, so calling twice on the same criteria sorts by the field
		// twice.
		if (Order.ASC.equals(this.getOrder())) {
			criteria.addOrder(org.hibernate.criterion.Order.asc(this.field));
		}
		else if (Order.DESC.equals(this.getOrder())) {
			criteria.addOrder(org.hibernate.criterion.Order.desc(this.field));
		}
	}

	@Override
	public void fillCriteria(Criteria criteria) {
		// El ordenamiento solo se aplica en fillCriteriaNotPagination.
	}

	/**
	 * Getter for order
	 * @return the order
	 */
	public Order getOrder() {
		return order;
	}

	/**
	 * Setter for order
	 * @param order the order to set
	 */
	public void setOrder(Order order) {
		this.order = order;
	}

	/**
	 * Getter for field
	 * @return the field
	 */
	public String getField() {
		return field;
	}

	/**
	 * Setter for field
	 * @param field the field to set
	 */
	public void setField(String field) {
		this.field = field;
	}

}
