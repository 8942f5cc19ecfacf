/*
 * Authenticates users against two in-memory maps of mock users that are filled from properties
 * files at startup. When enabled, afterPropertiesSet reads the intranet resource and then the
 * extranet resource, and builds one user per consecutive user.N.key entry, stored under that key.
 * At login, the token principal is the lookup key and the credentials string chooses the map
 * ("intra" or "extra"). An unknown user is rejected, and so is a user with no permissions unless
 * failIfNoPermission is false. The enabled flag must be set before afterPropertiesSet runs,
 * because users are loaded only there.
 */
package ar.com.landador.framework.security.model.provider.mock;

import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.entities.organization.Cap;
import ar.com.landador.framework.entities.organization.Filial;
import ar.com.landador.framework.entities.user.FrameworkUser;
import ar.com.landador.framework.entities.user.Permission;
import ar.com.landador.framework.entities.user.impl.FunctionalPosition;
import ar.com.landador.framework.entities.user.impl.UserExtranet;
import ar.com.landador.framework.entities.user.impl.UserIntranet;
import ar.com.landador.framework.security.model.authentication.request.AbstractFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.authentication.request.UserNamePasswordAuthenticationTokenRequest;
import ar.com.landador.framework.security.model.provider.AbstractFrameworkAuthenticationProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.util.Assert;

/**
 * Autenticación mock por key. Autentica un usuario si el key del token coincide 
 * con algún key en el archivo de properties. 
 * 
 * @see ar.com.landador.framework.entities.user.FrameworkUser
 * @see ar.com.landador.framework.security.model.provider.mock.MockAuthenticationProvider
 * @see ar.com.landador.framework.security.model.provider.AbstractFrameworkAuthenticationProvider
 * @see ar.com.landador.framework.security.model.authentication.request.UserNamePasswordAuthenticationTokenRequest
 * 
 */
