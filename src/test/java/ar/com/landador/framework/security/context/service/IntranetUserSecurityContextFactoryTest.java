/*
 * Loads the security Spring context and checks that the intranet user factory builds a Spring
 * Security context for a user and an application. The checks cover the authenticated user and
 * application name, the cookie credentials, and authorities equal to the permission codes returned
 * for that user.
 */
package ar.com.landador.framework.security.context.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ar.com.landador.framework.security.model.authentication.FrameworkAuthenticationImpl;
import ar.com.landador.framework.security.model.authentication.request.CookieFrameworkAuthenticationRequestToken;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:ar/com/landador/framework/security/security-context.xml")
public class IntranetUserSecurityContextFactoryTest {

	@Autowired
	private IntranetUserSecurityContextFactory factory;

	@Test
	public void creaElContextoConLosPermisosDeSeguridadPF() throws Exception {
		// getPermissions returns the codes in a fixed order, and the second one is the PaSe
		// permission.
		assertEquals("OSGCCGFRT-PaSe-Ing", factory.getPermissions("app", "MT00000001").get(1).getCode());

		FrameworkAuthenticationImpl auth = (FrameworkAuthenticationImpl) factory.create("MT00000001", "app", "K1").getAuthentication();
		assertEquals("MT00000001", auth.getAuthenticatedUser().getUsername());
		assertEquals("app", auth.getApplicationName());
		assertEquals("K1", ((CookieFrameworkAuthenticationRequestToken) auth.getCredentials()).getCookie());
		// Compared as sets, so only which codes are present matters, not their order or any
		// repeats.
		assertEquals(new HashSet<String>(Arrays.asList("OSGCCGFRT-GeIn-Ing", "OSGCCGFRT-PaSe-Ing")),
				AuthorityUtils.authorityListToSet(auth.getAuthorities()));

		// sin credenciales el token no se puede armar y no hay contexto
		assertNull(factory.create("MT00000001", "app", null));
	}
}
