/*
 * Cookie filter variant that takes credentials from request parameters, "user" and "password" by
 * default. Without the user parameter, extract returns null and the base filter reports missing
 * credentials. If the password equals the literal "cookie", it falls back to the inherited cookie
 * extraction; otherwise it builds a username/password token.
 */
package ar.com.landador.framework.security.web.filter;

import ar.com.landador.framework.security.model.authentication.request.AbstractFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.authentication.request.UserNamePasswordAuthenticationTokenRequest;

import javax.servlet.http.HttpServletRequest;

/**
 * Filtro de autenticacion de usuario para Mockear las Cookies. 
 * 
 */
public class MockFrameworkAuthenticationFilter extends
		CookieFrameworkAuthenticationFilter {

	private static final String DEFAULT_USER_NAME_PAR = "user";
	private static final String DEFAULT_PWD_NAME_PAR = "password";
	private static final String DEFAULT_PWD_NAME_FOR_COOKIE = "cookie";
	/**
	 * Both parameter names can be changed through the setters below.
	 */
	private String userNameParameter = DEFAULT_USER_NAME_PAR;
	private String passwordParameter = DEFAULT_PWD_NAME_PAR;

	protected MockFrameworkAuthenticationFilter(
			String defaultFilterProcessesUrl) {
		super(defaultFilterProcessesUrl);
	}

	@Override
	public AbstractFrameworkAuthenticationRequestToken extract(
			HttpServletRequest request, String applicationName) {

		String value = request.getParameter(getUserNameParameter());
		if (value != null) {
			String pwd = request.getParameter(getPasswordParameter());
			// hack para poder cargar la cookie en el request.
			if (DEFAULT_PWD_NAME_FOR_COOKIE.equals(pwd)) {
				// Still needs the configured cookie; without it, the parent returns null.
				return super.extract(request, applicationName);
			}
			// The password is null when only the user parameter is sent.
			return new UserNamePasswordAuthenticationTokenRequest(
					applicationName, value, pwd);
		}
		return null;
	}

	public String getUserNameParameter() {
		return userNameParameter;
	}

	/**
	 * Parametro del request que identifica al usuario. 
	 * 
	 * @param userNameParameter
	 */
	public void setUserNameParameter(String userNameParameter) {
		this.userNameParameter = userNameParameter;
	}

	public String getPasswordParameter() {
		return passwordParameter;
	}

	/**
	 * Parametro del request que identifica la clave. 
	 * 
	 * @param passwordParameter
	 */
	public void setPasswordParameter(String passwordParameter) {
		this.passwordParameter = passwordParameter;
	}

}
