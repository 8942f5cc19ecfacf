/*
 * Declares three ways to obtain a UserIntranet: by user and key, by user, password and active
 * directory, or by an mt value; each may fail with a service error or an XML parsing error.
 */
package ar.com.landador.framework.business.intranet;

import ar.com.landador.framework.business.base.BusinessObject;
import ar.com.landador.framework.business.exception.BusinessIntranetServiceException;
import ar.com.landador.framework.business.exception.BusinessXMLParsingException;
import ar.com.landador.framework.entities.user.impl.UserIntranet;

public interface IntranetSecurityBO extends BusinessObject{

	public UserIntranet loginByKey(String user, String key) throws BusinessIntranetServiceException, BusinessXMLParsingException;
	
	public UserIntranet loginByPassword(String user, String password, String activeDirectory) throws BusinessIntranetServiceException, BusinessXMLParsingException;
	
	public UserIntranet getUserByMT(String mt) throws BusinessIntranetServiceException, BusinessXMLParsingException;
}
