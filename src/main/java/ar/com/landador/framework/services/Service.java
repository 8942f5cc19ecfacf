package ar.com.landador.framework.services;

/**
 * Marca de las interfaces de servicios SOAP.
 */
public interface Service {
}
