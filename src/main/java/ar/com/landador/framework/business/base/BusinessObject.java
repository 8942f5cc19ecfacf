package ar.com.landador.framework.business.base;

/**
 * Interfaz general para las entidades de negocio.
 * 
 * Es solo un 'tag' para encontrar posteriormente.
 */
public interface BusinessObject {
}
