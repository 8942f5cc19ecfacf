/*
 * Builds a Spring Security context for a user whose name is already known, wrapping a UserIntranet
 * in a FrameworkUserWrapper and then in an authenticated FrameworkAuthenticationImpl whose
 * credentials are a cookie request token. When fillPermissions is set, SeguridadPF returns the
 * user's permissions as XML, and beanTransformer turns that XML into a
 * DTOSeguridadPFPermissionsBean using the mappingPermisos mapping. Otherwise the user gets an
 * empty permission list. With fillPermissions on, seguridadPF and beanTransformer must both be
 * injected before create runs.
 */
package ar.com.landador.framework.security.context.service;

import ar.com.landador.framework.business.exception.BusinessIntranetServiceException;
import ar.com.landador.framework.business.exception.BusinessXMLParsingException;
import ar.com.landador.framework.business.intranet.impl.XMLBeanTransformer;
import ar.com.landador.framework.business.intranet.impl.xml.dtos.DTOSeguridadPFPermissionsBean;
import ar.com.landador.framework.entities.user.Permission;
import ar.com.landador.framework.entities.user.impl.UserIntranet;
import ar.com.landador.framework.security.model.authentication.FrameworkAuthenticationImpl;
import ar.com.landador.framework.security.model.authentication.request.CookieFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.user.FrameworkUserWrapper;
import ar.com.landador.framework.service.intranet.impl.SeguridadPF;
import ar.com.landador.framework.services.headerinfo.interceptor.SecurityContextFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextImpl;

public class IntranetUserSecurityContextFactory implements SecurityContextFactory {
	private static final Log LOGGER = LogFactory.getLog(IntranetUserSecurityContextFactory.class);
	
	/**
	 * Off by default, so create gives users no permissions unless this is enabled.
	 */
	private boolean fillPermissions = false;
	private SeguridadPF seguridadPF;
	private XMLBeanTransformer beanTransformer = null;
	/**
	 * Name of the mapping resource passed to beanTransformer, which setMappingPermisos can
	 * replace.
	 */
	private String mappingPermisos = "intranet-permissions-service.map.xml";

	public SecurityContext create(String userName, String applicationName, String credentials) {
		SecurityContext securityContext = null;
		try {
			UserIntranet user = new UserIntranet();
			user.setAppName(applicationName);
			user.setUserName(userName);
			if(fillPermissions){
				user.setPermissions(getPermissions(applicationName, userName));
			}else{
				user.setPermissions(new ArrayList<Permission>());
			}
			FrameworkUserWrapper wrp = new FrameworkUserWrapper(user);
			// The token constructor asserts that applicationName and credentials are not null; a
			// null throws IllegalArgumentException, which the catch below turns into a null
			// result.
			CookieFrameworkAuthenticationRequestToken token = new CookieFrameworkAuthenticationRequestToken(applicationName, credentials);
			FrameworkAuthenticationImpl auth = new FrameworkAuthenticationImpl(applicationName, wrp, token);
			securityContext = new SecurityContextImpl();
			securityContext.setAuthentication(auth);
		} catch (Exception e) {
			// Any failure here, including errors from the permission lookup, is only logged and
			// create returns null, so callers must handle a null context.
			LOGGER.error("No fue posible agregar al contexto el nuevo usuario.", e);
		}
		return securityContext;
	}

	public List<Permission> getPermissions(String applicationName, String username) throws BusinessIntranetServiceException, BusinessXMLParsingException {
		String xmlPermisos = null;
		try {
			xmlPermisos = seguridadPF.obtenerPermisosConUsuario(applicationName, username);
		} catch (Throwable e) {

			// Throwable is caught so that even errors from the remote call reach callers only as a
			// BusinessIntranetServiceException that keeps the cause.
			LOGGER.error("Error accediendo a seguridad PF para permisos app[" + applicationName + "user["
					+ username + "]", e);

			throw new BusinessIntranetServiceException("Seguridad PF - permisos" + e.getMessage(), e);
		}

		LOGGER.debug("Parseando respuesta de permisos para " + " user["
				+ username + "]");

		DTOSeguridadPFPermissionsBean beanPers = (DTOSeguridadPFPermissionsBean) beanTransformer.transform(
				xmlPermisos, mappingPermisos);

		List<Permission> permissions = beanPers.getPermissions();

		// A response without permissions yields an empty list instead of null, so users built
		// through this path get a non-null list.
		if (permissions == null) {
			LOGGER.warn("No hay permisos para el usuario [" + username + "]");
			permissions = new ArrayList<Permission>();
		} else {
			LOGGER.debug("Se recuperaron [" + permissions.size() + "] permisos "
					+ " username[" + username + "]");
		}

		return permissions;
	}

	public void setFillPermissions(boolean fillPermissions) {
		this.fillPermissions = fillPermissions;
	}
	public void setSeguridadPF(SeguridadPF seguridadPF) {
		this.seguridadPF = seguridadPF;
	}

	public void setBeanTransformer(XMLBeanTransformer beanTransformer) {
		this.beanTransformer = beanTransformer;
	}

	public void setMappingPermisos(String mappingPermisos) {
		this.mappingPermisos = mappingPermisos;
	}

}
