package ar.com.landador.framework.security.model.provider;

import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.business.exception.BusinessIntranetServiceException;
import ar.com.landador.framework.business.exception.BusinessXMLParsingException;
import ar.com.landador.framework.business.intranet.IntranetSecurityBO;
import ar.com.landador.framework.entities.user.FrameworkUser;
import ar.com.landador.framework.security.model.authentication.request.AbstractFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.authentication.request.CookieFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.spring.cache.Cache;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.util.Assert;

/**
 * Authenticates intranet cookies through IntranetSecurityBO.loginByKey, with an optional cache
 * keyed by application and cookie that keeps only one cached cookie per application and user name.
 */
public class IntranetCookieAuthenticationProvider extends AbstractFrameworkAuthenticationProvider implements InitializingBean {
	
	private static final Logger logger = Logger.getLogger(IntranetCookieAuthenticationProvider.class);
	
	private static final String KEY_USER = "KEYUSER_";

	private IntranetSecurityBO intranetSecurityBo = null;
	private boolean failIfNoPermission = true;
	private Cache cache = null;
	
	private boolean useCache = false;

	
	@Override
	protected FrameworkUser authenticateFrameworkUser(AbstractFrameworkAuthenticationRequestToken token) throws BusinessException,
			AuthenticationException {
		CookieFrameworkAuthenticationRequestToken cookie = (CookieFrameworkAuthenticationRequestToken) token;

		if (cookie.getCookie() == null) {
			throw new BadCredentialsException("la cookie no puede ser vacia");
		}

		FrameworkUser user = null;
		
		
		// When useCache is true, cache must be set. afterPropertiesSet checks only
		// intranetSecurityBo.
		if (useCache) {
			user = retrieveFrameworkUser(cookie);
		} else {
			user = getIntranetSecurityBo().loginByKey(token.getApplicationName(), cookie.getCookie());
		}

		// Unlike the extranet provider, an unknown user is a hard failure here, not a null return.
		if (user == null) {
			logger.warn("INTRA user by key not fount");
			throw new BadCredentialsException("El usuario no existe en la intra");
		}

		if ((user != null) && ((user.getPermissions() == null) || (user.getPermissions().isEmpty())) ) {
			logger.warn(" El usuario [" + user.getUserName() + "] no tiene permisos");
			if (isFailIfNoPermission()) {
				throw new BadCredentialsException("El usuario no posee permisos para la aplicacion [" + token.getApplicationName() + "]");
			} else {
				logger.warn("el provider esta configurado para no fallar si no hay permisos, failIfNoPermission");
			}
		}

		return user;
	}

	/**
	 * Cache layout: application|cookie maps to user, and "KEYUSER_"+application|userName maps to
	 * that user's current key. Logging in with a new cookie evicts the old cookie's entry, so the
	 * old cookie goes back to loginByKey on its next use.
	 */
	private FrameworkUser retrieveFrameworkUser(CookieFrameworkAuthenticationRequestToken token)
			throws BusinessIntranetServiceException, BusinessXMLParsingException {
		FrameworkUser user = null;
		// los permisos del usuario son los de la aplicacion, por eso la clave la incluye
		String key = token.getApplicationName() + "|" + token.getCookie();
		// Locking on the interned key ensures that concurrent requests with the same cookie
		// make only one loginByKey call. Different cookies for the same user are not serialized.
		synchronized (key.intern()) {
			if (cache.isKeyInCache(key)) {
				user = (FrameworkUser) cache.get(key);
			} else {
				user = getIntranetSecurityBo().loginByKey(token.getApplicationName(), token.getCookie());
				// Null users are never cached, so an unknown cookie is looked up again on every
				// request.
				if (user != null) {
					// only one cached session per user and application: drop the previous cookie entry
					String userKey = token.getApplicationName() + "|" + user.getUserName();
					if (containsKeyInTokenByMT(userKey)) {
						cache.remove(getTokenByMT(userKey));
					}
					cache.put(key, user);
					putTokenByMT(userKey, key);
				}
			}
		}
		return user;
	}

	private void putTokenByMT(String userName, String key) {
		cache.put(KEY_USER + userName, key);
	}
	
	private String getTokenByMT(String userName) {
		return (String) cache.get(KEY_USER + userName);
	}
	
	private boolean containsKeyInTokenByMT(String userName) {
		return cache.isKeyInCache(KEY_USER + userName);
	}

	@Override
	protected Class getSupportedClass() {
		return CookieFrameworkAuthenticationRequestToken.class;
	}

	public IntranetSecurityBO getIntranetSecurityBo() {
		return intranetSecurityBo;
	}

	public void setIntranetSecurityBo(IntranetSecurityBO intranetSecurityBo) {
		this.intranetSecurityBo = intranetSecurityBo;
	}

	public void afterPropertiesSet() {
		Assert.notNull(getIntranetSecurityBo(), "Se debe configurar el servicio de la intranet en ' intranetSecurityBo' ");
	}

	public boolean isFailIfNoPermission() {
		return failIfNoPermission;
	}

	public void setFailIfNoPermission(boolean failIfNoPermission) {
		this.failIfNoPermission = failIfNoPermission;
	}

	public Cache getCache() {
		return cache;
	}

	public void setCache(Cache cache) {
		this.cache = cache;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}
}
