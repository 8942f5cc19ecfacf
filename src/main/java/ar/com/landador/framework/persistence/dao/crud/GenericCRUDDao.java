package ar.com.landador.framework.persistence.dao.crud;

import ar.com.landador.framework.persistence.dao.DataAccessObject;
import ar.com.landador.framework.persistence.dao.filter.Filter;
import ar.com.landador.framework.persistence.dao.filter.Page;
import ar.com.landador.framework.persistence.dao.filter.Result;
import ar.com.landador.framework.persistence.exception.PersistenceException;

import java.io.Serializable;
import java.util.List;

/**
 * Interfaz generica para persistir un tipo T
 */
public interface GenericCRUDDao<T>  extends DataAccessObject
{

  /**
   * Retorna todos los objetos de tipo T dentro del DAO
   * @return lista de todos los objetos
   * @throws PersistenceException en caso de que la base esté caida o no se puedan recuperar los registros
   */
  List<T> getAll() throws PersistenceException;
  
  /**
   * Retorna el objeto de tipo T del DAO  con el id suministrado
   * @param id identificador del objeto a recuperar
   * @return objeto de tipo T
   * @throws PersistenceException en caso de que la base este caida o no se pueda recuperar el registro
   */
  T getById(Serializable id) throws PersistenceException;

  /**
   * Guarda el objeto si el id es null o lo actualiza en caso contrario
   * @param instance objeto a persistir
   * @return el objeto persistido
   * @throws PersistenceException en caso de que no se pueda persistir
   */
  T saveOrUpdate(T instance) throws PersistenceException;
  
  /**
   * Guarda el objeto si el id es null
   * @param instance objeto a persistir
   * @return el objeto persistido
   * @throws PersistenceException en caso de que no se pueda persistir
   */
  T saveNew(T instance) throws PersistenceException;

  /**
   * Elimina el objeto persistido
   * @param instance objeto a eliminar
   * @throws PersistenceException en caso de que no se pueda borrar
   */
  void delete(T instance) throws PersistenceException;

  /**
   * Retorna una vista paginada sin filtrar
   * @param page pagina que se necesita recuperar
   * @return Result con el resultado
   * @throws PersistenceException en caso de que no se pueda recuperar la informacion
   */
  Result<T> getAll(final Page page) throws PersistenceException;
  
  /**
   * Retorna una vista paginada aplicando el filtro aceptado enviado, se recomienda que el hash code y el equals esten implementados
   * @param filter filtro a aplicar
   * @param page pagina que se necesita recuperar
   * @return Result con el resultado
   * @throws PersistenceException en caso de que no se pueda recuperar la informacion
   */
   Result<T> getAll (final Filter filter, final Page page) throws PersistenceException;

   /**
    * Cuenta la cantidad de resultados para un filtro
    * @param filter filtro a aplicar
    * @return cantidad de resultados
    * @throws PersistenceException en caso de que no se pueda recuperar la informacion
    */
   int count(Filter filter) throws PersistenceException;
}
