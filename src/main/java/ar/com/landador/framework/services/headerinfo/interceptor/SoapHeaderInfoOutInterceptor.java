/*
 * Adds identity and trace headers to outgoing SOAP requests, using the same namespace and element
 * names that SoapHeaderInfoInInterceptor reads. For each message it starts from configured
 * defaults for appName, userName and credentials. It then overwrites them with what the current
 * Spring Security authentication and framework context provide. These, plus a diagnostic message
 * and a trace id, are attached as five headers. The constructor probes the classpath for the
 * framework and Spring Security holder classes and switches off the matching lookups when either
 * is missing. A JAXBException while building headers is logged instead of failing the call.
 */
package ar.com.landador.framework.services.headerinfo.interceptor;

import ar.com.landador.framework.context.ContextHolder;
import ar.com.landador.framework.security.model.authentication.FrameworkAuthenticationImpl;
import ar.com.landador.framework.security.model.authentication.request.AbstractFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.services.headerinfo.SoapHeaderInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.interceptor.AbstractSoapInterceptor;
import org.apache.cxf.binding.soap.interceptor.SoapHeaderOutFilterInterceptor;
import org.apache.cxf.headers.Header;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.jaxb.JAXBDataBinding;
import org.apache.cxf.phase.Phase;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Interceptor utilizado para incluir las propiedades de un usuario en el header
 * del mensaje SOAP al realizar el requerimiento al WebService
 * 
 */
