/*
 * Immutable sort request pairing a direction with a field name; both are fixed in the constructor
 * and may be null.
 */
package ar.com.landador.framework.services.crud;

import java.io.Serializable;

/**
 * Ordenamiento pedido a un servicio: direccion y campo.
 */
public class SortDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private OrderDTO order;
	/**
	 * With an empty field and DESC the test expects insertion order back: Banana, Pera, Manzana.
	 */
	private String field;

	public SortDTO(OrderDTO order, String field) {
		this.order = order;
		this.field = field;
	}

	public OrderDTO getOrder() {
		return order;
	}

	public String getField() {
		return field;
	}

}
