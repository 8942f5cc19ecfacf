/*
 * Request token for user-name and password login, storing the password as the credential and the
 * user name as the principal.
 */
package ar.com.landador.framework.security.model.authentication.request;

import org.springframework.util.Assert;

public class UserNamePasswordAuthenticationTokenRequest extends AbstractFrameworkAuthenticationRequestToken {

	private static final long serialVersionUID = 1L;

	private final String userName;

	public UserNamePasswordAuthenticationTokenRequest(String applicationName, String userName, String password) {
		super(applicationName, password);
		// Runs only after the superclass constructor has already checked the application name and
		// the password.
		Assert.notNull(userName,"El userName no puede ser null");
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
	
	public String getPassword(){
		return (String)getCredentials();
	}

	public Object getPrincipal() {
		return userName;
	}

}
