package ar.com.landador.framework.services.crud;

/**
 * Tipo de orden en la capa de servicios.
 */
public enum OrderDTO {
	/**
	 * CRUDServiceAction maps any dir other than "DESC", in any case, to ASC.
	 */
	ASC,
	DESC;
}
