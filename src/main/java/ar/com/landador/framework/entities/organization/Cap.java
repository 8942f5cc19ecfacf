/*
 * Serializable CAP value: a code, a description and the Filial it belongs to, all mutable and null
 * until set.
 */
package ar.com.landador.framework.entities.organization;

import java.io.Serializable;

/**
 * Centro de atencion (CAP) de una filial.
 */
public class Cap implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	/**
	 * Filial is itself Serializable, so a Cap serializes together with its filial; Ejemplo prints
	 * getFilial().getCode() with no null check.
	 */
	private Filial filial;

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

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

}