public class SoapHeaderInfoOutInterceptor extends AbstractSoapInterceptor
		implements SoapHeaderInfo {
	private static final Log LOGGER = LogFactory
			.getLog(SoapHeaderInfoOutInterceptor.class);

	/**
	 * Configured fallbacks. When left null, userName becomes "anonymous", appName "undefined" and
	 * credentials the empty string.
	 */
	private String defaultAppName;
	private String defaultUserName;
	private String defaultCredentials;
	/**
	 * Both flags start true, and the constructor sets them false when the corresponding class
	 * cannot be loaded; the setters can also change them.
	 */
	private boolean isSecurityComponenteEnabled = true;
	private boolean isFrameworkEnabled = true;

	public SoapHeaderInfoOutInterceptor() {
		// Runs in the PRE_LOGICAL phase, ordered after SoapHeaderOutFilterInterceptor.
		super(Phase.PRE_LOGICAL);
		addAfter(SoapHeaderOutFilterInterceptor.class.getName());
		// verificamos que el framework y el componente de seguridad esten disponibles para ser utilizados.
		// si es que no lo estan, modificamos el comportamiento de la rutina de seteo de valores.
		LOGGER.debug("Verificando integracion con Framework 2");
		try {
			Class.forName("ar.com.landador.framework.context.ContextHolder");
		} catch (ClassNotFoundException e) {
			LOGGER.debug("No integrado con el framework");
			this.setFrameworkEnabled(false);
		}
		try {
			Class.forName("org.springframework.security.core.context.SecurityContextHolder");
		} catch (ClassNotFoundException e) {
			LOGGER.debug("No integrado con el componente de seguridad");
			this.setSecurityComponenteEnabled(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.cxf.phase.Interceptor#handleMessage(org.apache.cxf.message
	 * .Message)
	 */
	public void handleMessage(SoapMessage message) throws Fault {

		try {
			// Defaults are filled first, so every key that extractDataFromSecurityContext leaves
			// untouched still has a value; "message" gets no default.
			Map<String, String> securityInfo = getDefaultValues();
			securityInfo = extractDataFromSecurityContext(securityInfo);
			String traceId = getCurrentTraceId();

			JAXBElement<String> userName = new JAXBElement<String>(
					new QName("service.framework.landador.com.ar", "userName"),
					String.class, null, securityInfo.get("userName"));
			JAXBElement<String> appName = new JAXBElement<String>(new QName(
					"service.framework.landador.com.ar", "appName"), String.class,
					null, securityInfo.get("appName"));
			JAXBElement<String> credentials = new JAXBElement<String>(new QName(
					"service.framework.landador.com.ar", "credentials"), String.class,
					null, securityInfo.get("credentials"));
			// The message entry exists only if some fallback path wrote one. When app name, user
			// and credentials are all found on a Framework authentication, the map has no message
			// key and this header carries a null value.
			JAXBElement<String> securityMessage = new JAXBElement<String>(new QName(
					"service.framework.landador.com.ar", "message"), String.class,
					null, securityInfo.get("message"));
			JAXBElement<String> traceIdJAXB = new JAXBElement<String>(new QName(
					"service.framework.landador.com.ar", "traceId"), String.class,
					null, traceId);
			// Each header gets its own JAXBDataBinding for String. Building one can throw
			// JAXBException, and headers added before such a failure stay on the message.
			message.getHeaders().add(
					new Header(new QName("service.framework.landador.com.ar",
							"userName"), userName,
							new JAXBDataBinding(new Class[] { String.class })));

			message.getHeaders().add(
					new Header(new QName("service.framework.landador.com.ar",
							"appName"), appName, new JAXBDataBinding(
							new Class[] { String.class })));
			
			message.getHeaders().add(
					new Header(new QName("service.framework.landador.com.ar",
							"credentials"), credentials, new JAXBDataBinding(
							new Class[] { String.class })));
			
			message.getHeaders().add(
					new Header(new QName("service.framework.landador.com.ar",
							"message"), securityMessage, new JAXBDataBinding(
							new Class[] { String.class })));
			
			message.getHeaders().add(
					new Header(new QName("service.framework.landador.com.ar",
							"traceId"), traceIdJAXB, new JAXBDataBinding(
							new Class[] { String.class })));
		} catch (JAXBException j) {
			LOGGER.error("No es posible enviar informaci\u00ef\u00bf\u00bdn en el header del servicio.", j);
		}
	}

	/**
	 * Fills the map in place and returns the same instance. Each fallback branch overwrites the
	 * single message entry, so only the last note survives. For example, with a non-Framework
	 * authentication and no framework context, the message first says the user was not
	 * authenticated through Framework 2. It is then replaced by the note about the missing
	 * context, while appName keeps its default.
	 */
	protected Map<String, String> extractDataFromSecurityContext(
			Map<String, String> map) {

		if (isSecurityComponenteEnabled()) {
			if (SecurityContextHolder.getContext() != null) {
				Authentication auth = SecurityContextHolder.getContext().getAuthentication();
				// A null authentication also fails this instanceof check and takes the
				// non-Framework branch.
				if (auth instanceof FrameworkAuthenticationImpl) {
					FrameworkAuthenticationImpl fwkAuth = (FrameworkAuthenticationImpl) auth;
					extractFromFrameworkAuthentication(fwkAuth, map);

				} else {
					LOGGER.debug("El usuario logeado no se autentico utilizando Framework 2");
					map.put("message", "El usuario logeado no se autentico utilizando Framework 2");
					if (ContextHolder.getContext() != null) {
						map.put("appName", ContextHolder.getContext().getApplicationName());
					} else {
						LOGGER.debug("No existe el contexto de la aplicacion, retornando valor de appName default");
						map.put("message", "No existe el contexto de la aplicacion, retornando valor de appName default");
					}
				}
			} else {
				LOGGER.debug("No hay ningun usuario autenticado");
				map.put("message", "No hay ning\u00c3\u00ban usuario autenticado");
			}
		} else {
			// Without Spring Security only appName is resolved, from the framework context;
			// userName and credentials keep their defaults.
			LOGGER.debug("Aplicacion no integrada con Framework de seguridad, recuperando informacion de contexto");
			map.put("message", "Aplicacion no integrada con Framework de seguridad");
			if (ContextHolder.getContext() != null) {
				map.put("appName", ContextHolder.getContext().getApplicationName());
			}
		}
		return map;
	}

	/**
	 * Uses the framework context's current trace id when the framework is enabled and a context
	 * exists. Otherwise it returns a fresh random UUID, so each such call gets a new id unrelated
	 * to any incoming one.
	 */
	private String getCurrentTraceId() {
		if (isFrameworkEnabled()) {
			if (ContextHolder.getContext() != null) {
				return ContextHolder.getContext().getCurrentTraceId();
			}
		}
		return UUID.randomUUID().toString();
	}

	private Map<String, String> getDefaultValues() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appName", getAppNameForNullValue());
		map.put("userName", getUserNameForNullValue());
		map.put("credentials", getCredentialsForNullValue());
		return map;
	}

	/**
	 * Copies appName, userName and credentials from the Framework authentication, each one
	 * independently. Any value that cannot be read keeps its default and records a message. The
	 * application name falls back first to the framework context, then to the default.
	 */
	private void extractFromFrameworkAuthentication(
			FrameworkAuthenticationImpl auth, Map<String, String> map) {

		if (auth.getApplicationName() != null) {
			map.put("appName", auth.getApplicationName());
		} else {
			LOGGER.debug("No se encuentra el nombre de la aplicacion en el contexto de seguridad, extrayendo de contexto FWK2");
			map.put("message", "No se encuentra el nombre de la aplicacion en el contexto de seguridad, extrayendo de contexto FWK2");
			if (ContextHolder.getContext() != null) {
				map.put("appName", ContextHolder.getContext().getApplicationName());
			} else {
				LOGGER.debug("No existe el contexto de la aplicacion, retornando valor de appName default");
				map.put("message", "No existe el contexto de la aplicacion, retornando valor de appName default");
			}
		}

		if (auth.getAuthenticatedUser() != null) {
			map.put("userName", auth.getAuthenticatedUser().getUsername());
		} else {
			LOGGER.debug("El usuario todavia no fue autenticado");
			map.put("message", "El usuario todavia no fue autenticado");
		}

		// Credentials are taken only from an AbstractFrameworkAuthenticationRequestToken whose
		// inner credentials render to a non-empty string via toString(). For example, inner
		// credentials of "" keep the default credentials and set a warning message.
		if (auth.getCredentials() != null) {
			if (auth.getCredentials() instanceof AbstractFrameworkAuthenticationRequestToken) {
				Object credentials = ((AbstractFrameworkAuthenticationRequestToken) auth.getCredentials()).getCredentials();
				if (credentials != null && !"".equals(credentials.toString())) {
					map.put("credentials", credentials.toString());
				} else {
					LOGGER.warn("No se encuentran las credenciales utilizadas para autenticar el usuario");
					map.put("message", "No se encuentran las credenciales utilizadas para autenticar el usuario");
				}
			} else {
				LOGGER.warn("El usuario fue autenticado utililizando credenciales no soportadas por este componente");
				map.put("message", "El usuario fue autenticado utililizando credenciales no soportadas por este componente");
			}
		} else {
			LOGGER.warn("No es posible obtener las credenciales desde el Usuario");
			map.put("message", "No es posible obtener las credenciales desde el Usuario");
		}
	}

	private String getAppNameForNullValue() {
		if (this.getDefaultAppName() != null) {
			return this.getDefaultAppName();
		} else {
			return "undefined";
		}
	}

	private String getUserNameForNullValue() {
		if (this.getDefaultUserName() != null) {
			return this.getDefaultUserName();
		} else {
			return "anonymous";
		}
	}
	
	private String getCredentialsForNullValue() {
		if (this.getDefaultCredentials() != null) {
			return this.getDefaultCredentials();
		} else {
			return "";
		}
	}

	public String getDefaultAppName() {
		return this.defaultAppName;
	}

	public void setDefaultAppName(String defaultAppName) {
		this.defaultAppName = defaultAppName;
	}

	public String getDefaultUserName() {
		return this.defaultUserName;
	}

	public void setDefaultUserName(String defaultUserName) {
		this.defaultUserName = defaultUserName;
	}

	public boolean isSecurityComponenteEnabled() {
		return this.isSecurityComponenteEnabled;
	}

	/**
	 * Setting this false makes extractDataFromSecurityContext skip SecurityContextHolder entirely
	 * and resolve only appName.
	 */
	public void setSecurityComponenteEnabled(boolean isSecurityComponenteEnabled) {
		this.isSecurityComponenteEnabled = isSecurityComponenteEnabled;
	}

	public boolean isFrameworkEnabled() {
		return this.isFrameworkEnabled;
	}

	/**
	 * Setting this false makes getCurrentTraceId skip the framework context and always generate a
	 * UUID.
	 */
	public void setFrameworkEnabled(boolean isFrameworkEnabled) {
		this.isFrameworkEnabled = isFrameworkEnabled;
	}

	public String getDefaultCredentials() {
		return defaultCredentials;
	}

	public void setDefaultCredentials(String defaultCredentials) {
		this.defaultCredentials = defaultCredentials;
	}

}
