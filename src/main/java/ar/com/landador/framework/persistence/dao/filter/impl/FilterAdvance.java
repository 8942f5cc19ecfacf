package ar.com.landador.framework.persistence.dao.filter.impl;

import ar.com.landador.framework.persistence.dao.filter.Filter;

import org.hibernate.Criteria;

/**
 * Filters with pagination avoid overwrite a loaded criteria
 *
 */
public abstract class FilterAdvance implements Filter {

	/* (non-Javadoc)
	 * @see ar.com.landador.framework.persistence.dao.filter.Filter#fillCriteria(org.hibernate.Criteria)
	 */
	@Override
	public void fillCriteria(Criteria criteria) {
		//By default does nothing.
	}

	/* (non-Javadoc)
	 * @see ar.com.landador.framework.persistence.dao.filter.Filter#fillCriteriaNotPagination(org.hibernate.Criteria)
	 */
	@Override
	public void fillCriteriaNotPagination(Criteria criteria) {
		//By default does nothing.
	}
	
	/**
	 * Usefull for reset all flags.
	 */
	public abstract void reset();

}
