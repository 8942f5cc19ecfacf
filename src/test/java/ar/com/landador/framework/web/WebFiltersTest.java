/*
 * Drives three web filters with Spring mock requests: HttpAvoidCachingFilter under different init
 * parameters, the window-context filter looked up through DelegatingFilterProxy from the web
 * context, and PortalIntegrationFilter with and without a configured portal domain. Three helpers
 * carry the requests. noCache builds a caching filter from name/value pairs, enVentana sends a
 * request within a shared session, and filtrar runs a filter with a chain that marks the response,
 * so a test can tell whether the chain was reached. The security context is thread-bound state set
 * by the portal test, so it is cleared after every test.
 */
package ar.com.landador.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.landador.framework.context.ContextHolder;
import ar.com.landador.framework.entities.user.Permission;
import ar.com.landador.framework.entities.user.impl.UserIntranet;
import ar.com.landador.framework.exception.FrameworkRuntimeException;
import ar.com.landador.framework.security.model.authentication.FrameworkAuthenticationImpl;
import ar.com.landador.framework.security.model.authentication.request.CookieFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.user.FrameworkUserWrapper;
import ar.com.landador.framework.spring.holder.OsdePlaceHolderConfigurer;
import ar.com.landador.framework.web.cache.filters.HttpAvoidCachingFilter;
import ar.com.landador.framework.web.portal.filter.PortalIntegrationFilter;
import ar.com.landador.framework.web.widget.context.WindowContext;
import ar.com.landador.framework.web.widget.context.WindowContextManagerLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:ar/com/landador/framework/web/window-context.xml")
public class WebFiltersTest {

	/** Bean de alcance ventana de una aplicacion. */
	public static class Carrito {
		/**
		 * The cart injected in contextoPorVentana shows different contents depending on which
		 * window is current during the request.
		 */
		private final List<String> items = new ArrayList<String>();

		public List<String> getItems() {
			return items;
		}
	}

	@Autowired
	private WebApplicationContext context;

	@Autowired
	private WindowContextManagerLocator locator;

	@After
	public void limpiar() {
		// integracionConElPortal puts an authentication into the thread-bound context. Without
		// this it would leak into later tests on the same thread.
		SecurityContextHolder.clearContext();
	}

	@Test
	public void sinCacheHttp() throws Exception {
		// No-cache mode, with URLs ending in .js or .css left untouched.
		HttpAvoidCachingFilter filter = noCache("noCache", "true", "excludeUrls", ".js,.css");
		MockHttpServletResponse response = filtrar(filter, new MockHttpServletRequest("GET", "/app/pagina.do"));
		assertEquals("no-cache,no-store", response.getHeader("Cache-control"));
		assertEquals("no-cache", response.getHeader("Pragma"));
		assertEquals("-1", response.getHeader("Expires"));
		// The .css request matches excludeUrls, so the filter adds no Expires header.
		assertFalse(filtrar(filter, new MockHttpServletRequest("GET", "/app/estilo.css")).containsHeader("Expires"));

		long antes = System.currentTimeMillis();
		// With noCache false and cacheSeconds 600, Expires should fall about 600000 ms after
		// antes. The window 598000..601000 allows for the header's one-second resolution and for
		// elapsed time.
		response = filtrar(noCache("noCache", "false", "cacheSeconds", "600"), new MockHttpServletRequest("GET", "/app/pagina.do"));
		long expira = response.getDateHeader("Expires") - antes;
		assertTrue(String.valueOf(expira), expira > 598000 && expira <= 601000);
		assertNull(response.getHeader("Pragma"));

		// With cacheParmSet false no caching headers are written, even though noCache is true.
		assertFalse(filtrar(noCache("noCache", "true", "cacheParmSet", "false"), new MockHttpServletRequest("GET", "/x")).containsHeader("Expires"));
	}

