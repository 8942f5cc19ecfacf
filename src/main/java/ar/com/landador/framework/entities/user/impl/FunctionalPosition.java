/*
 * Serializable functional position of an intranet user, linking its own id, code, number and
 * description to the Cap where it sits and the Empresa it belongs to. UserIntranet holds a list of
 * these, and Ejemplo prints the number, code and description of each.
 */
package ar.com.landador.framework.entities.user.impl;

import ar.com.landador.framework.entities.organization.Cap;
import ar.com.landador.framework.entities.organization.Empresa;

import java.io.Serializable;

/**
 * Puesto funcional de un usuario de la intranet.
 */
public class FunctionalPosition implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Id and number are separate strings; Ejemplo shows number, not id.
	 */
	private String id;
	private String code;
	private String number;
	private String description;
	private Cap cap;
	private Empresa empresa;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Cap getCap() {
		return cap;
	}

	public void setCap(Cap cap) {
		this.cap = cap;
	}

	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

}
