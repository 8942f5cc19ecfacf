/*
 * Exercises the framework's authentication filters, injected from the security Spring context,
 * against mock servlet requests. Most tests call extract, or attemptAuthentication through
 * autenticar, and inspect the returned FrameworkAuthenticationImpl. The portal filters are instead
 * driven through doFilter via filtrar; their result is read from SecurityContextHolder and from
 * whether the filter passed the request down the chain. conCookie builds the shared cookie
 * fixture. SecurityContextHolder is thread-bound state shared between tests, so limpiarContexto
 * clears it after each one.
 */
package ar.com.landador.framework.security.web.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.landador.framework.entities.user.impl.UserExtranet;
import ar.com.landador.framework.entities.user.impl.UserIntranet;
import ar.com.landador.framework.security.model.authentication.FrameworkAuthenticationImpl;
import ar.com.landador.framework.security.model.authentication.request.CookieFrameworkAuthenticationRequestToken;

import java.net.URLEncoder;

import javax.servlet.http.Cookie;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.util.StringUtils;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:ar/com/landador/framework/security/security-context.xml")
public class AuthenticationFiltersTest {

	@Autowired
	private CookieFrameworkAuthenticationFilter cookieFilter;
	@Autowired
	private CookiePortalFrameworkAuthenticationFilter cookiePortalFilter;
	@Autowired
	private MockFrameworkAuthenticationFilter mockFilter;
	@Autowired
	private MockPortalFrameworkAuthenticationFilter mockPortalFilter;
	@Autowired
	private TokenQueryStringFrameworkAuthenticationFilter tokenFilter;

	@After
	public void limpiarContexto() {
		// The portal filters store their authentication in the holder, so without this a later
		// test would start already authenticated and take the "already authenticated" branch.
		SecurityContextHolder.clearContext();
	}

	@Test
	public void cookieDeLaIntranet() throws Exception {
		MockHttpServletRequest request = conCookie(new MockHttpServletRequest("GET", "/login"));
		assertEquals("K010001002003", ((CookieFrameworkAuthenticationRequestToken) cookieFilter.extract(request, "app")).getCookie());

		FrameworkAuthenticationImpl auth = autenticar(cookieFilter, request);
		assertEquals("MT00000001", auth.getName());
		assertEquals("app", auth.getApplicationName());
		assertTrue(AuthorityUtils.authorityListToSet(auth.getAuthorities()).contains("OSGCCGFRT-PaSe-Ing"));
		assertEquals(2, auth.getAuthorities().size());

		// un cliente IPv6 no tiene partes decimales: la direccion va tal cual
		request.setRemoteAddr("0:0:0:0:0:0:0:1");
		assertEquals("K0:0:0:0:0:0:0:1", ((CookieFrameworkAuthenticationRequestToken) cookieFilter.extract(request, "app")).getCookie());

		try {
			// A fresh request carries no intranet cookie, so there is nothing to extract and the
			// filter must throw AuthenticationCredentialsNotFoundException rather than return a
			// result.
			cookieFilter.attemptAuthentication(new MockHttpServletRequest("GET", "/login"), new MockHttpServletResponse());
			fail();
		} catch (AuthenticationCredentialsNotFoundException e) {
			// esperado
		}
	}

	@Test
	public void cookieDelPortal() throws Exception {
		// cualquier url: el portal autentica con la cookie cuando no hay nadie autenticado
		MockHttpServletRequest request = conCookie(new MockHttpServletRequest("GET", "/widget"));
		// A null request in the MockFilterChain means chain.doFilter was never called: the filter
		// authenticated and ended the request itself.
		assertNull(filtrar(cookiePortalFilter, request).getRequest());
		assertEquals("MT00000001", SecurityContextHolder.getContext().getAuthentication().getName());

		// ya autenticado sigue la cadena, salvo que venga del redirect del portal
		assertNotNull(filtrar(cookiePortalFilter, request).getRequest());
		// With is_redirect=true in the query string, the filter handles the request again even
		// though the context is already authenticated.
		request.setQueryString("x=1&is_redirect=true");
		assertNull(filtrar(cookiePortalFilter, request).getRequest());
		// A request without the cookie, while the context is authenticated and not a redirect,
		// continues down the chain.
		assertNotNull(filtrar(cookiePortalFilter, new MockHttpServletRequest("GET", "/widget")).getRequest());
	}

