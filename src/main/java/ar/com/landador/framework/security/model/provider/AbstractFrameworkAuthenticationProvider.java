/*
 * Shared authenticate flow for framework request tokens. It filters tokens by supported type and
 * lets the subclass resolve a FrameworkUser. It then wraps that user in an authenticated
 * FrameworkAuthenticationImpl that keeps the request token as credentials and copies the token's
 * details. Subclasses supply the user lookup and the token class they accept.
 */
package ar.com.landador.framework.security.model.provider;

import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.entities.user.FrameworkUser;
import ar.com.landador.framework.security.model.authentication.FrameworkAuthenticationImpl;
import ar.com.landador.framework.security.model.authentication.request.AbstractFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.user.FrameworkUserWrapper;

import org.apache.log4j.Logger;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

public abstract class AbstractFrameworkAuthenticationProvider implements AuthenticationProvider {

	private static final Logger logger = Logger.getLogger(AbstractFrameworkAuthenticationProvider.class);

	
 
	
	public final Authentication authenticate(Authentication authentication) throws AuthenticationException {
		// Returning null lets Spring's ProviderManager try the next provider; passing supports
		// also guarantees the cast below.
		if (!supports(authentication.getClass())) {
			return null;
		}
		try {
			AbstractFrameworkAuthenticationRequestToken af = (AbstractFrameworkAuthenticationRequestToken) authentication;
			FrameworkUser user = authenticateFrameworkUser(af);
			if (user == null) {
				// A null user from the subclass is passed on as a null result, not as an
				// exception.
				return null;
			}
			FrameworkAuthenticationImpl auth = new FrameworkAuthenticationImpl(af.getApplicationName(), new FrameworkUserWrapper(user), af);
			auth.setDetails(af.getDetails());
			return auth;
			
		} catch (BusinessException e) {
			// Business errors become AuthenticationServiceException, while other runtime
			// exceptions pass through unchanged.
			throw new AuthenticationServiceException("Autenticacion ["+e.getMessage()+"]",e);
		} catch (AuthenticationException e){
			logger.error("Error en la autenticacion de credenciales de la clase ["+authentication.getClass().getSimpleName()+"]",e);
			throw e;
		}
	}

	protected abstract FrameworkUser authenticateFrameworkUser(AbstractFrameworkAuthenticationRequestToken authentication) throws BusinessException, AuthenticationException;

	public final boolean supports(Class authentication) {
		// Both checks must hold, so a CookieFrameworkAuthenticationRequestToken is accepted only
		// by a provider whose supported class is that type or one of its supertypes.
		return AbstractFrameworkAuthenticationRequestToken.class.isAssignableFrom(authentication) && (getSupportedClass().isAssignableFrom(authentication));
	}

	protected abstract Class getSupportedClass();

}
