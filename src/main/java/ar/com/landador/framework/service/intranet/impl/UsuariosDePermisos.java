/*
 * Declares SOAP operations that list permissions and list the users who hold given permissions.
 */
package ar.com.landador.framework.service.intranet.impl;

import ar.com.landador.framework.services.Service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * Sets serviceName where the sibling interfaces set name, so the port type keeps the JAX-WS
 * default name, which is the interface's simple name.
 */
@WebService(serviceName = "usuariosDePermisos")
public interface UsuariosDePermisos extends Service {
	@WebMethod(operationName = "ObtenerListadoDePermisos", action = "${nameSpace}ObtenerListadoDePermisos")
	public String obtenerListadoDePermisos(@WebParam(name = "permiso") String permiso);
	
	@WebMethod(operationName = "ObtenerUsuarios", action = "${nameSpace}ObtenerUsuarios")
	public String obtenerUsuarios(@WebParam(name = "permisos") String permisos);
}