	@Test
	public void usuariosMock() throws Exception {
		// The mock filter chooses the user by the password value: intra gives an intranet user,
		// extra gives prestador1, and cookie reads the intranet cookie.
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/login");
		request.setParameter("user", "user00");
		request.setParameter("password", "intra");
		FrameworkAuthenticationImpl auth = autenticar(mockFilter, request);
		UserIntranet intra = (UserIntranet) auth.getAuthenticatedUser().getFrameworkUser();
		assertEquals("usuario1", intra.getUserName());
		assertEquals("07", intra.getLoginCap().getCode());
		assertEquals("15", intra.getLoginCap().getFilial().getCode());
		assertEquals(2, intra.getPositions().size());
		// The comparison is between sets, so the order of the authorities does not matter, but no
		// extra authority may appear.
		assertEquals(StringUtils.commaDelimitedListToSet("000001,000002"), AuthorityUtils.authorityListToSet(auth.getAuthorities()));

		request.setParameter("password", "extra");
		assertEquals("prestador1", autenticar(mockFilter, request).getName());

		request.setParameter("password", "cookie");
		// conCookie changes and returns the same request, so the user and password parameters stay
		// set next to the cookie.
		assertEquals("MT00000001", autenticar(mockFilter, conCookie(request)).getName());

		// An unknown user and a user without permissions are both rejected with
		// BadCredentialsException, and fail carries the user name so the failing case can be
		// identified.
		for (String[] rechazado : new String[][] { { "nadie", "intra" }, { "sinpermisos", "intra" } }) {
			request.setParameter("user", rechazado[0]);
			request.setParameter("password", rechazado[1]);
			try {
				autenticar(mockFilter, request);
				fail(rechazado[0]);
			} catch (BadCredentialsException e) {
				// esperado
			}
		}

		MockHttpServletRequest portal = new MockHttpServletRequest("GET", "/widget");
		portal.setParameter("userLogPortal", "user00");
		// The mock portal filter reads the user from userLogPortal and ends the request itself,
		// and it stores an extranet user even though user00 gave an intranet user through
		// mockFilter.
		assertNull(filtrar(mockPortalFilter, portal).getRequest());
		assertTrue(((FrameworkAuthenticationImpl) SecurityContextHolder.getContext().getAuthentication()).getAuthenticatedUser()
				.getFrameworkUser() instanceof UserExtranet);
	}

	@Test
	public void tokenDeLaExtranet() throws Exception {
		// Memento is itself a query string, and the token is URL-encoded so its slash survives;
		// the assertion below expects the decoded tok/1.
		String memento = "<KEY_TOKEN_PLACEHOLDER>=" + URLEncoder.encode("tok/1", "UTF-8") + "&cuit=20123456789&tipoUsuario=1&userId=u1";
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/login");
		request.setParameter("Memento", memento);
		FrameworkAuthenticationImpl auth = autenticar(tokenFilter, request);
		assertEquals("20123456789", auth.getName());
		// The credentials are a nested Authentication whose own credentials are the decoded token.
		assertEquals(8, auth.getAuthorities().size());
		assertEquals("tok/1", ((Authentication) auth.getCredentials()).getCredentials());

		// "%zz" is not a valid percent escape, so the memento cannot be decoded and extract
		// returns null instead of throwing.
		request.setParameter("Memento", "cuit=%zz");
		assertNull(tokenFilter.extract(request, "app"));

		// Without the token key, attemptAuthentication rejects the request with the exact message
		// checked below.
		request.setParameter("Memento", "cuit=20123456789&tipoUsuario=1");
		try {
			autenticar(tokenFilter, request);
			fail();
		} catch (BadCredentialsException e) {
			assertEquals("El Token enviado esta vacio", e.getMessage());
		}
	}

	/**
	 * Sets the fixture remote address and intranet cookie, then returns the same request so the
	 * call can wrap a constructor or reuse a request.
	 */
	private MockHttpServletRequest conCookie(MockHttpServletRequest request) {
		request.setRemoteAddr("10.1.2.3");
		request.setCookies(new Cookie("intranet", "clave=K&username=U"));
		return request;
	}

	/**
	 * Calls attemptAuthentication directly, skipping doFilter and its chain handling; the cast
	 * expects every filter used here to return a FrameworkAuthenticationImpl.
	 */
	private FrameworkAuthenticationImpl autenticar(FrameworkAuthenticationFilter filter, MockHttpServletRequest request) throws Exception {
		return (FrameworkAuthenticationImpl) filter.attemptAuthentication(request, new MockHttpServletResponse());
	}

	/**
	 * Returns the chain so callers can check getRequest(), which is null when the filter did not
	 * pass the request on.
	 */
	private MockFilterChain filtrar(FrameworkAuthenticationFilter filter, MockHttpServletRequest request) throws Exception {
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		return chain;
	}
}
