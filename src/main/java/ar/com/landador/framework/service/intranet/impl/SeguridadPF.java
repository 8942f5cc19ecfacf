/*
 * Declares SOAP operations that fetch a user's personal data and the permissions a user holds in
 * an application, either by clave or by usuario.
 */
package ar.com.landador.framework.service.intranet.impl;

import ar.com.landador.framework.services.Service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(name = "seguridadPF")
public interface SeguridadPF extends Service{
	/**
	 * The Java parameter username goes on the wire as clave, the same element name that
	 * ObtenerPermisos uses.
	 */
	@WebMethod(operationName = "ObtenerDatosPersonales", action = "${nameSpace}ObtenerDatosPersonales")
	public String obtenerDatosPersonales(@WebParam(name = "clave") String username);
	
	/**
	 * Differs from ObtenerPermisos only in naming its second element usuario instead of clave.
	 */
	@WebMethod(operationName = "ObtenerPermisosConUsuario", action = "${nameSpace}ObtenerPermisosConUsuario")
	public String obtenerPermisosConUsuario(@WebParam(name = "aplicacion") String aplicacion,
			@WebParam(name = "usuario") String usuario);
	
	@WebMethod(operationName = "ObtenerPermisos", action = "${nameSpace}ObtenerPermisos")
	public String obtenerPermisos(@WebParam(name = "aplicacion") String aplicacion,
			@WebParam(name = "clave") String clave);
}
