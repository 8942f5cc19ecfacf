package ar.com.landador.framework.services.headerinfo.interceptor;

import ar.com.landador.framework.business.exception.BusinessIntranetServiceException;
import ar.com.landador.framework.business.exception.BusinessXMLParsingException;
import ar.com.landador.framework.entities.user.Permission;

import java.util.List;

import org.springframework.security.core.context.SecurityContext;

public abstract interface SecurityContextFactory
{
  public abstract SecurityContext create(String userName, String applicationName, String credentials);

  public abstract List<Permission> getPermissions(String userName, String applicationName)
    throws BusinessIntranetServiceException, BusinessXMLParsingException;
}
