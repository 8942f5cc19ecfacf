/*
 * Handles a successful login by redirecting to a request saved in the session under a name chosen
 * per request through the savedRequestKey parameter. The parent class uses a single fixed
 * attribute for this instead. When nothing is found under that name, the parent's normal
 * saved-request and default-target handling runs.
 */
package ar.com.landador.framework.security.web.handler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;
import org.springframework.security.web.savedrequest.SavedRequest;

/**
 * Intenta resolver, usando un atributo dado, la URL alternativa para el sendRedirect luego de una autenticacion
 * exitosa. Si no resuelve dicha URL, entonces la busca segun el savedRequest (si es que existe).
 *
 */
public class PerRequestSavedRequestAwareAuthenticationSuccessHandler
		extends SavedRequestAwareAuthenticationSuccessHandler {
	
	protected final Log logger = LogFactory.getLog(getClass());

	/*
	 * (non-Javadoc)
	 * @see org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler#onAuthenticationSuccess(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.springframework.security.core.Authentication)
	 */
	@Override
	public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response,
			Authentication authentication) throws ServletException, IOException {

		String savedRequestKey = extractSavedRequestKey(request);
		// getSession() creates a session if none exists. An absent attribute yields null, which
		// leads to the parent's handling.
		SavedRequest savedRequest = (SavedRequest) request.getSession().getAttribute(savedRequestKey);
		if (savedRequest != null){
			String targetUrl = savedRequest.getRedirectUrl();
			// The saved request is removed before redirecting so it is used only once.
			// clearAuthenticationAttributes also drops any stored login failure from the session.
			clearRequestKey(request, savedRequestKey);
			clearAuthenticationAttributes(request);			
			logger.debug("Redirigiendo a URL almacenada en "+savedRequestKey +" :" + targetUrl);
			getRedirectStrategy().sendRedirect(request, response, targetUrl);
		} else {
			super.onAuthenticationSuccess(request, response, authentication);
		}
	}

	private String extractSavedRequestKey(HttpServletRequest request) {
		return request.getParameter("savedRequestKey")!=null ? 
				request.getParameter("savedRequestKey") : 
				String.valueOf(request.getParameterValues("savedRequestKey"));
	}

	private void clearRequestKey(HttpServletRequest request, String savedRequestKey) {
		request.getSession().removeAttribute(savedRequestKey);
	}

}
