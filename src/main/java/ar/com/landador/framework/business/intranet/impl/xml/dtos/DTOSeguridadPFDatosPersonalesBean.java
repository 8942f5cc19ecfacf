/*
 * Mutable bean holding a user's personal data as plain strings: user name, names, email, phone,
 * extension and floor. Every field starts null and each setter stores what it receives without
 * checks. Its fields match FrameworkUser (userName, firstName, lastName, email, phone) and
 * UserIntranet (floor) by name.
 */
package ar.com.landador.framework.business.intranet.impl.xml.dtos;

/**
 * Datos personales de la respuesta de seguridad de la intranet (DatosPersonales).
 */
public class DTOSeguridadPFDatosPersonalesBean {

	private String userName;
	private String firstName;
	private String lastName;
	private String email;
	private String phone;
	/**
	 * Corresponds to UserIntranet.phoneExtension, the one field whose name differs from its
	 * counterpart there.
	 */
	private String extension;
	private String floor;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

}
