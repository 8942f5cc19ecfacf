/*
 * In-memory implementation of the generic CRUD contract. It loads its entities from an XML
 * classpath resource with Castor when Spring calls afterPropertiesSet. Each loaded or saved
 * instance is stored in a map under the string value of its id property, read through BeanUtils,
 * so lookups, duplicate checks and deletes all compare those strings. type must be set before
 * initialization. The data location defaults to a path built from the type, and an optional Castor
 * mapping replaces the default binding. The paged getAll variants and count are not supported and
 * throw IllegalArgumentException.
 */
package ar.com.landador.framework.persistence.dao.crud.impl.mock;

import ar.com.landador.framework.persistence.dao.DataAccessObject;
import ar.com.landador.framework.persistence.dao.crud.GenericCRUDDao;
import ar.com.landador.framework.persistence.dao.filter.Filter;
import ar.com.landador.framework.persistence.dao.filter.Page;
import ar.com.landador.framework.persistence.dao.filter.Result;
import ar.com.landador.framework.persistence.exception.PersistenceException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.StringUtils;
import org.xml.sax.InputSource;

/**
 * DAO de mokeo que carga en memoria los datos de un archivo XML.
 */
public class GenericCRUDDaoMOCKImpl<T> implements DataAccessObject, GenericCRUDDao<T>, InitializingBean
{
    /** define un contenedor de logs para el debug */
    private static final Logger logger = Logger.getLogger(GenericCRUDDaoMOCKImpl.class);

    /**
     * Required: afterPropertiesSet rejects null, and the default data path is derived from this
     * class's package and simple name.
     */
    private Class<T> type = null;

    /**
     * Holds a classpath resource path that afterPropertiesSet opens; when it is null,
     * initialization fills in the default path.
     */
    private String castorXmlContent;

    /**
     * Classpath path of a Castor mapping file; null makes Castor unmarshal without a mapping.
     */
    private String castorMappingLocation;

    /**
     * Bean property read through BeanUtils to build each map key; it is used both at load time and
     * on every save, delete and lookup.
     */
    private String idProperty = "id";

    /**
     * Keys are the string form of the id property, so an id of 5 is stored under "5".
     */
    private Map<String, T> entities = new HashMap<String, T>();

    public void delete(T instance) throws PersistenceException
    {
        // A missing key is reported as PersistenceException; the key is computed again for the
        // removal.
        if (!entities.containsKey(getKeyForMap(instance)))
        {
            throw new PersistenceException("Object not found ");
        }
        entities.remove(getKeyForMap(instance));
    }

    public List<T> getAll() throws PersistenceException
    {
        // Returns a new list, so changes to it leave the map untouched; order follows HashMap
        // iteration and is not defined.
        return new ArrayList<T>(entities.values());
    }

    public T getById(Serializable id) throws PersistenceException
    {
        // Uses toString so it matches keys built by BeanUtils; for example, a Long 5 finds the
        // entry stored under "5". Returns null when absent, and a null id throws
        // NullPointerException.
        return entities.get(id.toString());
    }

    public T saveNew(T instance) throws PersistenceException
    {
        // Unlike saveOrUpdate, which silently replaces an entry with the same key, a new instance
        // must not reuse an existing key.
        if (entities.containsKey(getKeyForMap(instance)))
        {
            throw new PersistenceException("Duplicated Key ");
        }
        entities.put(getKeyForMap(instance), instance);
        return instance;
    }

    public T saveOrUpdate(T instance) throws PersistenceException
    {
        entities.put(getKeyForMap(instance), instance);
        return instance;
    }

    public Class<T> getType()
    {
        return type;
    }

    public void setType(Class<T> type)
    {
        this.type = type;
    }

    private String getKeyForMap(T instance)
    {
        try
        {
            // BeanUtils returns the property converted to a String; any failure, such as a missing
            // or unreadable property, is wrapped in PersistenceException.
            return BeanUtils.getProperty(instance, idProperty);
        }
        catch (Throwable t)
        {
            throw new PersistenceException(t.getMessage(), t);
        }
    }

