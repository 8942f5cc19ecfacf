/*
 * Serializable filial value with only a code and a description; Cap and UserExtranet reference it
 * and Ejemplo prints its code.
 */
package ar.com.landador.framework.entities.organization;

import java.io.Serializable;

/**
 * Filial de una empresa.
 */
public class Filial implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;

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
