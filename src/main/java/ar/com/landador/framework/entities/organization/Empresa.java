/*
 * Serializable company value with number, code and description, all kept as strings;
 * FunctionalPosition points to one and Ejemplo prints them in that order.
 */
package ar.com.landador.framework.entities.organization;

import java.io.Serializable;

/**
 * Empresa del grupo.
 */
public class Empresa implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a String rather than a numeric type, so leading zeros or non-digit values are kept
	 * exactly as given.
	 */
	private String number;
	private String code;
	private String description;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