	/**
	 * Parameters alternate name, value, name, value. An odd count makes params[i + 1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private HttpAvoidCachingFilter noCache(String... params) throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		for (int i = 0; i < params.length; i += 2) {
			config.addInitParameter(params[i], params[i + 1]);
		}
		HttpAvoidCachingFilter filter = new HttpAvoidCachingFilter();
		filter.init(config);
		return filter;
	}

	@Test
	public void contextoPorVentana() throws Exception {
		// The proxy resolves the "windowContextFilter" bean from the test's web context and
		// delegates to it.
		DelegatingFilterProxy filter = new DelegatingFilterProxy("windowContextFilter", context);
		MockHttpSession session = new MockHttpSession();
		final Carrito carrito = context.getBean("carrito", Carrito.class);
		final WindowContext[] ventana = new WindowContext[1];
		final String[] urls = new String[4];
		// The first request has no _owid, so a new window is created. URL encoding is captured
		// inside the chain while that window is current.
		enVentana(filter, session, null, (rq, rs) -> {
			HttpServletResponse response = (HttpServletResponse) rs;
			urls[0] = response.encodeURL("/a");
			urls[1] = response.encodeURL("/a?x=1");
			urls[2] = response.encodeRedirectURL("/a?_owid=vieja&x=1");
			urls[3] = response.encodeURL("/a?_noAdd_owid=1");
			ventana[0] = locator.getWindowContextManager().getCurrentWindowContext();
			carrito.getItems().add("yerba");
		});
		String id = ventana[0].getId();
		// The window id is appended with "?" when the URL has no query and with "&" when it does.
		assertEquals("/a?_owid=" + id, urls[0]);
		assertEquals("/a?x=1&_owid=" + id, urls[1]);
		// An existing _owid value ("vieja") is replaced in place, keeping the parameter order, so
		// x=1 stays after it.
		assertEquals("/a?_owid=" + id + "&x=1", urls[2]);
		// A _noAdd_owid parameter stops the id from being added at all.
		assertEquals("/a?_noAdd_owid=1", urls[3]);

		// The same session plus the id from the first request yields the identical WindowContext
		// instance and the cart filled earlier.
		enVentana(filter, session, id, (rq, rs) -> {
			assertSame(ventana[0], locator.getWindowContextManager().getCurrentWindowContext());
			assertEquals("[yerba]", carrito.getItems().toString());
		});
		// A request without _owid in the same session opens a different window whose cart starts
		// empty.
		enVentana(filter, session, null, (rq, rs) -> {
			assertNotEquals(id, locator.getWindowContextManager().getCurrentWindowContext().getId());
			assertTrue(carrito.getItems().isEmpty());
		});
		// An id unknown to the session makes getCurrentWindowContext throw
		// FrameworkRuntimeException.
		enVentana(filter, session, "desconocida", (rq, rs) -> {
			try {
				locator.getWindowContextManager().getCurrentWindowContext();
				fail();
			} catch (FrameworkRuntimeException e) {
				// esperado
			}
		});
	}

	/**
	 * All requests go to "/app/widget" in the given session. _owid is set only when owid is
	 * non-null, which is how a new window is requested.
	 */
	private void enVentana(Filter filter, MockHttpSession session, String owid, FilterChain chain) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/widget");
		request.setSession(session);
		if (owid != null) {
			request.setParameter("_owid", owid);
		}
		filter.doFilter(request, new MockHttpServletResponse(), chain);
	}

	@Test
	public void integracionConElPortal() throws Exception {
		// With no portal domain configured, the Origin header is expected to be echoed back in
		// Access-Control-Allow-Origin.
		contextoConDominio(null);
		PortalIntegrationFilter filter = new PortalIntegrationFilter();
		filter.init(new MockFilterConfig());
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/widget");
		request.addHeader("origin", "https://otro.example");
		request.setParameter("widgetContainerId", "widget1");
		MockHttpServletResponse response = new MockHttpServletResponse();
		// On a first request from the portal (widgetContainerId present), the redirect from the
		// chain is not sent. The body instead holds a script that targets #widget1 with the login
		// URL, and FIRST_REQUEST_FROM_PORTAL is set.
		filter.doFilter(request, response, (rq, rs) -> ((HttpServletResponse) rs).sendRedirect("/app/login"));
		assertEquals("https://otro.example", response.getHeader("Access-Control-Allow-Origin"));
		assertEquals("true", response.getHeader("Access-Control-Allow-Credentials"));
		assertEquals("true", response.getHeader(PortalIntegrationFilter.FIRST_REQUEST_FROM_PORTAL));
		assertNull(response.getRedirectedUrl());
		assertTrue(response.getContentAsString(), response.getContentAsString().contains("$(\"#widget1\"), 'url' : '/app/login'"));

		request.setMethod("OPTIONS");
		// The preflight OPTIONS request must not reach the chain, since x-chain stays absent.
		assertNull(filtrar(filter, request).getHeader("x-chain"));

		contextoConDominio("https://portal.empresa.example");
		// init runs again after the context changes, so the filter takes up the configured domain.
		filter.init(new MockFilterConfig());
		UserIntranet user = new UserIntranet();
		user.setPermissions(new ArrayList<Permission>());
		SecurityContextHolder.getContext().setAuthentication(
				new FrameworkAuthenticationImpl("app", new FrameworkUserWrapper(user), new CookieFrameworkAuthenticationRequestToken("app", "K")));
		response = new MockHttpServletResponse();
		// An authenticated request without widgetContainerId lets the redirect through, and the
		// allowed origin becomes the configured domain rather than a request Origin.
		filter.doFilter(new MockHttpServletRequest("GET", "/app/widget"), response, (rq, rs) -> ((HttpServletResponse) rs).sendRedirect("/app/login"));
		assertEquals("https://portal.empresa.example", response.getHeader("Access-Control-Allow-Origin"));
		assertFalse(response.containsHeader(PortalIntegrationFilter.FIRST_REQUEST_FROM_PORTAL));
		assertEquals("/app/login", response.getRedirectedUrl());

		SecurityContextHolder.clearContext();
		MockHttpServletRequest ie = new MockHttpServletRequest("GET", "/app/widget");
		// A query with ie_cdr_cookies marks the request with IE_REQUEST and continues down the
		// chain, with no authentication present.
		ie.setQueryString("ie_cdr_cookies=intranet%3Dclave%3DK&_=123");
		response = filtrar(filter, ie);
		assertEquals(Boolean.TRUE, ie.getAttribute(PortalIntegrationFilter.IE_REQUEST));
		assertFalse(response.containsHeader(PortalIntegrationFilter.FIRST_REQUEST_FROM_PORTAL));
		assertEquals("x", response.getHeader("x-chain"));
	}

	/** Declara el contexto del framework como lo haria Spring, con o sin el dominio del portal. */
	private void contextoConDominio(String dominio) {
		// When dominio is null the property is left out entirely rather than set empty.
		Properties properties = new Properties();
		if (dominio != null) {
			properties.setProperty("ar.com.landador.framework.portal.domain", dominio);
		}
		OsdePlaceHolderConfigurer configurer = new OsdePlaceHolderConfigurer();
		configurer.setProgramaticallyProperties(properties);
		ContextHolder holder = new ContextHolder();
		holder.setPlaceHolderConfigurer(configurer);
		holder.afterPropertiesSet();
	}

	/** Filtra con una cadena que marca la respuesta con x-chain cuando se la llama. */
	private MockHttpServletResponse filtrar(Filter filter, MockHttpServletRequest request) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The chain only sets x-chain, so a missing header means the filter stopped the request
		// before the chain.
		filter.doFilter(request, response, new MockFilterChain() {
			@Override
			public void doFilter(javax.servlet.ServletRequest rq, javax.servlet.ServletResponse rs) {
				((HttpServletResponse) rs).setHeader("x-chain", "x");
			}
		});
		return response;
	}
}
