package ar.com.landador.framework.services.headerinfo;

/**
 * Marca de los interceptores CXF que llevan la informacion del usuario en el header SOAP.
 */
public interface SoapHeaderInfo {
}
