/*
 * Abstract serializable base holding the identity and contact fields plus the permission list
 * shared by UserIntranet and UserExtranet. Subclasses add their own fields on top.
 * ContextHolder.getCurrentUser returns this type, taken from the authenticated Spring Security
 * principal.
 */
package ar.com.landador.framework.entities.user;

import java.io.Serializable;
import java.util.List;

/**
 * Usuario del framework: base comun de los usuarios de intranet y extranet.
 */
public abstract class FrameworkUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String firstName;
	private String lastName;
	private String email;
	private String phone;
	/**
	 * The list is stored by reference, not copied, and stays null until set; for the user to
	 * serialize, its elements must be Permission objects, which are Serializable.
	 */
	private List<Permission> permissions;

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

	public List<Permission> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<Permission> permissions) {
		this.permissions = permissions;
	}

}
