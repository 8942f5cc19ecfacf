/*
 * Builds a UserIntranet for an application by calling remote security services that answer in XML,
 * turning each reply into a DTO through the injected XMLBeanTransformer, and attaching the parsed
 * permission list to the user made from the personal data DTO. loginByKey takes both replies from
 * SeguridadPF. loginByPassword takes personal data from DatosPersonales and permissions from
 * WSLogin. getUserByMT reads personal data only and sets no permissions. Any Throwable from a
 * service call is wrapped in BusinessIntranetServiceException, while the
 * BusinessXMLParsingException that transform declares is not caught and reaches the caller. All
 * five collaborators come through setters, and afterPropertiesSet requires each to be non-null.
 */
package ar.com.landador.framework.business.intranet.impl;

import ar.com.landador.framework.business.base.BusinessObject;
import ar.com.landador.framework.business.exception.BusinessIntranetServiceException;
import ar.com.landador.framework.business.exception.BusinessXMLParsingException;
import ar.com.landador.framework.business.intranet.IntranetOrganizationBO;
import ar.com.landador.framework.business.intranet.IntranetSecurityBO;
import ar.com.landador.framework.business.intranet.impl.xml.dtos.DTOSeguridadPFPermissionsBean;
import ar.com.landador.framework.business.intranet.impl.xml.dtos.DTOSeguridadPFUserBean;
import ar.com.landador.framework.entities.user.Permission;
import ar.com.landador.framework.entities.user.impl.UserIntranet;
import ar.com.landador.framework.service.intranet.impl.DatosPersonales;
import ar.com.landador.framework.service.intranet.impl.SeguridadPF;
import ar.com.landador.framework.service.intranet.impl.WSLogin;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class IntranetSecurityBOServiceXMLImpl implements IntranetSecurityBO, BusinessObject, InitializingBean {

	private static final Logger logger = Logger.getLogger(IntranetSecurityBOServiceXMLImpl.class);

	private IntranetOrganizationBO organizationBO = null;
	private SeguridadPF serviceSeguridadPF = null;
	private WSLogin serviceSeguridadWSLogin = null;
	private DatosPersonales serviceDatosPersonales = null;
	private XMLBeanTransformer beanTransformer = null;
	/**
	 * Mapping name handed to the transformer for personal data replies. With
	 * XMLIntranetCastorParser it must equal the file name of a mapping loaded from its
	 * mappingLocation, or the lookup fails with IllegalArgumentException.
	 */
	private String mappingDatosPersonales = "intranet-datos-personales-service.map.xml";
	/**
	 * Mapping name for permission replies, used by both login methods; the same file-name rule
	 * applies.
	 */
	private String mappingPermisos = "intranet-permissions-service.map.xml";

	/**
	 * Key login: fetches personal data and permissions from SeguridadPF with the same key, and
	 * only asks for permissions after the personal data reply has passed its two checks.
	 */
	public UserIntranet loginByKey(String applicationName, String key) throws BusinessIntranetServiceException,
			BusinessXMLParsingException {
		logger.info("Comenzando login intranet by key[" + applicationName + "] key[" + key + "]");

		String xmlDatosPersonales = null;
		try {
			xmlDatosPersonales = getServiceSeguridadPF().obtenerDatosPersonales(key);
		} catch (Throwable e) {
			logger.error("Error en login by key ", e);
			throw new BusinessIntranetServiceException("Error en login by key " + e.getMessage(), e);
		}

		// parsenado el xml
		logger.debug("Transformando datos personales paara usuario by key config[" + getMappingDatosPersonales() + "]");
		DTOSeguridadPFUserBean userDto = (DTOSeguridadPFUserBean) getBeanTransformer().transform(xmlDatosPersonales,
				getMappingDatosPersonales());

		// A non-empty message in the reply means the service refused the key, and its text becomes
		// the exception message; both null and "" count as success.
		if (userDto.getMessage() != null && !"".equals(userDto.getMessage())) {

			logger.warn("Fallo login por key para app[" + applicationName + "] keu[" + key + "]");
			logger.warn("El error que retorno el servicio de seguridad para key [" + userDto.getMessage() + "]");
			throw new BusinessIntranetServiceException(userDto.getMessage());
		}

		// Personal data must be present, because the warning for missing permissions reads its
		// user name and createUser builds the user from it.
		if (userDto.getPersonalData() == null) {

			logger.warn("El servicio de seguridad por key no retorno datos para[" + key + "]");
			throw new BusinessIntranetServiceException("El servicio de seguridad por key no retorno datos para[" + key + "]");
		}
		logger.debug("Autenticacion terminada, se recuperaron los datos personales para [" + key + "]");

		// cargando los permisos
		logger.debug("Comenzando la recuperacion de permisos para [" + key + "]");
		String xmlPermisos = null;
		try {
			xmlPermisos = getServiceSeguridadPF().obtenerPermisos(applicationName, key);
		} catch (Throwable e) {
			logger.error("Error accediendo a seguridad PF para permisos " + "app[" + applicationName + "key[" + key + "]",
					e);
			throw new BusinessIntranetServiceException("Seguridad PF - permisos" + e.getMessage(), e);
		}

		logger.debug("Parseando respuesta de permisos para  key[" + key + "]");
		DTOSeguridadPFPermissionsBean beanPers = (DTOSeguridadPFPermissionsBean) getBeanTransformer().transform(xmlPermisos,
				getMappingPermisos());

		List<Permission> permissions = beanPers.getPermissions();
		// A missing permission list is not an error here: the user gets an empty list, whereas
		// loginByPassword aborts when the list is null.
		if (permissions == null) {
			logger.warn("No hay permisos para el usuario [" + userDto.getPersonalData().getUserName() + "]");
			permissions = new ArrayList();
		} else {
			logger.debug("Se recuperaron [" + permissions.size() + "] permisos  key[" + key + "]");
		}

		logger.debug("Creando IntranetUser desde DTO ... ");
		// Permissions are set after createUser, so the returned user always carries a non-null
		// list.
		UserIntranet user = userDto.createUser(getOrganizationBO(), applicationName);
		user.setPermissions(permissions);

		logger.info("Login por key app[" + applicationName + "] finalizado para user[" + user.getUserName() + "]");
		return user;

	}

	/**
	 * Unlike loginByKey, the personal data reply is not checked for a message; the password check
	 * happens in the WSLogin call, whose reply carries the permissions.
	 */
	public UserIntranet loginByPassword(String applicationName, String userName, String password)
			throws BusinessIntranetServiceException, BusinessXMLParsingException {
		logger.info("Comenzando login intranet by pwd[" + applicationName + "] key[" + userName + "]");

		String xmlDatosPersonales = null;
		try {

			xmlDatosPersonales = getServiceDatosPersonales().obtenerDatosPersonales(userName);

		} catch (Throwable e) {
			logger.error("Error accediendo al servicio de datos personales por MT[" + userName + "]", e);
			throw new BusinessIntranetServiceException("Error en DatosPersonales MT" + e.getMessage(), e);
		}

		logger.debug("Transformando datos personales config[" + getMappingDatosPersonales() + "]");
		// The personal data is parsed here but only checked after the password login succeeds, so
		// a bad password is reported before any missing personal data.
		DTOSeguridadPFUserBean userDto = (DTOSeguridadPFUserBean) getBeanTransformer().transform(xmlDatosPersonales,
				getMappingDatosPersonales());

		logger.debug("Recuperando permisos para usuario mt[" + userName + "]");
		String xmlPermisos = null;
		try {

			// WSLogin.aplicarMD5 hashes the password first, so login receives only the hash, never
			// the plain password.
			xmlPermisos = getServiceSeguridadWSLogin().login(applicationName, userName,
					getServiceSeguridadWSLogin().aplicarMD5(password));

		} catch (Throwable e) {
			logger.error("Error recuperando los permisos para mt[" + userName + "]", e);

			throw new BusinessIntranetServiceException("Error recuperando los permisos para mt[" + userName + "]"
					+ e.getMessage(), e);
		}

		logger.debug("tranformando permisos del usuario intranet-permissions-service");
		DTOSeguridadPFPermissionsBean pers = (DTOSeguridadPFPermissionsBean) getBeanTransformer().transform(xmlPermisos,
				getMappingPermisos());

		// A null permission list is how the reply signals failed authentication, and its message
		// is appended to the exception text.
		if (pers.getPermissions() == null) {

			logger.warn("error en la recuperacion de permisos [" + pers.getMessage() + "]");
			throw new BusinessIntranetServiceException("Error en la autenticacion " + pers.getMessage());
		}

		List<Permission> permissions = pers.getPermissions();
		logger.debug("Se recuperaron [" + permissions.size() + "] permisos por MT [" + userName + "]");
		checkPersonalData(userDto, userName);
		logger.debug("Creando IntranetUser desde DTO");
		UserIntranet user = userDto.createUser(getOrganizationBO(), applicationName);
		user.setPermissions(permissions);
		logger.info("Login by pwd finalizado para [" + userName + "]");
		return user;
	}

	/**
	 * Looks up a user by user name without authenticating and without loading permissions.
	 */
	public UserIntranet getUserByMT(String userName) throws BusinessIntranetServiceException,
			BusinessXMLParsingException {

		// This method uses its own literal mapping name, so setMappingDatosPersonales does not
		// change what it parses with.
		String configDatosPersonales = "intranet-datos-personales-service.map.xml";
		logger.debug("Obteniendo usuario by mt [" + userName + "] ");
		String xmlDatosPersonales = null;
		try {
			xmlDatosPersonales = getServiceDatosPersonales().obtenerDatosPersonales(userName);

		} catch (Throwable e) {
			logger.error("Error obteniendo usuario by MT" + userName, e);
			throw new BusinessIntranetServiceException("Error obteniendo usuario by MT" + userName, e);
		}

		logger.debug("Transformando datos personales  config[" + configDatosPersonales + "]");
		DTOSeguridadPFUserBean userDto = (DTOSeguridadPFUserBean) getBeanTransformer().transform(xmlDatosPersonales,
				configDatosPersonales);

		checkPersonalData(userDto, userName);
		logger.debug("Creando IntranetUser desde DTO");
		// An empty application name is passed to createUser, and setPermissions is never called on
		// this user.
		return userDto.createUser(getOrganizationBO(), "");
	}

	// Without personal data createUser cannot build the user.
	private void checkPersonalData(DTOSeguridadPFUserBean userDto, String userName) throws BusinessIntranetServiceException {
		if (userDto.getPersonalData() == null) {
			logger.warn("El servicio de datos personales no retorno datos para MT[" + userName + "]");
			throw new BusinessIntranetServiceException("El servicio de datos personales no retorno datos para MT[" + userName + "]");
		}
	}

	public SeguridadPF getServiceSeguridadPF() {
		return serviceSeguridadPF;
	}

	public void setServiceSeguridadPF(SeguridadPF serviceSeguridadPF) {
		this.serviceSeguridadPF = serviceSeguridadPF;
	}

	public XMLBeanTransformer getBeanTransformer() {
		return beanTransformer;
	}

	public void setBeanTransformer(XMLBeanTransformer beanTransformer) {
		this.beanTransformer = beanTransformer;
	}

	public WSLogin getServiceSeguridadWSLogin() {
		return serviceSeguridadWSLogin;
	}

	public void setServiceSeguridadWSLogin(WSLogin serviceSeguridadWSLogin) {
		this.serviceSeguridadWSLogin = serviceSeguridadWSLogin;
	}

	public DatosPersonales getServiceDatosPersonales() {
		return serviceDatosPersonales;
	}

	public void setServiceDatosPersonales(DatosPersonales serviceDatosPersonales) {
		this.serviceDatosPersonales = serviceDatosPersonales;
	}

	public IntranetOrganizationBO getOrganizationBO() {
		return organizationBO;
	}

	public void setOrganizationBO(IntranetOrganizationBO organizationBO) {
		this.organizationBO = organizationBO;
	}

	/**
	 * Spring calls this after all setters; Assert.notNull throws IllegalArgumentException naming
	 * the missing property. The two mapping names are not checked, since they have defaults.
	 */
	public void afterPropertiesSet() {
		Assert.notNull(getServiceDatosPersonales(), "Se debe configurar el servicios de DatosPersonales, serviceDatosPersonales");
		Assert.notNull(getServiceSeguridadPF(), "Se debe configurar el servicios de SeguridadPF, serviceSeguridadPF");
		Assert.notNull(getServiceSeguridadWSLogin(), "Se debe configurar el servicios de WSLogin, serviceSeguridadWSLogin");
		Assert.notNull(getBeanTransformer(), "Se debe configurar transformador de beans, beanTransformer");
		Assert.notNull(getOrganizationBO(), "Se debe configurar BO de IntranetOrganizationBO, organizationBO");
	}

	public String getMappingDatosPersonales() {
		return mappingDatosPersonales;
	}

	public void setMappingDatosPersonales(String mappingDatosPersonales) {
		this.mappingDatosPersonales = mappingDatosPersonales;
	}

	public String getMappingPermisos() {
		return mappingPermisos;
	}

	public void setMappingPermisos(String mappingPermisos) {
		this.mappingPermisos = mappingPermisos;
	}
}