    /**
     * inicia los datos del DAO
     * 
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     * @throws MarshalException
     * @throws ValidationException
     * @throws IllegalArgumentException
     * @throws MappingException
     * @throws IOException
     */
    @SuppressWarnings("unchecked")
    public void afterPropertiesSet() throws IllegalArgumentException, ValidationException, MarshalException, MappingException, IOException
    {
        if (type == null)
        {
            throw new IllegalArgumentException("debe setear el type del dao crud mock con la clase");
        }
        if (castorXmlContent == null)
        {
            String path = StringUtils.replace(type.getPackage().getName(), ".", "/");
            // For example, type a.b.Item gives "a/b/Item-mock.xml", resolved relative to the
            // classpath root.
            castorXmlContent = path + "/" + type.getSimpleName() + "-mock.xml";
            logger.debug("Se utilizara la ubicacion por default para el contenido mock [" + castorXmlContent + "]");
        }
        if (castorMappingLocation == null)
        {
            logger.warn("No se configuro mapping de castor, se utilizara configuracion por default");
        }

        // The context class loader is used, so the resource is looked up on the calling thread's
        // classpath.
        InputStream ioS = Thread.currentThread().getContextClassLoader().getResourceAsStream(castorXmlContent);

        if (ioS == null)
        {
            throw new IllegalArgumentException("no se encontro el archivo con los datos mock " + getCastorXmlContent());
        }

        InputSource input = new InputSource(ioS);
        // The data file is read with ISO-8859-1 set as the input encoding.
        input.setEncoding("ISO-8859-1");
        List<T> l;
        try
        {
            if (castorMappingLocation == null)
            {
                l = (List<T>) Unmarshaller.unmarshal(ArrayList.class, input);
            }
            else
            {
                // El mapping se carga del classpath, igual que el contenido mock.
                Mapping mapping = new Mapping();
                mapping.loadMapping(new InputSource(Thread.currentThread().getContextClassLoader().getResourceAsStream(castorMappingLocation)));
                Unmarshaller unmarshaller = new Unmarshaller(ArrayList.class);
                unmarshaller.setMapping(mapping);
                l = (List<T>) unmarshaller.unmarshal(input);
            }
        }
        finally
        {
            // Closes the data stream even when unmarshalling throws.
            ioS.close();
        }
        logger.debug("MOCK [" + getType() + "]Parseado, elementos [" + l.size() + "]");
        for (T instance : l)
        {
            // Entries are added with put, so two records with the same id in the file leave only
            // the later one. A record whose id cannot be read aborts initialization with
            // PersistenceException.
            String key = getKeyForMap(instance);
            entities.put(key, instance);
        }
    }

    /**
     * @return the castorXmlContent
     */
    public String getCastorXmlContent()
    {
        return castorXmlContent;
    }

    /**
     * @param castorXmlContent the castorXmlContent to set
     */
    public void setCastorXmlContent(String castorXmlContent)
    {
        this.castorXmlContent = castorXmlContent;
    }

    /**
     * @return the castorMappingLocation
     */
    public String getCastorMappingLocation()
    {
        return castorMappingLocation;
    }

    /**
     * @param castorMappingLocation the castorMappingLocation to set
     */
    public void setCastorMappingLocation(String castorMappingLocation)
    {
        this.castorMappingLocation = castorMappingLocation;
    }

    /**
     * @return the idProperty
     */
    public String getIdProperty()
    {
        return idProperty;
    }

    /**
     * Keys are computed with the current value, so it must be set before afterPropertiesSet;
     * changing it later makes new keys disagree with the ones already loaded.
     */
    public void setIdProperty(String idProperty)
    {
        this.idProperty = idProperty;
    }

    public Result<T> getAll(Page page) throws PersistenceException
    {
        // Unsupported here, and it throws an unchecked IllegalArgumentException rather than
        // PersistenceException; the same applies to the filtered getAll and to count.
        throw new IllegalArgumentException("Not implemented");
    }

    public Result<T> getAll(Filter filter, Page page) throws PersistenceException
    {
        throw new IllegalArgumentException("Not implemented");
    }

    public int count(Filter filter) throws PersistenceException
    {
        throw new IllegalArgumentException("Not implemented");
    }

}
