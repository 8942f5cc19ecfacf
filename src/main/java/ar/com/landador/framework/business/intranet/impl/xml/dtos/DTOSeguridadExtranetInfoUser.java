/*
 * Turns a list of loosely typed name/value properties and a permission list into a UserExtranet.
 * createUser reads each field through getProperty, which never returns null. It builds the user
 * name from the caller's map and the same properties. The permission list is handed to the user as
 * the same reference, not a copy.
 */
package ar.com.landador.framework.business.intranet.impl.xml.dtos;

import ar.com.landador.framework.entities.organization.Filial;
import ar.com.landador.framework.entities.user.Permission;
import ar.com.landador.framework.entities.user.impl.UserExtranet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DTOSeguridadExtranetInfoUser {
	
	private static final Log LOGGER = LogFactory.getLog(DTOSeguridadExtranetInfoUser.class);
	/**
	 * Together with the next constant, these user types get the "01" user-name suffix; every other
	 * non-administrator type gets "02".
	 */
	private static final String USER_TYPE_PRESTADOR_EXTRANET = "Prestador";
	private static final String USER_TYPE_PRESTADOR_SUB_USUARIO_EXTRANET = "UN2-Pre";
	public static final int CTE_TIPOUSUARIO_ADMINISTRADOR = 1;
	
	private List<DTOSeguridadExtranetUserProperty> properties = new ArrayList<DTOSeguridadExtranetUserProperty>();
	private List<Permission> permissions = new ArrayList<Permission>();

	/**
	 * The map must hold a numeric "tipoUsuario" string, because createUserName parses it.
	 */
	public UserExtranet createUser(Map<String, Object> map) {
		UserExtranet user = new UserExtranet();
		
		user.setEmail(getProperty("Email"));
		user.setUserType(getProperty("TipoDeUsuario"));
		user.setFilial(createFilial());
		// The first name is left empty and the whole "Nombre" value goes into the last name.
		user.setFirstName("");
		user.setLastName(getProperty("Nombre"));
		user.setNumero(getProperty("Numero"));
		user.setPhone(getProperty("Telefono"));
		user.setUserName(createUserName(map));
		user.setRazonSocial(getProperty("RazonSocial"));
		user.setPermissions(getPermissions());

		return user;
	}

	private Filial createFilial() {
		Filial filial = new Filial();
		filial.setCode(getProperty("filial"));
		return filial;
	}

	/**
	 * Administrators (tipoUsuario 1) keep the "cuit" entry; others get filial + suffix + last six
	 * characters of UsuarioCtaCte, e.g. filial "123", type "Prestador", UsuarioCtaCte "0000456789"
	 * gives "12301456789".
	 */
	protected String createUserName(Map<String, Object> map) {
		String usernanme = (String) map.get("cuit");
		// A missing or non-numeric "tipoUsuario" throws NumberFormatException here, outside the
		// try, so it reaches the caller.
		if (Integer.parseInt((String) map.get("tipoUsuario")) != CTE_TIPOUSUARIO_ADMINISTRADOR) {
			usernanme = getProperty("filial");
			if (USER_TYPE_PRESTADOR_EXTRANET.equals(getProperty("TipoDeUsuario"))) {
				usernanme += "01";
			} else if (USER_TYPE_PRESTADOR_SUB_USUARIO_EXTRANET.equals(getProperty("TipoDeUsuario"))) {
				usernanme += "01";
			} else {
				usernanme += "02";
			}
			// A UsuarioCtaCte shorter than six characters, including the empty default, makes
			// substring throw, and the name falls back to "cuit".
			try {
				String ctaCte = getProperty("UsuarioCtaCte"); 
				usernanme += ctaCte.substring(ctaCte.length() - 6);
			} catch (Exception e) {
				LOGGER.info("Se tomo el cuit del Usuario de la Extranet." + usernanme, e);
				usernanme = (String) map.get("cuit");
			}
		}
		return usernanme;
	}

	/**
	 * Matches names case-insensitively and stops at the first match. It returns the trimmed value,
	 * or "" when the value is null or the name is absent.
	 */
	protected String getProperty(String name) {
		
		for (DTOSeguridadExtranetUserProperty p : getProperties()) {
			if (name.equalsIgnoreCase(p.getName())) {
				if (p.getValue() == null) {
					return "";
				} else {
					return p.getValue().trim();
				}
			}
		}
		return "";
	}

	public List<Permission> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<Permission> permissions) {
		this.permissions = permissions;
	}

	public List<DTOSeguridadExtranetUserProperty> getProperties() {
		return properties;
	}

	public void setProperties(List<DTOSeguridadExtranetUserProperty> properties) {
		this.properties = properties;
	}

}
