/*
 * Represents a finished authentication: its authorities come from the wrapped user, its
 * credentials are the original request token, and the constructor marks it authenticated once.
 */
package ar.com.landador.framework.security.model.authentication;

import ar.com.landador.framework.security.model.user.FrameworkUserWrapper;

import org.springframework.security.authentication.AbstractAuthenticationToken;

public class FrameworkAuthenticationImpl extends AbstractAuthenticationToken {
	
	
	private static final long serialVersionUID = 1L;

	
	private FrameworkUserWrapper authenticatedUser;
	private String applicationName = "";
	private AbstractAuthenticationToken token = null;

	public FrameworkAuthenticationImpl(String applicationName, FrameworkUserWrapper authenticatedUser, AbstractAuthenticationToken token) {
		// authenticatedUser must not be null here, because its authorities are read before any
		// field is set.
		super(authenticatedUser.getAuthorities());
		this.setApplicationName(applicationName);
		this.setAuthenticatedUser(authenticatedUser);
		// This call passes the check below because the token starts unauthenticated; after it,
		// every setAuthenticated call throws, whatever its argument.
		setAuthenticated(true);
		setToken(token);
	}

	public Object getCredentials() {
		return getToken();
	}

	public Object getPrincipal() {

		if (getAuthenticatedUser() != null) {
			return getAuthenticatedUser();
		}
		// Reached only if the user is later set to null through setAuthenticatedUser, in which
		// case the principal falls back to the request token.
		return getCredentials();
	}
	
	
	public FrameworkUserWrapper getAuthenticatedUser() {
		return authenticatedUser;
	}

	public void setAuthenticatedUser(FrameworkUserWrapper authenticatedUser) {
		this.authenticatedUser = authenticatedUser;
	}

	/*
	 * (non-Javadoc)
	 * @see org.springframework.security.core.Authentication#setAuthenticated(boolean)
	 */
	@Override
	public void setAuthenticated(boolean authenticated) {
		if (isAuthenticated()) {
			throw new IllegalArgumentException("No se puede autenticar manualmente un usuario, utilice el constructor de la subclase correspondiente");
		}
		super.setAuthenticated(authenticated);
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public AbstractAuthenticationToken getToken() {
		return token;
	}

	public void setToken(AbstractAuthenticationToken token) {
		this.token = token;
	}
	
	

}
