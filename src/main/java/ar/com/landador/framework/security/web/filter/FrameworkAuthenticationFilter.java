/*
 * Base for the request-based filters in this package. For requests it handles, the parent
 * AbstractAuthenticationProcessingFilter calls attemptAuthentication. That method asks the
 * subclass's extract for a token built from the request and the configured application name, and
 * doAuth adds request details and hands the token to the authentication manager. A null token
 * becomes an AuthenticationCredentialsNotFoundException, so the parent's failure handling runs.
 */
package ar.com.landador.framework.security.web.filter;

import ar.com.landador.framework.security.model.authentication.request.AbstractFrameworkAuthenticationRequestToken;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;

/**
 * Filtro de autenticacion de usuario.
 * 
 */
public abstract class FrameworkAuthenticationFilter extends
		AbstractAuthenticationProcessingFilter {

	protected FrameworkAuthenticationFilter(String defaultFilterProcessesUrl) {
		super(defaultFilterProcessesUrl);
	}
	
	/**
	 * Subclasses return null when the request carries none of their credentials.
	 */
	public abstract AbstractFrameworkAuthenticationRequestToken extract(
			HttpServletRequest request, String applicationName);

	private static final Logger logger = Logger
			.getLogger(FrameworkAuthenticationFilter.class);

	/**
	 * Null unless set; passed unchanged to every extract call.
	 */
	private String applicationName = null;

	public Authentication attemptAuthentication(HttpServletRequest request,
			HttpServletResponse response) throws AuthenticationException,
			IOException, ServletException {
		if (logger.isInfoEnabled()) {
			logger.info("Comenzando proceso de autenticacion Framework");
		}
		AbstractFrameworkAuthenticationRequestToken authRequest = this.extract(
				request, this.getApplicationName());

		if (authRequest == null) {
			if (logger.isWarnEnabled()) {
				logger.warn("No se encontraron las credenciales en el request");
			}

			throw new AuthenticationCredentialsNotFoundException(
					"No se encontraron las credenciales en el request");
		}

		Authentication auth = this.doAuth(request, authRequest);
		if (auth != null) {
			if (logger.isInfoEnabled()) {
				logger.info("Autenticacion existosa desde "
						+ authRequest.getClass().getName());
			}
			return auth;
		}
		// A null result tells the parent filter that authentication is not finished, so the
		// request counts as neither a success nor a failure.
		return null;
	}

	protected Authentication doAuth(HttpServletRequest request,
			AbstractFrameworkAuthenticationRequestToken authRequest)
			throws AuthenticationException {
		// Details are attached before authenticate so providers can read them from the token.
		this.setDetails(request, authRequest);
		Authentication auth = this.getAuthenticationManager().authenticate(
				authRequest);
		if (auth != null) {
			if (logger.isInfoEnabled()) {
				logger.info("Autenticacion exitosa para " + auth);
			}
		}
		return auth;
	}

	protected void setDetails(HttpServletRequest request,
			AbstractFrameworkAuthenticationRequestToken authRequest) {
		// authenticationDetailsSource is the parent filter's field; by default it records the
		// remote address and the session id.
		authRequest.setDetails(this.authenticationDetailsSource
				.buildDetails(request));
	}

	public String getApplicationName() {
		return applicationName;
	}

	/**
	 * Nombre de aplicacion por defecto.
	 * 
	 * @param applicationName
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

}
