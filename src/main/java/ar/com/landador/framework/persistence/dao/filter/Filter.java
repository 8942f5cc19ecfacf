package ar.com.landador.framework.persistence.dao.filter;

import org.hibernate.Criteria;

/**
 * Filtro. Cada filtro debe saber generar el criterio correspondiente del filtro.
 *
 */
public interface Filter {

	/**
	 * Cada filtro debe "cargar" el {@link Criteria} con los criterios necesarios a aplicar al criteria.
	 * @param criteria
	 */
	void fillCriteria(Criteria criteria);
	
	
	/**
	 * Agregamos el criteria usando este metodo para escenarios de procesos masivos donde no necesitamos la paginacion.
	 * @param criteria criteria.
	 */
	void fillCriteriaNotPagination(Criteria criteria);
}
