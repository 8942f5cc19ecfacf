/*
 * Portal variant of the mock filter. Authentication runs when the request has the portal user
 * parameter ("userLogPortal" by default) and no authentication is in the context yet, or when the
 * query string carries "&is_redirect=true". extract skips the parent's user, password and cookie
 * handling entirely. It uses the parameter value as the username and the configured typeUser as
 * the third token argument.
 */
package ar.com.landador.framework.security.web.filter;

import ar.com.landador.framework.security.model.authentication.request.AbstractFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.authentication.request.UserNamePasswordAuthenticationTokenRequest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Filtro de autenticacion de usuario en el portal para mockear las cookies.
 * 
 */
public class MockPortalFrameworkAuthenticationFilter extends
		MockFrameworkAuthenticationFilter {

	private static final String DEFAULT_USER_NAME_PORTAL_PAR = "userLogPortal";
	
	private String userNamePortalParameter = DEFAULT_USER_NAME_PORTAL_PAR;
	/**
	 * Null unless set; passed where the parent filter passes a password.
	 */
	private String typeUser;

	protected MockPortalFrameworkAuthenticationFilter(
			String defaultFilterProcessesUrl) {
		super(defaultFilterProcessesUrl);
	}

	public AbstractFrameworkAuthenticationRequestToken extract(
			HttpServletRequest request, String applicationName) {

		String value = request.getParameter(getUserNamePortalParameter());
		if (value != null) {
			return new UserNamePasswordAuthenticationTokenRequest(
					applicationName, value, getTypeUser());
		}
		return null;
	}

	@Override
	protected boolean requiresAuthentication(HttpServletRequest request,
			HttpServletResponse response) {

		boolean requireAuthenticationWidgetPortal = this
				.ifContainsUser(request)
				&& SecurityContextHolder.getContext().getAuthentication() == null;
		
		boolean isRedirecEntryPoint = false;
		String queryString = request.getQueryString();

		// With only the redirect flag and no user parameter, extract returns null and the base
		// filter throws credentials-not-found.
		if (queryString != null && queryString.contains("&is_redirect=true")) {
			isRedirecEntryPoint = true;
		}

		return requireAuthenticationWidgetPortal || isRedirecEntryPoint;
	}

	private boolean ifContainsUser(HttpServletRequest request) {
		String user = request.getParameter(getUserNamePortalParameter());
		return user != null;
	}

	public String getTypeUser() {
		return typeUser;
	}

	public void setTypeUser(String typeUser) {
		this.typeUser = typeUser;
	}

	public String getUserNamePortalParameter() {
		return userNamePortalParameter;
	}

	public void setUserNamePortalParameter(String userNamePortalParameter) {
		this.userNamePortalParameter = userNamePortalParameter;
	}

}
