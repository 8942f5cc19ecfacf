/*
 * Intranet user extending FrameworkUser with application name, phone extension, floor, the Cap
 * used at login and the list of functional positions. Ejemplo casts the authenticated framework
 * user to this type and reads loginCap and positions.
 */
package ar.com.landador.framework.entities.user.impl;

import ar.com.landador.framework.entities.organization.Cap;
import ar.com.landador.framework.entities.user.FrameworkUser;

import java.util.List;

/**
 * Usuario de la intranet, con su cap de login y sus puestos funcionales.
 */
public class UserIntranet extends FrameworkUser {

	private static final long serialVersionUID = 1L;

	private String appName;
	private String phoneExtension;
	private String floor;
	private Cap loginCap;
	/**
	 * Kept by reference and null until set; Ejemplo iterates it directly, so a null list throws
	 * NullPointerException there.
	 */
	private List<FunctionalPosition> positions;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPhoneExtension() {
		return phoneExtension;
	}

	public void setPhoneExtension(String phoneExtension) {
		this.phoneExtension = phoneExtension;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public Cap getLoginCap() {
		return loginCap;
	}

	public void setLoginCap(Cap loginCap) {
		this.loginCap = loginCap;
	}

	public List<FunctionalPosition> getPositions() {
		return positions;
	}

	public void setPositions(List<FunctionalPosition> positions) {
		this.positions = positions;
	}

}
