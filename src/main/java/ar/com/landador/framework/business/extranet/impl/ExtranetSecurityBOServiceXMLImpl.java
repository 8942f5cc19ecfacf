/*
 * Logs an extranet user in by token. It asks the ExtranetWS service for the user's data as XML,
 * maps that text to a DTOSeguridadExtranetInfoUser through the XMLBeanTransformer and the
 * configured mapping file, and builds a UserExtranet from the DTO. It then replaces the user's
 * Filial with the one the IntranetOrganizationBO returns. All four collaborators are set through
 * setters and read through getters, so they must be set before loginByToken is called.
 */
package ar.com.landador.framework.business.extranet.impl;

import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.business.extranet.ExtranetSecurityBO;
import ar.com.landador.framework.business.intranet.IntranetOrganizationBO;
import ar.com.landador.framework.business.intranet.impl.XMLBeanTransformer;
import ar.com.landador.framework.business.intranet.impl.xml.dtos.DTOSeguridadExtranetInfoUser;
import ar.com.landador.framework.entities.user.impl.UserExtranet;
import ar.com.landador.framework.service.intranet.impl.ExtranetWS;

import java.util.Map;

import org.apache.log4j.Logger;

public class ExtranetSecurityBOServiceXMLImpl implements
		ExtranetSecurityBO {
	
	private static final Logger logger = Logger
			.getLogger(ExtranetSecurityBOServiceXMLImpl.class);

	private XMLBeanTransformer beanTransformer = null;
	private ExtranetWS extranetWS = null;
	/**
	 * Default mapping resource passed to the transformer; a setter can replace it.
	 */
	private String mappingInfoUsuarioExtranet = "extranet-infousuario-service.map.xml";
	private IntranetOrganizationBO organizationBO = null;

	public UserExtranet loginByToken(String application, String token, Map<String, Object> options) throws BusinessException {
		
		logger.info("Comenzado loginByToken");
		String datosUsuario = null;
		try {
			//el userId, si existe, viaja en las options
			String userId = (String)options.get("userId");
			datosUsuario = getExtranetWS().obtenerInfoUsuario(token, application, userId);
		} catch (Throwable e) {
			logger.error("Error accediendo al servicio ExtranetWS", e);
			throw new BusinessException("Error accediendo al servicio de ExtranetWS", e);
		}
		DTOSeguridadExtranetInfoUser dto = (DTOSeguridadExtranetInfoUser)getBeanTransformer().transform(datosUsuario, getMappingInfoUsuarioExtranet());

		// A null DTO, null properties or an empty property map all mean the service gave nothing
		// usable, and each leads to the exception in the else branch.
		if (dto != null && dto.getProperties()!= null && !dto.getProperties().isEmpty()){
			UserExtranet user = dto.createUser(options);
			//Seteando la filial
			if (user.getFilial() != null){
				// Only the code of the built Filial is used, as the key for a lookup in the
				// organization BO, whose result replaces it.
				user.setFilial( getOrganizationBO().getFilial(user.getFilial().getCode()) );
			}
			logger.debug("Creando usuario desde DTO");
			return user;

		} else {
			//Fallo la obtencion de datos, es un excepcion del servicio
			logger.warn("El servicio ExtranetWS no retorno datos para el token");
			throw new BusinessException("El Servicio ExtranetWS no pudo recuperar el usuario para el token");
		}
	}

	public XMLBeanTransformer getBeanTransformer() {
		return beanTransformer;
	}

	public void setBeanTransformer(XMLBeanTransformer beanTransformer) {
		this.beanTransformer = beanTransformer;
	}
	public ExtranetWS getExtranetWS() {
		return extranetWS;
	}

	public void setExtranetWS(ExtranetWS extranetWS) {
		this.extranetWS = extranetWS;
	}

	public String getMappingInfoUsuarioExtranet() {
		return mappingInfoUsuarioExtranet;
	}

	public void setMappingInfoUsuarioExtranet(String mappingInfoUsuarioExtranet) {
		this.mappingInfoUsuarioExtranet = mappingInfoUsuarioExtranet;
	}

	public IntranetOrganizationBO getOrganizationBO() {
		return organizationBO;
	}

	public void setOrganizationBO(IntranetOrganizationBO organizationBO) {
		this.organizationBO = organizationBO;
	}

}
