/*
 * Declares the JAX-WS SOAP contract for looking up companies, their branches, their CAPs and
 * building data. Every operation takes strings and returns one string, which DatosEmpresasMock
 * fills with XML.
 */
package ar.com.landador.framework.service.intranet.impl;

import ar.com.landador.framework.services.Service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(name = "datosEmpresas")
public interface DatosEmpresas extends Service{
	@WebMethod(operationName = "ObtenerEmpresas", action = "${nameSpace}ObtenerEmpresas")
	public String obtenerEmpresas();
	
	@WebMethod(operationName = "ObtenerFiliales", action = "${nameSpace}ObtenerFiliales")
	public String obtenerFiliales(@WebParam(name = "empreNro") String empreNro);
	
	/**
	 * The three arguments go on the wire as codFilial, empreNro and traerFilial, and traerFilial
	 * is sent as text, not as a boolean.
	 */
	@WebMethod(operationName = "ObtenerCAPs", action = "${nameSpace}ObtenerCAPs")
	public String obtenerCAPs(@WebParam(name = "codFilial") String codigoFilial,
			@WebParam(name = "empreNro") String empreNro,
			@WebParam(name = "traerFilial" )String traerFilial);
	
	@WebMethod(operationName = "DatosEdificio", action = "${nameSpace}DatosEdificio")
	public String datosEdificio(@WebParam(name="codFilial") String codigoFilial,
			@WebParam(name="codCap") String codigoCap);
}
