/*
 * Product entity with a Long id and a name. The Hibernate DAO persists it, and the XML mock DAOs
 * load it in the persistence tests.
 */
package ar.com.landador.framework.persistence.dao.crud;

import java.io.Serializable;

/**
 * Entidad de una aplicacion, para probar los DAO.
 */
public class Producto implements Serializable {

	private static final long serialVersionUID = 1L;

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

	/**
	 * Test factory. A null id is left for saveNew to assign.
	 */
	public static Producto of(Long id, String nombre) {
		Producto producto = new Producto();
		producto.setId(id);
		producto.setNombre(nombre);
		return producto;
	}

}
