/*
 * Request token whose credential is an intranet cookie value, with the same cookie string also
 * serving as the principal.
 */
package ar.com.landador.framework.security.model.authentication.request;

public class CookieFrameworkAuthenticationRequestToken extends AbstractFrameworkAuthenticationRequestToken {

	
	private static final long serialVersionUID = 1L;

	public CookieFrameworkAuthenticationRequestToken(String applicationName, String cookie) {
		super(applicationName, cookie);
	}

	
	public String getCookie() {
		
		// The null check is needed because setCredential can clear the credential after
		// construction.
		if (getCredentials() == null) { 
			return null; 
		}
		return getCredentials().toString();
	}

	public Object getPrincipal() {
		if (getCredentials() == null) {
			return null;
		}
		return getCredentials().toString();
	}
	
	
	
}
