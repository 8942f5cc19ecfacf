/*
 * Carries a product's id and name as plain bean properties, the DTO side of the product CRUD
 * service in these tests.
 */
package ar.com.landador.framework.business.crud.service.impl;

/**
 * Objeto de transferencia de una aplicacion.
 */
public class ProductoDTO {

	private Long id;
	private String nombre;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

}
