/*
 * Declares SOAP operations for login, for fetching personal data with credentials, and for an MD5
 * helper, all exchanged as strings.
 */
package ar.com.landador.framework.service.intranet.impl;

import ar.com.landador.framework.services.Service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(name = "wsLogin")
public interface WSLogin extends Service{
	@WebMethod(operationName = "ObtenerDatosPersonales", action = "${nameSpace}ObtenerDatosPersonales")
	public String obtenerDatosPersonales(@WebParam(name = "username") String username, 
			@WebParam(name = "password") String password);
	
	/**
	 * The Java parameter clientSolicitante goes on the wire as aplicacion, the name the other
	 * services use for the application.
	 */
	@WebMethod(operationName = "login", action = "${nameSpace}login")
	public String login(@WebParam(name = "aplicacion") String clientSolicitante,
			@WebParam(name = "username") String username,
			@WebParam(name = "password") String password);
	
	/**
	 * This runs as a remote operation, so each call is a SOAP round trip.
	 */
	@WebMethod(operationName = "aplicarMD5", action = "${nameSpace}aplicarMD5")
	public String aplicarMD5(@WebParam(name = "entrada") String entrada);
}
