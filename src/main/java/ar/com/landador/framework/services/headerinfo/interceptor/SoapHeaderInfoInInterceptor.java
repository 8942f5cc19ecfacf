/*
 * Reads identity and trace headers from an incoming SOAP message during unmarshalling and turns
 * them into thread state for the service call. The user name, application name, credentials,
 * message and trace id are each taken from an element in the service.framework.landador.com.ar
 * namespace. A present trace id replaces the framework context's current trace id and is also
 * saved to the log MDC through TraceSecurityContext. A non-empty user name is handed to the
 * configured SecurityContextFactory, and the result is installed in SecurityContextHolder. An
 * empty one either passes silently or, when failUserNotFound is set, aborts with a
 * FrameworkRuntimeException.
 */
package ar.com.landador.framework.services.headerinfo.interceptor;

import ar.com.landador.framework.context.ContextHolder;
import ar.com.landador.framework.exception.FrameworkRuntimeException;
import ar.com.landador.framework.security.context.service.IntranetUserSecurityContextFactory;
import ar.com.landador.framework.security.web.filter.TraceSecurityContext;
import ar.com.landador.framework.services.headerinfo.SoapHeaderInfo;

import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.interceptor.SoapHeaderInterceptor;
import org.apache.cxf.headers.Header;
import org.apache.cxf.interceptor.AbstractInDatabindingInterceptor;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.Phase;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.w3c.dom.Node;

public class SoapHeaderInfoInInterceptor extends
		AbstractInDatabindingInterceptor implements
		SoapHeaderInfo {
	private static final Log LOGGER = LogFactory
			.getLog(SoapHeaderInfoInInterceptor.class);

	/** Si es TRUE, se genera una excepcion cuando el usuario no es encontrado en el header **/
	private boolean failUserNotFound = false;
	
	/** El nombre de la aplicacion local, usado para crear el contexto de seguridad **/
	private String localApplicationName;
	
	/** Si es TRUE, el nombre de aplicacion del cliente se utiliza para crear el contexto de seguridad **/
	private boolean useClientApplicationName=true;

	/**
	 * Builds the security context from header values. The constructor sets an
	 * IntranetUserSecurityContextFactory, and the setter can replace it.
	 */
	private SecurityContextFactory securityContextfactory;

	/**
	 * Registered for the UNMARSHAL phase and ordered after SoapHeaderInterceptor within it.
	 */
	public SoapHeaderInfoInInterceptor() {
		super(Phase.UNMARSHAL);
		addAfter(SoapHeaderInterceptor.class.getName());
		setSecurityContextfactory(new IntranetUserSecurityContextFactory());
	}

	public void handleMessage(Message m) throws Fault {
		// The cast assumes a SOAP binding; any other Message type throws ClassCastException.
		SoapMessage message = (SoapMessage) m;

		// obtenemos los header properties del mensaje
		Header headerUserName = message.getHeader(new QName(
				"service.framework.landador.com.ar", "userName"));
		Header headerAppName = message.getHeader(new QName(
				"service.framework.landador.com.ar", "appName"));
		Header headerCredentials = message.getHeader(new QName(
				"service.framework.landador.com.ar", "credentials"));
		Header headerMessage = message.getHeader(new QName(
				"service.framework.landador.com.ar", "message"));
		Header headerTraceId = message.getHeader(new QName(
				"service.framework.landador.com.ar", "traceId"));
		

		// Each header value is the text of the first child node of the header's DOM element. A
		// missing header, or an element with no child, leaves the default: "" for userName,
		// appName and credentials, null for message and traceId.
		String userName = "";
		if (headerUserName != null && headerUserName.getObject() != null
				&& ((Node) headerUserName.getObject()).getFirstChild() != null) {
			userName = ((Node) headerUserName.getObject()).getFirstChild().getNodeValue();
		}

		String clientApplicationName = "";
		if (headerAppName != null && headerAppName.getObject() != null
				&& ((Node) headerAppName.getObject()).getFirstChild() != null) {
			clientApplicationName = ((Node) headerAppName.getObject()).getFirstChild().getNodeValue();
		}
		
		String credentials = "";
		if (headerCredentials != null && headerCredentials.getObject() != null
				&& ((Node) headerCredentials.getObject()).getFirstChild() != null) {
			credentials = ((Node) headerCredentials.getObject()).getFirstChild().getNodeValue();
		}
		
		String messageContext = null;
		if (headerMessage != null && headerMessage.getObject() != null
				&& ((Node) headerMessage.getObject()).getFirstChild() != null) {
			messageContext = ((Node) headerMessage.getObject()).getFirstChild().getNodeValue();
			LOGGER.warn("Message from Client: " + messageContext);

		}

		String traceId = null;
		if (headerTraceId != null && headerTraceId.getObject() != null
				&& ((Node) headerTraceId.getObject()).getFirstChild() != null) {
			traceId = ((Node) headerTraceId.getObject()).getFirstChild().getNodeValue();
			// Only a header with content replaces the context's trace id; otherwise the existing
			// one is kept.
			ContextHolder.getContext().overrideCurrentTraceId(traceId);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Trace ID from Client: " + traceId);
			}
		}

		// si el userName viene en el header creamos el contexto de seguridad con los datos recibidos.
		if(!"".equals(userName)){
			// With useClientApplicationName true (the default) the appName header value is passed;
			// with it false, localApplicationName is passed instead. For example, header appName
			// "A" with localApplicationName "B" and the flag false gives "B".
			SecurityContext securityContext = getSecurityContextfactory().create(userName, useClientApplicationName?clientApplicationName:localApplicationName, credentials);
			SecurityContextHolder.setContext(securityContext);
 		}else{
 			// failUserNotFound defaults to false, so a request without a user name leaves
 			// SecurityContextHolder untouched and proceeds.
 			if(failUserNotFound){
 				// tiramos una excepcion ya que dejamos seteado que se falle cuando no encontremos el usuario en el header.
 				throw new FrameworkRuntimeException("El usuario en el header es requerido.");
 			}
 		}
		
		if(traceId != null){
			// Saved only when the client sent a trace id, with an empty custom value.
			TraceSecurityContext.saveTraceInfo(traceId,"");
		}
	}

	/* (non-Javadoc)
	 * @see ar.com.landador.framework.services.headerinfo.SoapHeaderInfo#isFailUserNotFound()
	 */
	public boolean isFailUserNotFound() {
		return this.failUserNotFound;
	}

	/* (non-Javadoc)
	 * @see ar.com.landador.framework.services.headerinfo.SoapHeaderInfo#setFailUserNotFound(boolean)
	 */
	public void setFailUserNotFound(boolean failUserNotFound) {
		this.failUserNotFound = failUserNotFound;
	}

	public void setSecurityContextfactory(SecurityContextFactory securityContextfactory)
	{
		this.securityContextfactory = securityContextfactory;
	}

	private SecurityContextFactory getSecurityContextfactory()
	{
		return securityContextfactory;
	}

	public void setLocalApplicationName(String applicationName) {
		this.localApplicationName = applicationName;
	}

	public void setUseClientApplicationName(boolean useRemoteApplicationName) {
		this.useClientApplicationName = useRemoteApplicationName;
	}

}
