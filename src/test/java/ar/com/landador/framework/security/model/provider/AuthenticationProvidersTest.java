/*
 * Tests the intranet cookie and extranet token authentication providers without a Spring context,
 * using a hand-written intranet BO that accepts any key as user juan. One test checks that a user
 * without permissions is rejected unless failIfNoPermission is turned off. The others wire the
 * cookie provider to a framework Ehcache cache and count BO calls. The counts show when a cookie
 * is answered from the cache, when it is looked up again, and how a BO failure is reported.
 */
package ar.com.landador.framework.security.model.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.business.exception.BusinessIntranetServiceException;
import ar.com.landador.framework.business.extranet.ExtranetSecurityBO;
import ar.com.landador.framework.business.intranet.IntranetSecurityBO;
import ar.com.landador.framework.entities.user.Permission;
import ar.com.landador.framework.entities.user.impl.UserExtranet;
import ar.com.landador.framework.entities.user.impl.UserIntranet;
import ar.com.landador.framework.security.model.authentication.request.CookieFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.authentication.request.QueryStringAuthenticationRequestToken;
import ar.com.landador.framework.spring.cache.Cache;
import ar.com.landador.framework.spring.cache.ehcache.EhCacheFrameworFactoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;

public class AuthenticationProvidersTest {

	/** BO de la intranet: toda clave es del usuario "juan"; cuenta las llamadas. */
	private static class IntranetBO implements IntranetSecurityBO {
		/**
		 * Login calls that reached the BO; each miss in the provider's cache adds one.
		 */
		int llamadas;
		/**
		 * Makes loginByKey throw the business exception that the provider has to translate.
		 */
		boolean falla;
		/**
		 * The same list is given to every user. It stays empty unless conCache adds a permission.
		 */
		List<Permission> permisos = new ArrayList<Permission>();

		public UserIntranet loginByKey(String app, String key) throws BusinessIntranetServiceException {
			llamadas++;
			if (falla) {
				throw new BusinessIntranetServiceException("intranet caida");
			}
			UserIntranet user = new UserIntranet();
			user.setUserName("juan");
			user.setPermissions(permisos);
			return user;
		}

		public UserIntranet loginByPassword(String app, String user, String password) {
			return null;
		}

		public UserIntranet getUserByMT(String mt) {
			return null;
		}
	}

	@Test
	public void usuarioSinPermisos() throws Exception {
		IntranetCookieAuthenticationProvider cookieProvider = new IntranetCookieAuthenticationProvider();
		cookieProvider.setIntranetSecurityBo(new IntranetBO());
		ExtranetTokenAuthenticationProvider tokenProvider = new ExtranetTokenAuthenticationProvider();
		tokenProvider.setExtranetSecurityBo(new ExtranetSecurityBO() {
			public UserExtranet loginByToken(String application, String token, Map<String, Object> options) {
				UserExtranet user = new UserExtranet();
				user.setPermissions(new ArrayList<Permission>());
				return user;
			}
		});
		Authentication cookie = new CookieFrameworkAuthenticationRequestToken("app", "K1");
		Authentication token = new QueryStringAuthenticationRequestToken("app", "t", Collections.<String, Object> singletonMap("t", "T1"), "t=T1");

		// Each provider is cast to the common base class and must reject the empty-permission user
		// with the same message.
		for (Object[] caso : new Object[][] { { cookieProvider, cookie }, { tokenProvider, token } }) {
			AbstractFrameworkAuthenticationProvider provider = (AbstractFrameworkAuthenticationProvider) caso[0];
			try {
				provider.authenticate((Authentication) caso[1]);
				fail(provider.getClass().getSimpleName());
			} catch (BadCredentialsException e) {
				assertEquals("El usuario no posee permisos para la aplicacion [app]", e.getMessage());
			}
		}
		// With the check turned off, the cookie user is accepted with no authorities, and the
		// token user is still authenticated.
		cookieProvider.setFailIfNoPermission(false);
		tokenProvider.setFailIfNoPermission(false);
		assertTrue(cookieProvider.authenticate(cookie).getAuthorities().isEmpty());
		assertTrue(tokenProvider.authenticate(token).isAuthenticated());
	}

	/** Provider de cookies sobre una cache Ehcache del framework con ese tiempo de vida. */
	private static IntranetCookieAuthenticationProvider conCache(IntranetBO bo, String nombre, int segundos) {
		EhCacheFrameworFactoryBean cacheFactory = new EhCacheFrameworFactoryBean();
		cacheFactory.setBeanName(nombre);
		cacheFactory.setTimeToLive(segundos);
		cacheFactory.afterPropertiesSet();
		// Adds one permission so the provider accepts juan. Without it, the default check would
		// reject the login, as the first test shows.
		bo.permisos.add(new Permission());
		IntranetCookieAuthenticationProvider provider = new IntranetCookieAuthenticationProvider();
		provider.setIntranetSecurityBo(bo);
		provider.setCache((Cache) cacheFactory.getObject());
		// Caching is switched on separately from supplying the cache.
		provider.setUseCache(true);
		return provider;
	}

	@Test
	public void cacheDeCookies() throws Exception {
		IntranetBO bo = new IntranetBO();
		IntranetCookieAuthenticationProvider provider = conCache(bo, "cookiesTest", 120);
		Cache cache = provider.getCache();

		// The second authenticate with the same app and cookie is answered from the cache, so the
		// BO sees a single call.
		provider.authenticate(new CookieFrameworkAuthenticationRequestToken("app", "K1"));
		assertEquals("juan", provider.authenticate(new CookieFrameworkAuthenticationRequestToken("app", "K1")).getName());
		assertEquals(1, bo.llamadas);
		// la misma cookie en otra aplicacion se pide de nuevo: los permisos son de cada aplicacion
		provider.authenticate(new CookieFrameworkAuthenticationRequestToken("otra", "K1"));
		assertEquals(2, bo.llamadas);

		// una cookie nueva del mismo usuario desaloja la anterior
		provider.authenticate(new CookieFrameworkAuthenticationRequestToken("app", "K2"));
		assertEquals(3, bo.llamadas);
		assertFalse(cache.isKeyInCache("app|K1"));
		// Because its entry was removed, K1 goes back to the BO: the fourth call.
		provider.authenticate(new CookieFrameworkAuthenticationRequestToken("app", "K1"));
		assertEquals(4, bo.llamadas);

		bo.falla = true;
		try {
			// The BO's BusinessException is reported as Spring's AuthenticationServiceException
			// with the business exception as cause, not as BadCredentialsException.
			provider.authenticate(new CookieFrameworkAuthenticationRequestToken("app", "K3"));
			fail();
		} catch (AuthenticationServiceException e) {
			assertTrue(e.getCause() instanceof BusinessException);
		}
	}

	@Test
	public void cookieValidaConLaCacheVencida() throws Exception {
		IntranetBO bo = new IntranetBO();
		// The cache entry lives for one second.
		IntranetCookieAuthenticationProvider provider = conCache(bo, "cookiesVencidas", 1);
		provider.authenticate(new CookieFrameworkAuthenticationRequestToken("app", "K1"));
		// Sleeps past the one-second lifetime so the entry expires. The cookie is then fetched
		// from the BO again and still accepted.
		Thread.sleep(2100);
		assertEquals("juan", provider.authenticate(new CookieFrameworkAuthenticationRequestToken("app", "K1")).getName());
		assertEquals(2, bo.llamadas);
	}
}
