/*
 * Declares a one-operation SOAP contract that returns personal data as a string.
 */
package ar.com.landador.framework.service.intranet.impl;

import ar.com.landador.framework.services.Service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(name = "datospersonales")
public interface DatosPersonales extends Service {
	/**
	 * The Java parameter NumeroDocumento is sent on the wire under the element name username.
	 */
	@WebMethod(operationName="ObtenerDatosPersonales", action="${nameSpace}ObtenerDatosPersonales")
	public String obtenerDatosPersonales(@WebParam(name="username") String NumeroDocumento);
}
