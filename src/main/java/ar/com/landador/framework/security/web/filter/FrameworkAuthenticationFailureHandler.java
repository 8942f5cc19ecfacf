/*
 * Turns security failures into responses. Access-denied and authentication-failure callbacks both
 * go through processFailure, while onSecurityFailure sends authentication exceptions to the manual
 * login template instead. processFailure gets a target from retriveUrlFor: KEY_INTERNAL_ERROR_PAGE
 * renders the generic FreeMarker page, KEY_SERVER_ERROR sends a 403, and any other value is a path
 * to forward to. afterPropertiesSet checks that the default and the mapped targets are either
 * sentinels or paths starting with "/".
 */
package ar.com.landador.framework.security.web.filter;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.access.AccessDeniedHandler;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;

/**
 * Maneja los errores de seguridad: reenvia a la pagina de error configurada para la excepcion, o
 * arma con FreeMarker la pagina de error generica (generic-security-error.ftl) o el login manual
 * (geeneric-security-login.ftl). Ambos templates vienen en el jar bajo
 * /ar/com/landador/framework/security/web/templates; la Configuration que se inyecta debe cargarlos
 * desde el class path, por ejemplo:
 * 
 * <pre>
 * &lt;bean id="freemarkerConfiguration" class="org.springframework.ui.freemarker.FreeMarkerConfigurationFactoryBean"&gt;
 *   &lt;property name="templateLoaderPath" value="classpath:/ar/com/landador/framework/security/web/templates"/&gt;
 * &lt;/bean&gt;
 * </pre>
 * 
 * o, en codigo, configuration.setClassForTemplateLoading(FrameworkAuthenticationFailureHandler.class,
 * "/ar/com/landador/framework/security/web/templates").
 */
