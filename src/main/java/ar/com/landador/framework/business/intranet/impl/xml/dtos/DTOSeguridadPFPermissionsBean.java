/*
 * Carries a permission list, an optional message and personal data. Each field is set and read
 * through plain accessors with no logic.
 */
package ar.com.landador.framework.business.intranet.impl.xml.dtos;

import ar.com.landador.framework.entities.user.Permission;

import java.util.List;

public class DTOSeguridadPFPermissionsBean {

	private List<Permission> permissions;

	/**
	 * Starts null until a caller sets one.
	 */
	private String message = null;

	private DTOSeguridadPFDatosPersonalesBean personalData;

	public List<Permission> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<Permission> permissions) {
		this.permissions = permissions;
	}

	public DTOSeguridadPFDatosPersonalesBean getPersonalData() {
		return personalData;
	}

	public void setPersonalData(DTOSeguridadPFDatosPersonalesBean personalData) {
		this.personalData = personalData;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
