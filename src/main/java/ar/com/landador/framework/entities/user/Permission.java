/*
 * Serializable permission made of a code, a name and a description, all mutable and null until
 * set.
 */
package ar.com.landador.framework.entities.user;

import java.io.Serializable;

/**
 * Permiso de un usuario; el codigo es la autoridad de Spring Security.
 */
public class Permission implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Since equals is not overridden, two Permission objects with the same code are still distinct
	 * objects in a list or set.
	 */
	private String code;
	private String name;
	private String description;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