public class FrameworkAuthenticationFailureHandler implements
		InitializingBean, AccessDeniedHandler, AuthenticationFailureHandler {

	private static final Logger logger = Logger
			.getLogger(FrameworkAuthenticationFailureHandler.class);

	/**
	 * Request attribute that holds the exception for the page processFailure forwards to.
	 */
	public static final String KEY_EXCEPTION_ATTRIBUTE = "SPRING_SECURITY_403_EXCEPTION";

	public static final String KEY_INTERNAL_ERROR_PAGE = "OSDE_FRAMEWORK_INTERNAL_ERROR_PAGE";

	public static final String KEY_SERVER_ERROR = "OSDE_FRAMEWORK_SERVER_ERROR";

	/**
	 * Without configuration, every failure handled by processFailure renders the generic template.
	 */
	private String errorPage = KEY_INTERNAL_ERROR_PAGE; // default error page;

	/**
	 * Maps exception types to targets; when null, every failure uses errorPage. The first matching
	 * key in the map's iteration order wins, so overlapping entries need an ordered map for a
	 * predictable choice.
	 */
	private Map<Class<? extends Throwable>, String> errorPages = null;

	private Configuration freemarkerConfiguration;

	public void handle(HttpServletRequest request, HttpServletResponse response,
			AccessDeniedException accessDeniedException) throws IOException,
			ServletException {
		this.processFailure(request, response, accessDeniedException);

	}

	public void onAuthenticationFailure(HttpServletRequest request,
			HttpServletResponse response,
			AuthenticationException exception)
			throws IOException, ServletException {
		this.processFailure(request, response, exception);
	}

	/**
	 * Authentication exceptions arriving here get the manual login page, whereas
	 * onAuthenticationFailure sends them through the error-page mapping.
	 */
	public void onSecurityFailure(HttpServletRequest httpRequest,
			HttpServletResponse httpResponse, Throwable exception)
			throws IOException {
		if (exception instanceof AuthenticationException) {
			this.processAuthenticationFailure(httpRequest, httpResponse,
					(AuthenticationException) exception);
		} else {
			this.processFailure(httpRequest, httpResponse, exception);
		}
	}

	private void processAuthenticationFailure(HttpServletRequest httpRequest,
			HttpServletResponse httpResponse,
			AuthenticationException exception) throws IOException {
		this.buildManualLoginHtml(httpRequest, httpResponse, exception);
	}

	protected void processFailure(HttpServletRequest httpRequest,
			HttpServletResponse httpResponse, Throwable exception)
			throws IOException {

		String foward = this.retriveUrlFor(exception, this.getErrorPage());
		if (foward.equals(KEY_INTERNAL_ERROR_PAGE)) { // Build generic error!
			this.buildGenericError(httpRequest, httpResponse, exception);
		} else {
			if (foward.equals(KEY_SERVER_ERROR)) {
				// Sends 403 Forbidden, with the exception message as the error text.
				httpResponse.sendError(HttpServletResponse.SC_FORBIDDEN, exception.getMessage());
			} else {
				// Set before forwarding so the target page can read the exception.
				httpRequest
						.setAttribute(KEY_EXCEPTION_ATTRIBUTE, exception);
				RequestDispatcher rd = httpRequest.getRequestDispatcher(foward);
				try {
					rd.forward(httpRequest, httpResponse);
				} catch (ServletException e) {
					httpResponse.sendError(
							HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
							"Error al mostrar pagina de Error:"
									+ e.getMessage());
				}
			}
		}
	}

	/**
	 * Returns the page of the first key that is the exception's class or one of its supertypes;
	 * for example, an AuthenticationException entry matches a BadCredentialsException. Falls back
	 * to def when t is null, the map is null or nothing matches.
	 */
	protected String retriveUrlFor(Throwable t, String def) {
		if (this.getErrorPages() != null && t != null) {
			Iterator<Class<? extends Throwable>> it = this.getErrorPages()
					.keySet().iterator();
			while (it.hasNext()) {
				Class<? extends Throwable> clazz = it.next();
				if (clazz.isAssignableFrom(t.getClass())) {
					return this.getErrorPages().get(clazz);
				}
			}
		}
		return def;
	}

	protected void buildGenericError(HttpServletRequest httpRequest,
			HttpServletResponse httpResponse, Throwable exception)
			throws IOException {

		// Loaded outside the try, so a failure to load the template propagates as an IOException
		// instead of producing a 500.
		Template template = this.getFreemarkerConfiguration().getTemplate(
				"generic-security-error.ftl");
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// Resetting first lets the page replace any buffered output and headers; the page is
			// then sent with 409 Conflict.
			httpResponse.reset();
			httpResponse.setStatus(HttpServletResponse.SC_CONFLICT);
			exception.getCause();
			params.put("exception", exception);
			template.process(params, httpResponse.getWriter());
		} catch (Throwable e) {
			logger.error("Error en el render del Freemarker generico", e);
			logger.error("Error Original no informado.", exception);
			if (exception instanceof ServletException) {
				logger.error("Error RootCause:", ((ServletException) exception).getRootCause());
			}
			httpResponse.reset();
			httpResponse.sendError(
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"Error interno en freemarker error generico "
							+ exception.getMessage());
		}

	}

	protected void buildManualLoginHtml(HttpServletRequest httpRequest,
			HttpServletResponse httpResponse, AuthenticationException exception)
			throws IOException {

		Template template = this.getFreemarkerConfiguration().getTemplate(
				"geeneric-security-login.ftl");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("exception", exception);
		params.put("request", httpRequest);

		// Agregamos la clave con la que se guarda el request en la sesion
		params.put("SecurityConstants_SAVED_REQUEST_KEY", "savedRequestKey");

		// The SecurityConstants_SAVED_REQUEST_KEY value is the name of a request attribute, which
		// PerRequestFrameworkAuthenticationFailureHandler fills with a session key. Unlike the
		// generic page, this response is neither reset nor given a status, and only
		// TemplateException is caught.
		try {
			template.process(params, httpResponse.getWriter());
		} catch (TemplateException e) {
			logger.error("Error en el render del Freemarker generico", e);
			logger.error("Error Original no informado.", exception);
			httpResponse.reset();
			httpResponse.sendError(
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"Error interno en freemarker login manual"
							+ e.getMessage());
		}

	}

	/**
	 * Runs after the properties are set. It rejects a default page or mapped page that neither
	 * starts with "/" nor with the prefix shared by the sentinel constants. A null default page
	 * and null map values pass.
	 */
	public void afterPropertiesSet() {

		if (this.getErrorPage() != null) {
			if (!(this.getErrorPage().startsWith("OSDE_FRAMEWORK_") || this
					.getErrorPage().startsWith("/"))) {
				throw new IllegalArgumentException(
						"DefaultErrorPage must begin with '/'");
			}
		}

		if (this.getErrorPages() != null) {
			for (String url : this.getErrorPages().values()) {
				if (url != null) {
					if (!(url.startsWith("OSDE_FRAMEWORK_") || url
							.startsWith("/"))) {
						throw new IllegalArgumentException("ErrorPage " + url
								+ " must begin with '/'");
					}
				}
			}
		}

	}

	public String getErrorPage() {
		return errorPage;
	}

	public void setErrorPage(String defaultErrorPage) {
		this.errorPage = defaultErrorPage;
	}

	public Map<Class<? extends Throwable>, String> getErrorPages() {
		return errorPages;
	}

	public void setErrorPages(
			Map<Class<? extends Throwable>, String> errorPages) {
		this.errorPages = errorPages;
	}

	public Configuration getFreemarkerConfiguration() {
		return freemarkerConfiguration;
	}

	public void setFreemarkerConfiguration(
			Configuration freemarkerConfiguration) {
		this.freemarkerConfiguration = freemarkerConfiguration;
	}

}
