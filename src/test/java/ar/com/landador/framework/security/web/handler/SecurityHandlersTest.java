/*
 * Checks the authentication failure handlers, which either render FreeMarker templates or forward
 * to configured error pages, together with the per-tab saved-request success handler. handler
 * wires a FreeMarker configuration built from the classpath templates into a handler and then
 * calls afterPropertiesSet, which is the step that validates the settings. paginasDeError covers
 * the default page, the error-page map, access-denied handling and the login form.
 * requestGuardadoPorPestania follows a request saved at failure time through to the redirect after
 * login.
 */
package ar.com.landador.framework.security.web.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.landador.framework.security.web.filter.FrameworkAuthenticationFailureHandler;
import ar.com.landador.framework.security.web.filter.PerRequestFrameworkAuthenticationFailureHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.ui.freemarker.FreeMarkerConfigurationFactoryBean;

public class SecurityHandlersTest {

	/**
	 * The angle brackets let the test check that the message is HTML-escaped in the rendered page.
	 */
	private final BadCredentialsException error = new BadCredentialsException("Clave <invalida>");

	/**
	 * Generic so the caller gets back the same handler subclass it passed in, already configured.
	 */
	private <H extends FrameworkAuthenticationFailureHandler> H handler(H handler) throws Exception {
		// como indica el Javadoc del handler
		FreeMarkerConfigurationFactoryBean freemarker = new FreeMarkerConfigurationFactoryBean();
		freemarker.setTemplateLoaderPath("classpath:/ar/com/landador/framework/security/web/templates");
		// getObject returns the FreeMarker configuration only after afterPropertiesSet has built
		// it, so this call must come first.
		freemarker.afterPropertiesSet();
		handler.setFreemarkerConfiguration(freemarker.getObject());
		handler.afterPropertiesSet();
		return handler;
	}

	@Test
	public void paginasDeError() throws Exception {
		FrameworkAuthenticationFailureHandler handler = handler(new FrameworkAuthenticationFailureHandler());
		MockHttpServletResponse response = new MockHttpServletResponse();
		handler.onAuthenticationFailure(new MockHttpServletRequest(), response, error);
		// With no error pages set, a credentials failure is answered with status 409 and a
		// template body that holds the escaped message.
		assertEquals(409, response.getStatus());
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("Clave &lt;invalida&gt;"));

		Map<Class<? extends Throwable>, String> pages = new HashMap<Class<? extends Throwable>, String>();
		pages.put(BadCredentialsException.class, "/error/credenciales.jsp");
		// AccessDeniedException is mapped to the KEY_SERVER_ERROR key rather than to a path, and
		// the handle call below answers it with 403.
		pages.put(AccessDeniedException.class, FrameworkAuthenticationFailureHandler.KEY_SERVER_ERROR);
		// Once BadCredentialsException is mapped, the handler forwards to that page instead of
		// rendering, and exposes the exception under KEY_EXCEPTION_ATTRIBUTE.
		handler.setErrorPages(pages);
		MockHttpServletRequest request = new MockHttpServletRequest();
		response = new MockHttpServletResponse();
		handler.onAuthenticationFailure(request, response, error);
		assertEquals("/error/credenciales.jsp", response.getForwardedUrl());
		assertSame(error, request.getAttribute(FrameworkAuthenticationFailureHandler.KEY_EXCEPTION_ATTRIBUTE));

		response = new MockHttpServletResponse();
		handler.handle(new MockHttpServletRequest(), response, new AccessDeniedException("prohibido"));
		assertEquals(403, response.getStatus());

		response = new MockHttpServletResponse();
		// onSecurityFailure renders a login form that posts back to the requested URI with user
		// and password fields.
		handler.onSecurityFailure(new MockHttpServletRequest("GET", "/app/pagina"), response, error);
		String html = response.getContentAsString();
		assertTrue(html, html.contains("action=\"/app/pagina\"") && html.contains("name=\"user\"") && html.contains("name=\"password\""));

		// A map keyed by the base Exception class must be rejected when afterPropertiesSet
		// validates it again.
		handler.setErrorPages(Collections.<Class<? extends Throwable>, String> singletonMap(Exception.class, "error.jsp"));
		try {
			handler.afterPropertiesSet();
			fail();
		} catch (IllegalArgumentException e) {
			// esperado
		}
	}

	@Test
	public void requestGuardadoPorPestania() throws Exception {
		MockHttpSession session = new MockHttpSession();
		MockHttpServletRequest pedido = new MockHttpServletRequest("GET", "/app/pagina");
		pedido.setQueryString("x=1");
		pedido.setSession(session);
		MockHttpServletResponse login = new MockHttpServletResponse();
		// The per-request handler generates a key starting with tab-rq-at-, puts it in a request
		// attribute and writes it as a hidden savedRequestKey field, so each tab keeps its own
		// target.
		handler(new PerRequestFrameworkAuthenticationFailureHandler()).onSecurityFailure(pedido, login, error);

		String key = (String) pedido.getAttribute("savedRequestKey");
		assertTrue(key, key.startsWith("tab-rq-at-"));
		assertTrue(login.getContentAsString(), login.getContentAsString().contains("name=\"savedRequestKey\" value=\"" + key + "\""));

		PerRequestSavedRequestAwareAuthenticationSuccessHandler success = new PerRequestSavedRequestAwareAuthenticationSuccessHandler();
		MockHttpServletRequest post = new MockHttpServletRequest("POST", "/login");
		post.setSession(session);
		// The login POST shares the session and sends the key back, so the success handler
		// redirects to the saved URL including its query string.
		post.setParameter("savedRequestKey", key);
		MockHttpServletResponse response = new MockHttpServletResponse();
		success.onAuthenticationSuccess(post, response, new TestingAuthenticationToken("juan", null));
		assertEquals("http://localhost/app/pagina?x=1", response.getRedirectedUrl());

		// Without the key, the success handler falls back to the root path.
		post.removeParameter("savedRequestKey");
		response = new MockHttpServletResponse();
		success.onAuthenticationSuccess(post, response, new TestingAuthenticationToken("juan", null));
		assertEquals("/", response.getRedirectedUrl());
	}
}
