/*
 * Authenticates query-string request tokens by passing the application name, the token string and
 * the token's map to ExtranetSecurityBO.loginByToken. A user whose permission list is null or
 * empty is rejected with BadCredentialsException. If failIfNoPermission is turned off, that case
 * is only logged and the user is returned. afterPropertiesSet requires the business object to be
 * injected.
 */
package ar.com.landador.framework.security.model.provider;

import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.business.extranet.ExtranetSecurityBO;
import ar.com.landador.framework.entities.user.FrameworkUser;
import ar.com.landador.framework.security.model.authentication.request.AbstractFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.authentication.request.QueryStringAuthenticationRequestToken;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.util.Assert;

public class ExtranetTokenAuthenticationProvider extends AbstractFrameworkAuthenticationProvider implements InitializingBean {

	private static final Logger logger = Logger.getLogger(ExtranetTokenAuthenticationProvider.class);

	private ExtranetSecurityBO extranetSecurityBo = null;
	/**
	 * True by default, so users without permissions fail authentication.
	 */
	private boolean failIfNoPermission = true;

	@Override
	protected FrameworkUser authenticateFrameworkUser(AbstractFrameworkAuthenticationRequestToken token) throws BusinessException, AuthenticationException {
		// The cast holds because the base authenticate checks supports first.
		QueryStringAuthenticationRequestToken extra = (QueryStringAuthenticationRequestToken) token;
		if (extra.getCredentials() == null) {
			throw new BadCredentialsException("El Token enviado esta vacio");
		}
		try {
			FrameworkUser user = getExtranetSecurityBo().loginByToken(extra.getApplicationName(), extra.getCredentials().toString(), extra.getMap());
			
			// The user null check lets a missing user through, and the base class then returns
			// null for it instead of failing.
			if ((user != null) && ((user.getPermissions() == null) || (user.getPermissions().isEmpty())) ) {
				logger.warn(" El usuario [" + user.getUserName() + "] no tiene permisos");
				if (isFailIfNoPermission()) {
					throw new BadCredentialsException("El usuario no posee permisos para la aplicacion [" + token.getApplicationName() + "]");
				} else {
					logger.warn("el provider esta configurado para no fallar si no hay permisos, failIfNoPermission");
				}
			}
			return user;
		} catch (BusinessException e) {
			// Wrapped here so the BusinessException message is kept as is, without the prefix the
			// base class would add.
			throw new AuthenticationServiceException(e.getMessage(), e);
		}
	}

	@Override
	protected Class getSupportedClass() {
		return QueryStringAuthenticationRequestToken.class;
	}

	public void afterPropertiesSet() {
		// Fails bean startup when extranetSecurityBo was not set, instead of failing on the first
		// login.
		Assert.notNull(getExtranetSecurityBo(), "Se debe configurar el servicio de la intranet en ' extranetSecurityBo' ");
	}

	public ExtranetSecurityBO getExtranetSecurityBo() {
		return extranetSecurityBo;
	}

	public void setExtranetSecurityBo(ExtranetSecurityBO extranetSecurityBo) {
		this.extranetSecurityBo = extranetSecurityBo;
	}

	public boolean isFailIfNoPermission() {
		return failIfNoPermission;
	}

	public void setFailIfNoPermission(boolean failIfNoPermission) {
		this.failIfNoPermission = failIfNoPermission;
	}

}
