/*
 * Loads the framework's Spring context and checks three things. First, the application name and
 * properties exposed by ContextHolder, along with the current user taken from Spring Security's
 * context. Second, the trace filter, which puts trace info into the log4j MDC for page requests
 * and leaves it out for resource requests. Third, the profile-aware context loader listener, which
 * reads active profiles from a properties file at the classpath root. The after-method clears the
 * security context and the MDC entry, so one test's user or trace does not leak into the next.
 */
package ar.com.landador.framework.context;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ar.com.landador.framework.entities.organization.Cap;
import ar.com.landador.framework.entities.organization.Filial;
import ar.com.landador.framework.entities.trace.TraceIdGenerator;
import ar.com.landador.framework.entities.trace.TraceInfo;
import ar.com.landador.framework.entities.user.Permission;
import ar.com.landador.framework.entities.user.impl.UserIntranet;
import ar.com.landador.framework.security.context.profile.ContextLoaderListenerProfile;
import ar.com.landador.framework.security.model.authentication.FrameworkAuthenticationImpl;
import ar.com.landador.framework.security.model.authentication.request.CookieFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.user.FrameworkUserWrapper;
import ar.com.landador.framework.security.web.filter.FrameworkTraceIdFilter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.FilterChain;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.log4j.MDC;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:ar/com/landador/framework/context/framework-context.xml")
public class FrameworkContextTest {

	/**
	 * The chain and limpiar both read this key, so it must equal the key the filter writes.
	 */
	private static final String TRACE_KEY = "ar.com.landador.traceInfo";

	@Autowired
	private TraceIdGenerator traceIdGenerator;

	@After
	public void limpiar() {
		SecurityContextHolder.clearContext();
		MDC.remove(TRACE_KEY);
	}

	@Test
	public void contextoDelFramework() {
		ContextHolder context = ContextHolder.getContext();
		assertEquals("app-prueba", context.getApplicationName());
		assertEquals("https://portal.empresa.example", context.getProperty("ar.com.landador.framework.portal.domain"));
		// No authentication is set yet, so the current user is null until autenticar runs.
		assertNull(context.getCurrentUser());
		UserIntranet user = autenticar();
		assertSame(user, context.getCurrentUser());
	}

	@Test
	public void trazaEnElMDC() throws Exception {
		autenticar();
		FrameworkTraceIdFilter filter = new FrameworkTraceIdFilter();
		filter.setTraceIdGenerator(traceIdGenerator);
		filter.setCustomValueForTrace("nodo1");
		// One-element arrays let the anonymous chain hand back what it saw while the filter was
		// running.
		final TraceInfo[] vista = new TraceInfo[1];
		final String[] traceId = new String[1];
		FilterChain chain = new FilterChain() {
			public void doFilter(ServletRequest request, ServletResponse response) {
				// Read inside the chain, while the filter is still handling the request.
				vista[0] = (TraceInfo) MDC.get(TRACE_KEY);
				traceId[0] = ContextHolder.getContext().getCurrentTraceId();
			}
		};

		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/pagina");
		request.addHeader("Accept", "text/html");
		filter.doFilter(request, new MockHttpServletResponse(), chain);
		// The id in the MDC is the one ContextHolder reports. The user, cap and branch come from
		// the user set by autenticar.
		assertEquals(traceId[0], vista[0].getId());
		assertEquals("nodo1", vista[0].getCustomValue());
		assertEquals("MT1", vista[0].getUserName());
		assertEquals("07", vista[0].getIdCap());
		assertEquals("15", vista[0].getIdFilial());
		// Once the request is done, the generator no longer reports that id.
		assertNotEquals(traceId[0], traceIdGenerator.getCurrentTraceId());

		for (String accept : new String[] { "image/png", "text/css" }) {
			// Removing the entry first means the chain can only see null if the filter left the
			// MDC alone for this Accept type. The chain must still run, or vista would keep the
			// page's value and fail.
			MDC.remove(TRACE_KEY);
			MockHttpServletRequest recurso = new MockHttpServletRequest("GET", "/recurso");
			recurso.addHeader("Accept", accept);
			filter.doFilter(recurso, new MockHttpServletResponse(), chain);
			assertNull(accept, vista[0]);
		}
	}

	@Test
	public void perfilesDesdeOsdeFrameworkProperties() throws Exception {
		// Writes the properties file into the classpath root, where the listener finds it. It is
		// deleted in finally, so the second start sees no file.
		File file = new File(new File(getClass().getResource("/").toURI()), "osde-framework.properties");
		FileWriter writer = new FileWriter(file);
		writer.write("osde.framework.security.profiles.active=intra,extra\n");
		writer.close();
		try {
			// With the file present, both profiles are active and the extranet-only bean is
			// defined.
			iniciarWeb(true, "intra", "extra");
		} finally {
			assertTrue(file.delete());
		}
		// Without the file, only intra is active and the extranet-only bean is absent.
		iniciarWeb(false, "intra");
	}

	/**
	 * Starts and stops a full web context through the listener. It asserts the active profiles in
	 * order and whether the soloExtranet bean was defined.
	 */
	private void iniciarWeb(boolean beanExtranet, String... perfiles) throws IOException {
		MockServletContext servletContext = new MockServletContext();
		servletContext.addInitParameter("contextConfigLocation", "classpath:ar/com/landador/framework/context/profiles-context.xml");
		ContextLoaderListenerProfile listener = new ContextLoaderListenerProfile();
		listener.contextInitialized(new ServletContextEvent(servletContext));
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		assertArrayEquals(perfiles, wac.getEnvironment().getActiveProfiles());
		assertEquals(beanExtranet, wac.containsBean("soloExtranet"));
		// Closing the context lets the next call start a fresh one on the same classpath.
		listener.contextDestroyed(new ServletContextEvent(servletContext));
	}

	/**
	 * Puts into the security context an intranet user with cap 07 in branch 15 and an empty
	 * permission list, wrapped as the framework's authentication with a cookie token. It returns
	 * the same instance, so callers can use assertSame.
	 */
	private UserIntranet autenticar() {
		UserIntranet user = new UserIntranet();
		user.setUserName("MT1");
		user.setPermissions(new ArrayList<Permission>());
		Cap cap = new Cap();
		cap.setCode("07");
		cap.setFilial(new Filial());
		cap.getFilial().setCode("15");
		user.setLoginCap(cap);
		SecurityContextHolder.getContext().setAuthentication(
				new FrameworkAuthenticationImpl("app", new FrameworkUserWrapper(user), new CookieFrameworkAuthenticationRequestToken("app", "K1")));
		return user;
	}
}
