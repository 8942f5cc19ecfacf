package ar.com.landador.framework.persistence.dao;

/**
 * Interfaz simple que será implementada por todos los daos.
 */
public interface DataAccessObject
{

}
