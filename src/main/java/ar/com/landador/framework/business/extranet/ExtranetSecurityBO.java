/*
 * Declares the extranet login contract: from an application, a token and an options map it returns
 * a UserExtranet, or it fails with BusinessException.
 */
package ar.com.landador.framework.business.extranet;

import ar.com.landador.framework.business.base.BusinessObject;
import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.entities.user.impl.UserExtranet;

import java.util.Map;

public interface ExtranetSecurityBO extends BusinessObject {
	
		public UserExtranet loginByToken(String application, String token, Map<String,Object> options) throws BusinessException;


}
