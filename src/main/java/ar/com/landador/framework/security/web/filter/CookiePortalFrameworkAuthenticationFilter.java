/*
 * Decides per request whether authentication runs: either the configured cookie is present and the
 * security context holds no authentication yet, or the query string asks for a redirect entry
 * point. Extraction is inherited from the cookie filter.
 */
package ar.com.landador.framework.security.web.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Filtro de autenticacion de usuario.
 * 
 */
public class CookiePortalFrameworkAuthenticationFilter extends
		CookieFrameworkAuthenticationFilter {

	protected CookiePortalFrameworkAuthenticationFilter(
			String defaultFilterProcessesUrl) {
		super(defaultFilterProcessesUrl);
	}

	@Override
	protected boolean requiresAuthentication(HttpServletRequest request,
			HttpServletResponse response) {

		boolean requireAuthenticationWidgetPortal = this.getCookie(request) != null
				&& SecurityContextHolder.getContext().getAuthentication() == null;

		boolean isRedirecEntryPoint = false;
		String queryString = request.getQueryString();

		// The match needs the preceding ampersand, so the flag is seen only after another
		// parameter. A redirect request without the cookie still reaches extract, which returns
		// null.
		if (queryString != null && queryString.contains("&is_redirect=true")) {
			isRedirecEntryPoint = true;
		}

		return requireAuthenticationWidgetPortal || isRedirecEntryPoint;
	}
}
