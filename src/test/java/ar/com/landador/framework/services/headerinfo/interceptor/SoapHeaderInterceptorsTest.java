/*
 * Sends a real SOAP call through Apache CXF to check that the header interceptors carry the
 * caller's identity and trace id to the server. publicar publishes SeguridadPFServidor on a free
 * local port with the shared in-interceptor. cliente builds a proxy, with an out-interceptor or
 * without one. The server bean records the Authentication and trace id it sees, so the test can
 * compare them after the call returns. Each test configures inInterceptor before publishing, and
 * detener clears the security context and destroys the server.
 */
package ar.com.landador.framework.services.headerinfo.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.landador.framework.context.ContextHolder;
import ar.com.landador.framework.entities.user.Permission;
import ar.com.landador.framework.entities.user.impl.UserIntranet;
import ar.com.landador.framework.security.context.service.IntranetUserSecurityContextFactory;
import ar.com.landador.framework.security.model.authentication.FrameworkAuthenticationImpl;
import ar.com.landador.framework.security.model.authentication.request.CookieFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.user.FrameworkUserWrapper;
import ar.com.landador.framework.service.intranet.impl.SeguridadPF;
import ar.com.landador.framework.service.intranet.mock.SeguridadPFMock;

import java.net.ServerSocket;
import java.util.ArrayList;

import javax.xml.ws.soap.SOAPFaultException;

import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration({ "classpath:ar/com/landador/framework/security/security-context.xml",
		"classpath:ar/com/landador/framework/context/framework-context.xml" })
public class SoapHeaderInterceptorsTest {

	/** Servicio publicado: guarda lo que ve el servidor durante la llamada. */
	public static class SeguridadPFServidor extends SeguridadPFMock {
		/**
		 * Written while the service handles the call and read by the test after the proxy call
		 * returns.
		 */
		FrameworkAuthenticationImpl auth;
		String traceId;

		@Override
		public String obtenerPermisos(String aplicacion, String clave) {
			// Captures the context that the in-interceptor built on the server side; the fixed
			// reply lets the client confirm the round trip.
			auth = (FrameworkAuthenticationImpl) SecurityContextHolder.getContext().getAuthentication();
			traceId = ContextHolder.getContext().getCurrentTraceId();
			return "<ok/>";
		}
	}

	@Autowired
	private IntranetUserSecurityContextFactory securityContextFactory;

	private final SeguridadPFServidor servicio = new SeguridadPFServidor();
	private final SoapHeaderInfoInInterceptor inInterceptor = new SoapHeaderInfoInInterceptor();
	private Server server;
	private String address;

	@After
	public void detener() {
		SecurityContextHolder.clearContext();
		server.destroy();
	}

	private void publicar() throws Exception {
		// Binding port 0 lets the OS choose a free port, and the socket is closed so CXF can bind
		// that port.
		ServerSocket socket = new ServerSocket(0);
		address = "http://127.0.0.1:" + socket.getLocalPort() + "/seguridadPF";
		socket.close();
		JaxWsServerFactoryBean factory = new JaxWsServerFactoryBean();
		factory.setServiceClass(SeguridadPF.class);
		factory.setServiceBean(servicio);
		factory.setAddress(address);
		// Added before create so the published endpoint already has the interceptor.
		factory.getInInterceptors().add(inInterceptor);
		server = factory.create();
	}

	private SeguridadPF cliente(SoapHeaderInfoOutInterceptor outInterceptor) {
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
		factory.setServiceClass(SeguridadPF.class);
		factory.setAddress(address);
		// null builds a client that sends no header info, which the rejection test relies on.
		if (outInterceptor != null) {
			factory.getOutInterceptors().add(outInterceptor);
		}
		return (SeguridadPF) factory.create();
	}

	@Test
	public void elServidorRecibeElUsuarioYLaTraza() throws Exception {
		// The in-interceptor rebuilds the server-side security context through this factory from
		// the Spring context.
		inInterceptor.setSecurityContextfactory(securityContextFactory);
		publicar();
		UserIntranet user = new UserIntranet();
		user.setUserName("MT00000001");
		user.setPermissions(new ArrayList<Permission>());
		// The client side is authenticated with a cookie token, which the out-interceptor reads
		// from the holder to fill the header.
		SecurityContextHolder.getContext().setAuthentication(new FrameworkAuthenticationImpl("app-cliente", new FrameworkUserWrapper(user),
				new CookieFrameworkAuthenticationRequestToken("app-cliente", "K010001002003")));
		String traceId = ContextHolder.getContext().getCurrentTraceId();

		assertEquals("<ok/>", cliente(new SoapHeaderInfoOutInterceptor()).obtenerPermisos("app", "K"));
		assertEquals("MT00000001", servicio.auth.getName());
		assertEquals("app-cliente", servicio.auth.getApplicationName());
		assertEquals("K010001002003", ((CookieFrameworkAuthenticationRequestToken) servicio.auth.getCredentials()).getCookie());
		// The client user has an empty permission list, so this authority comes from the context
		// the server side rebuilt.
		assertTrue(AuthorityUtils.authorityListToSet(servicio.auth.getAuthorities()).contains("OSGCCGFRT-GeIn-Ing"));
		// The trace id seen by the server equals the one current on the client.
		assertEquals(traceId, servicio.traceId);

		// With useClientApplicationName false, the server uses its own localApplicationName
		// instead of the name the client sent.
		inInterceptor.setUseClientApplicationName(false);
		inInterceptor.setLocalApplicationName("app-servidor");
		// With no authentication on the client, the out-interceptor sends anonymous by default, or
		// the defaultUserName once it is set.
		SecurityContextHolder.clearContext();
		SoapHeaderInfoOutInterceptor anonimo = new SoapHeaderInfoOutInterceptor();
		cliente(anonimo).obtenerPermisos("app", "K");
		assertEquals("anonymous", servicio.auth.getName());
		assertEquals("app-servidor", servicio.auth.getApplicationName());
		anonimo.setDefaultUserName("invitado");
		cliente(anonimo).obtenerPermisos("app", "K");
		assertEquals("invitado", servicio.auth.getName());
	}

	@Test
	public void sinUsuarioEnElHeaderSeRechaza() throws Exception {
		// failUserNotFound makes the in-interceptor reject a call whose header has no user; the
		// client below sends no header, and the fault message reaches it unchanged.
		inInterceptor.setFailUserNotFound(true);
		publicar();
		try {
			cliente(null).obtenerPermisos("app", "K");
			fail();
		} catch (SOAPFaultException e) {
			assertEquals("El usuario en el header es requerido.", e.getMessage());
		}
	}
}
