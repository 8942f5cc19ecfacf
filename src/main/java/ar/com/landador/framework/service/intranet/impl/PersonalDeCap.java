/*
 * Declares a SOAP operation that lists users for a branch code, a CAP code and a positions string.
 */
package ar.com.landador.framework.service.intranet.impl;

import ar.com.landador.framework.services.Service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(name = "personalDeCAP")
public interface PersonalDeCap extends Service {
	/**
	 * All three filters travel as plain strings, and puestos is one string rather than a list.
	 */
	@WebMethod(operationName = "ObtenerUsuarios", action = "${nameSpace}ObtenerUsuarios")
	public String obtenerUsuarios(@WebParam(name = "codFilial") String codFilial,
			@WebParam(name = "codCAP") String codCAP,
			@WebParam(name = "puestos") String puestos);
}
