/*
 * Extranet user extending FrameworkUser with a user type, a Filial, a number and a business name,
 * all strings except the filial. Fields are mutable, null until set, and serialize along with the
 * inherited identity fields and permissions.
 */
package ar.com.landador.framework.entities.user.impl;

import ar.com.landador.framework.entities.organization.Filial;
import ar.com.landador.framework.entities.user.FrameworkUser;

/**
 * Usuario de la extranet (prestadores y sus subusuarios).
 */
public class UserExtranet extends FrameworkUser {

	private static final long serialVersionUID = 1L;

	/**
	 * Free text: no allowed values are checked here.
	 */
	private String userType;
	private Filial filial;
	private String numero;
	private String razonSocial;

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

}