public class MockAuthenticationProvider extends
		AbstractFrameworkAuthenticationProvider implements
		InitializingBean {

	private static final Logger logger = Logger
			.getLogger(MockAuthenticationProvider.class);
	/**
	 * Credential values that pick the map to search; any other credential leaves the user null, so
	 * it fails as an unknown user.
	 */
	private static final String USER_INTRANET="intra";
	private static final String USER_EXTRANET="extra";
	
	/**
	 * Each location is read once in afterPropertiesSet; when enabled, both must be set and
	 * readable, or Assert.notNull throws IllegalArgumentException.
	 */
	private Resource mockUsersIntranetLocation = null;
	private Resource mockUsersExtranetLocation = null;
	/**
	 * Off by default; while false, startup loads nothing and authenticateFrameworkUser returns
	 * null without looking anything up.
	 */
	private boolean enabled = false;
	/**
	 * When true, a user whose permission list is null or empty is rejected with
	 * BadCredentialsException.
	 */
	private boolean failIfNoPermission = true;

	/**
	 * Keyed by the user.N.key value from the file; a key repeated at a later index replaces the
	 * earlier user.
	 */
	private Map<String, FrameworkUser> usersIntranet = new HashMap<String, FrameworkUser>();
	private Map<String, FrameworkUser> usersExtranet = new HashMap<String, FrameworkUser>();

	@Override
	protected FrameworkUser authenticateFrameworkUser(
			AbstractFrameworkAuthenticationRequestToken authentication)
			throws BusinessException, AuthenticationException {

		if (isEnabled()) {
			logger.info("Autenticando usuario MOCK by "
					+ authentication.getClass());
			// Example: principal "user00" with credentials "intra" looks up "user00" in
			// usersIntranet.
			String key = authentication.getPrincipal().toString();
			String typeUser = authentication.getCredentials().toString();

			FrameworkUser user = null;

			if (USER_INTRANET.equals(typeUser)){
				user = getUsersIntranet().get(key);
			} else if (USER_EXTRANET.equals(typeUser)){
				user = getUsersExtranet().get(key);
			}
			
			// Also reached when the credentials are neither "intra" nor "extra".
			if (user == null) {
				logger.warn("MOCK user by key not fount [" + key + "]");
				throw new BadCredentialsException("El usuario [" + key + "] no existe en los archivos mock");
			}

			if (user != null && (user.getPermissions() == null || user.getPermissions().isEmpty())) {
				logger.warn(" El usuario [" + user.getUserName() + "] no tiene permisos");
				// With failIfNoPermission set to false, the warning is logged and the user is
				// still returned without permissions.
				if (isFailIfNoPermission()) throw new BadCredentialsException("El usuario no posee permisos para la aplicacion [" + authentication.getApplicationName() + "]");
				else logger.warn("el provider esta configurado para no fallar si no hay permisos, failIfNoPermission");	
			}
			return user;
		} else {
			logger.debug("El provider mock esta desactivado en estos momentos");
			return null;
		}

	}

	@Override
	protected Class getSupportedClass() {
		// The token class this provider handles; it also appears in the log and assertion messages
		// of the loaders.
		return UserNamePasswordAuthenticationTokenRequest.class;
	}

	/**
	 * Carga de usuarios por spring cuando el A.B propiety ha sido seteada.
	 * 
	 * El archivo debe tener el siguiente formato (ej):
	 * 
	 * user.0.key=user00
	 * user.0.userName=usuario1
	 * user.0.cap=07
	 * user.0.filial=15
	 * user.0.permissions=000001,000002,000003
	 * user.0.possitions=1,2,3
	 * 
	 * 
	 * Donde user.0.key es el token principal y user.0.userName el userName final del userDetails ha devolver. 
	 * 
	 * El cap y la filial se utilizan para crear un CAP de login.
	 * 
	 * 
	 */
	public void afterPropertiesSet() throws IOException {
		// Intranet loads first; an exception there propagates, so the extranet file is not read.
		if (isEnabled()){ 
			loadUsersIntranet();
			loadUsersExtranet();
		}else{
			logger.debug("El provider de seguridad mock para "+getSupportedClass().getName()+" esta desactivado");
		}
	}
	
	private void loadUsersIntranet() throws IOException {
		
		InputStream io = null;
		try {
			// A null location leaves io null, and an IOException is only logged; in both cases the
			// Assert below throws IllegalArgumentException.
			if (getMockUsersIntranetLocation() != null) {
				io = getMockUsersIntranetLocation().getInputStream();
			}
		} catch (IOException e) {
			logger.warn("El archivo de mock " + getMockUsersIntranetLocation()
					+ " no es valido");
		}
		Assert.notNull(io, "El archivo configurado en mockUsersLocation es invalido ["+getMockUsersIntranetLocation()+"] para clase["+getSupportedClass()+"]");
		
		logger.debug("MOCK de usuarios intranet por key habilitado desde [" + getMockUsersIntranetLocation().getFilename()+ "] para class["+getSupportedClass().getName()+"]");
		
		Properties prop = new Properties();
		try {
			// The finally block closes the stream even when parsing fails.
			prop.load(io);
		} finally {
			io.close();
		}

		// Indices must run consecutively from 0: the loop stops at the first missing user.N.key,
		// so with user.0, user.1 and user.3 only two users load.
		int i = 0;
		String prefix = "user.";
		String key = prop.getProperty(prefix + i + ".key");

		while (key!=null) {
			logger.debug("MOCK KEY[" + key + "] para support class[" + getSupportedClass().getName() + "]");
			UserIntranet user = new UserIntranet();
			// The name fields are derived from userName, e.g. userName usuario1 gives first name
			// "Nombre usuario1" and last name "Apellido usuario1".
			user.setUserName(prop.getProperty(prefix + i + ".userName"));

			user.setFirstName("Nombre " + user.getUserName());
			user.setLastName("Apellido " + user.getUserName());
			user.setEmail(user.getUserName() + "@empresa.example");
			user.setFloor("15");
			user.setPhone("11223344");
			user.setPhoneExtension("4321");

			// With cap=07 and filial=15, the descriptions become "CAP 07" and "Filial 15"; the
			// same Cap instance is the login cap and the cap of every position.
			Cap cap = new Cap();
			cap.setCode(prop.getProperty(prefix + i + ".cap"));
			cap.setDescription("CAP " + cap.getCode());
			cap.setFilial(new Filial());
			cap.getFilial().setCode(prop.getProperty(prefix + i + ".filial"));
			cap.getFilial().setDescription(
					"Filial " + cap.getFilial().getCode());
			user.setLoginCap(cap);

			// A comma-separated list, e.g. "000001,000002" yields two Permissions, each using its
			// code as both code and name; StringUtils.split treats adjacent commas as one, so
			// empty codes are skipped.
			String[] permStrings = StringUtils.split(prop
					.getProperty(prefix + i + ".permissions"), ",");
			user.setPermissions(new ArrayList<Permission>());
			for (int j = 0; j < permStrings.length; j++) {
				String code = permStrings[j];

				Permission per = new Permission();
				per.setCode(code);
				per.setDescription("Permiso " + code);
				per.setName(code);

				user.getPermissions().add(per);
			}

			// The property key is spelled "possitions", and the file must use that spelling; each
			// code fills the position's id, number and code.
			String[] possStrings = StringUtils.split(prop
					.getProperty(prefix + i + ".possitions"), ",");
			user.setPositions(new ArrayList<FunctionalPosition>());
			for (int j = 0; j < possStrings.length; j++) {
				String code = possStrings[j];

				FunctionalPosition pos = new FunctionalPosition();
				pos.setCode(code);
				pos.setId(code);
				pos.setNumber(code);
				pos.setCap(cap);
				pos.setDescription("Functional Possition " + code);
				user.getPositions().add(pos);
			}
			// The user is stored only after all of its fields and lists are built.
			getUsersIntranet().put(key, user);
			
			i++;
			key = prop.getProperty(prefix + i + ".key");
		}
	}
	
	/**
	 * Reads the same file format and indexing as the intranet loader, but positions are not read
	 * and floor and extension are not set.
	 */
	private void loadUsersExtranet() throws IOException {
		
		InputStream io = null;
		try {
			if (getMockUsersExtranetLocation() != null) {
				io = getMockUsersExtranetLocation().getInputStream();
			}
		} catch (IOException e) {
			logger.warn("El archivo de mock " + getMockUsersExtranetLocation()
					+ " no es valido");
		}
		// Same check as the intranet loader: a missing or unreadable extranet location stops
		// startup with IllegalArgumentException.
		Assert.notNull(io, "El archivo configurado en mockUsersLocation es invalido ["+getMockUsersExtranetLocation()+"] para clase["+getSupportedClass()+"]");
		
		logger.debug("MOCK de usuarios por key habilitado desde [" + getMockUsersExtranetLocation().getFilename()+ "] para class["+getSupportedClass().getName()+"]");
		
		Properties prop = new Properties();
		try {
			prop.load(io);
		} finally {
			io.close();
		}

		int i = 0;
		String prefix = "user.";
		String key = prop.getProperty(prefix + i + ".key");

		while (key!=null) {
			logger.debug("MOCK KEY[" + key + "] para support class[" + getSupportedClass().getName() + "]");
			UserExtranet user = new UserExtranet();
			user.setUserName(prop.getProperty(prefix + i + ".userName"));

			user.setFirstName("Nombre " + user.getUserName());
			user.setLastName("Apellido " + user.getUserName());
			user.setEmail(user.getUserName() + "@empresa.example");
			user.setPhone("11223344");

			Cap cap = new Cap();
			cap.setCode(prop.getProperty(prefix + i + ".cap"));
			cap.setDescription("CAP " + cap.getCode());
			cap.setFilial(new Filial());
			cap.getFilial().setCode(prop.getProperty(prefix + i + ".filial"));
			cap.getFilial().setDescription(
					"Filial " + cap.getFilial().getCode());

			String[] permStrings = StringUtils.split(prop
					.getProperty(prefix + i + ".permissions"), ",");
			user.setPermissions(new ArrayList<Permission>());
			for (int j = 0; j < permStrings.length; j++) {
				String code = permStrings[j];

				Permission per = new Permission();
				per.setCode(code);
				per.setDescription("Permiso " + code);
				per.setName(code);

				user.getPermissions().add(per);
			}
			getUsersExtranet().put(key, user);
			
			i++;
			key = prop.getProperty(prefix + i + ".key");
		}
	}

	public Resource getMockUsersIntranetLocation() {
		return mockUsersIntranetLocation;
	}

	public void setMockUsersIntranetLocation(Resource mockUsersLocation) {
		this.mockUsersIntranetLocation = mockUsersLocation;
	}

	public Resource getMockUsersExtranetLocation() {
		return mockUsersExtranetLocation;
	}

	public void setMockUsersExtranetLocation(Resource mockUsersExtranetLocation) {
		this.mockUsersExtranetLocation = mockUsersExtranetLocation;
	}

	/**
	 * The loaders put users into whatever map is current, so a map set before afterPropertiesSet
	 * receives the loaded users.
	 */
	public Map<String, FrameworkUser> getUsersIntranet() {
		return usersIntranet;
	}

	public void setUsersIntranet(Map<String, FrameworkUser> users) {
		this.usersIntranet = users;
	}

	public Map<String, FrameworkUser> getUsersExtranet() {
		return usersExtranet;
	}

	public void setUsersExtranet(Map<String, FrameworkUser> users) {
		this.usersExtranet = users;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isFailIfNoPermission() {
		return failIfNoPermission;
	}

	public void setFailIfNoPermission(boolean failedIfNoPermission) {
		this.failIfNoPermission = failedIfNoPermission;
	}
}
