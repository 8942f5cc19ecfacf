/*
 * Declares a single SOAP operation that returns user information for an extranet token, an
 * application and a user id.
 */
package ar.com.landador.framework.service.intranet.impl;

import ar.com.landador.framework.services.Service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(name="extranetWS")
public interface ExtranetWS extends Service{
	/**
	 * Clients never see the Java name UUID_Tocken; the element they send is
	 * tokenAutorizacionExtranet.
	 */
	@WebMethod(operationName="obtenerInfoUsuario", action="${nameSpace}obtenerInfoUsuario")
	public String obtenerInfoUsuario(@WebParam(name="tokenAutorizacionExtranet") String UUID_Tocken
			,@WebParam(name="aplicacion") String aplicacion,@WebParam(name="userId") String userId);
}
