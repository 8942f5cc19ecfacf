/*
 * Contract for building a Spring Security SecurityContext from a user name, application name and
 * credentials, and for listing a user's permissions within an application.
 */
package ar.com.landador.framework.services.headerinfo.interceptor;

import ar.com.landador.framework.business.exception.BusinessIntranetServiceException;
import ar.com.landador.framework.business.exception.BusinessXMLParsingException;
import ar.com.landador.framework.entities.user.Permission;

import java.util.List;

import org.springframework.security.core.context.SecurityContext;

public interface SecurityContextFactory
{
  public SecurityContext create(String userName, String applicationName, String credentials);

  /**
   * Takes the application name first and the user name second, the reverse of create.
   */
  public List<Permission> getPermissions(String applicationName, String userName)
    throws BusinessIntranetServiceException, BusinessXMLParsingException;
}
