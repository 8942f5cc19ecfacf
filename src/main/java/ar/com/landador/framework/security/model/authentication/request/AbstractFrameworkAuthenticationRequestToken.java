/*
 * Base for unauthenticated login requests that carry an application name and a string credential,
 * with no authorities.
 */
package ar.com.landador.framework.security.model.authentication.request;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.util.Assert;

public abstract class AbstractFrameworkAuthenticationRequestToken extends AbstractAuthenticationToken {
	
	private static final long serialVersionUID = 1L;

	private String credential;
	private String applicationName;

	/**
	 * 
	 * @param applicationName nombre de la aplicacion
	 * @param credential contraseña
	 */
	protected AbstractFrameworkAuthenticationRequestToken(String applicationName, String credential) {
		// Passing null gives the token no granted authorities.
		super(null);
		Assert.notNull(applicationName, "el nombre de la aplicacion no puede ser nul");
		Assert.notNull(credential,"La credencial de autenticacion no puede ser vacia");
		this.setApplicationName(applicationName);
		// Passes the override's check because the flag starts false.
		setAuthenticated(false);
		this.credential = credential;
	}

	public Object getCredentials() {
		return credential;
	}
	
	/**
	 * Unlike the constructor, this setter does not reject null, which is why subclasses check
	 * getCredentials for null.
	 */
	public void setCredential(String credential) {
		this.credential = credential;
	}
	

	/*
	 * (non-Javadoc)
	 * @see org.springframework.security.core.Authentication#setAuthenticated(boolean)
	 */
	@Override
	public void setAuthenticated(boolean authenticated) {
		// Only a token already marked authenticated is blocked: setAuthenticated(true) on a fresh
		// token succeeds, and any later call then throws IllegalArgumentException.
		if (isAuthenticated()) {
			throw new IllegalArgumentException("No se puede autenticar manualmente un usuario, utilice el constructor de la subclase correspondiente");
		}
		super.setAuthenticated(authenticated);
	}

	/**
	 * @return the applicationName
	 */
	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * @param applicationName the applicationName to set
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	

}
