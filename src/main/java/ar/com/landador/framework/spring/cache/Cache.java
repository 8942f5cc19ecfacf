package ar.com.landador.framework.spring.cache;

import java.io.Serializable;
import java.util.Set;

/**
 * Esta interface provee una abstraccion a la implementacion de cache utilizada en el framework de OSDE. Es responsabilidad del framework
 * proveer implementaciones concretas de este contrato de cache, tales como EhCache o Infinispan. La libreria debe ser agnostica
 * a la implementacion de cache utilizada.
 */
public interface Cache {

    /**
     * Inserta un valor en la cache
     * 
     * @param key
     *            key
     * @param object
     *            valor
     */
    void put(Serializable key, Object object);

    /**
     * Obtiene un valor asociado a una key en la cache
     * 
     * @param key
     *            key
     * @return el valor asociado a la key si existe. En caso contrario -> null
     */
    Object get(Serializable key);

    /**
     * Remueve un valor en la cache
     * 
     * @param key
     *            key
     */
    void remove(Serializable key);

    /**
     * Remueve todos los objetos en la cache
     */
    void removeAll();

    /**
     * Verifica si una key se encuentra presente en la cache
     * 
     * @param key
     *            La key buscada
     * @return verdadero si la tiene asi
     */
    boolean isKeyInCache(Object key);

    /**
     * Retorna todas las keys presentes en la cache
     * 
     * @return las keys almacenadas en la cache
     */
    Set<Serializable> getKeys();

}
