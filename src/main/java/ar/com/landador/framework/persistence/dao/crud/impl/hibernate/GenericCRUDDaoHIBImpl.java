/*
 * Hibernate-backed implementation of the generic CRUD contract for the entity class held in type.
 * The simple CRUD methods delegate straight to Spring's HibernateTemplate. The paged getAll and
 * count run Criteria queries inside callbacks passed to execute, which turns Spring's
 * DataAccessException into PersistenceException. The paged getAll builds the row list and page
 * first, then sets the total from one of three sources: the page's cached total, the list size on
 * a short first page, or a separate count query with the same filter. type must be set before the
 * loading, paging or counting methods are used.
 */
package ar.com.landador.framework.persistence.dao.crud.impl.hibernate;

import ar.com.landador.framework.persistence.dao.DataAccessObject;
import ar.com.landador.framework.persistence.dao.crud.GenericCRUDDao;
import ar.com.landador.framework.persistence.dao.filter.Filter;
import ar.com.landador.framework.persistence.dao.filter.Page;
import ar.com.landador.framework.persistence.dao.filter.Result;
import ar.com.landador.framework.persistence.dao.filter.impl.FilterAdvance;
import ar.com.landador.framework.persistence.exception.PersistenceException;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Projections;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class GenericCRUDDaoHIBImpl<T>   extends HibernateDaoSupport
                                        implements InitializingBean, GenericCRUDDao<T>, DataAccessObject {

    private static final Logger logger = Logger.getLogger(GenericCRUDDaoHIBImpl.class);

    /**
     * The mapped entity class, null until setType is called; getAll and getById call getName on it
     * while building their log messages, so they fail with NullPointerException while it is unset.
     */
    private Class<T> type = null;

    public void delete(T instance) throws PersistenceException
    {
        logger.debug("deleting persistence instance " + instance);
        // This direct template call does not go through execute, so a failure reaches the caller
        // as Spring's unchecked DataAccessException rather than PersistenceException; the same
        // holds for the other simple CRUD methods.
        getHibernateTemplate().delete(instance);
    }

    public List<T> getAll() throws PersistenceException
    {
        logger.debug("loading all instance of [" + getType().getName() + "]");
        return getHibernateTemplate().loadAll(getType());
    }

    public T getById(Serializable id) throws PersistenceException
    {
        logger.debug("loading by id update hibernate [" + getType().getName() + "] id[" + id + "]");
        // HibernateTemplate.get returns null when no row has this id instead of throwing.
        return getHibernateTemplate().get(getType(), id);
    }

    public T saveNew(T instance) throws PersistenceException
    {
        logger.debug("saving new hibernate [" + instance + "]");
        // Hibernate's save assigns the generated identifier to the given object, so the same
        // instance is returned with its id filled in.
        getHibernateTemplate().save(instance);
        return instance;
    }

    public T saveOrUpdate(T instance) throws PersistenceException
    {
        logger.debug("saving or updating hibernate [" + instance + "]");
        getHibernateTemplate().saveOrUpdate(instance);
        // The argument itself is returned, not a merged copy.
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


    public Result<T> getAll(final Page page) throws PersistenceException
    {
        logger.debug("Recuperando pagina completa sin filtrar para[" + type + "]");
        // A null filter makes the callback skip filtering and makes any follow-up count cover
        // every row of the type.
        return getAll(null, page);
    }
    
    @SuppressWarnings("unchecked")
    public Result<T> getAll(final Filter filter, final Page page) throws PersistenceException
    {
        // The callback builds only the row list and a copy of the page; the total is decided after
        // it returns, outside the Hibernate callback.
        Result<T> result =(Result<T>)execute(new HibernateCallback<Object>(){

            public Object doInHibernate(Session session) throws HibernateException, SQLException
            {
                logger.debug("Recuperando pagina [" + page.getPageNumber() + "] para type[" + type.getSimpleName() + "]");
                logger.debug("First Result: " + ((page.getPageNumber() -1 ) * page.getPageSize()));
                logger.debug("Max Results " + page.getPageSize());
                Criteria cr =  session.createCriteria(type);
                // Page numbers start at 1. For example, page 3 with size 20 gives a first result
                // of (3 - 1) * 20 = 40 and at most 20 rows, that is rows 40 to 59.
                cr.setFirstResult((page.getPageNumber() -1 ) * page.getPageSize());
                cr.setMaxResults(page.getPageSize());
                if (filter != null)
                {
                    logger.debug("Filtrando criteria para [" + type + "] con filter[" + filter + "]");
                    filter.fillCriteria(cr);
                    // Count applies only fillCriteria, so restrictions added by
                    // fillCriteriaNotPagination shape this listing but not the total computed
                    // later.
                    filter.fillCriteriaNotPagination(cr);
                }
                List<T> results = cr.list();
                logger.debug("Se recuperaron " + results.size() + " Resultados");
                Result<T> result = new Result<T>();
                logger.debug("Ejecutando consulta paginada [" + type + "]");
                result.setResult(results);
                 // The new Page copies number, size and the cached flag but not the total, which
                 // is set on the result below.
                 result.setPage(new Page(page.getPageNumber(), page.getPageSize(), page.isTotalResultsCached()));
                return result;
            }

        });


        // A nonzero total on the incoming page that is also flagged as cached is reused with no
        // extra query; a total of 0 is treated as not known, even when cached.
        if (page.getTotalResults() != 0 && page.isTotalResultsCached())
        {
            result.setTotalResults(page.getTotalResults());
        }
        else if (page.getPageNumber() == 1 && result.getResult().size() < page.getPageSize())
        {
         // si no recupero la capacidad de la pagina es porque
         // esta en la ultima y no necesito hacer un count
         // lo seteo desde la cantidad de registros
            result.setTotalResults(result.getResult().size());
        }
        else
        {
            // Reached for a full first page or for any later page, even a short one. For example,
            // page 2 of size 20 that returns 3 rows still costs a second query.
            result.setTotalResults(count(filter));
        }
        return result;
    }

 /**
  * Runs the callback through the Hibernate template. A DataAccessException is logged at error
  * level and rethrown as PersistenceException with the original as cause. Used by both the paged
  * getAll and count.
  */
 protected Object execute(HibernateCallback<Object> callback) throws PersistenceException
 {
     try
     {
         return getHibernateTemplate().execute(callback);
     }
     catch (DataAccessException e)
     {
         logger.error("Error en dao generico " + e.getMessage(),e);
        throw new PersistenceException("Error en dao generico " + e.getMessage(),e);
     }
    }

 public int count(final Filter filter) throws PersistenceException
 {
     return (Integer)execute(new HibernateCallback<Object>()
 
     {

         public Object doInHibernate(Session session) throws HibernateException, SQLException
         {
             logger.debug("Calculando total resultados [" + type + "]");
             Criteria cr =  session.createCriteria(type).setProjection(Projections.rowCount());
             if (filter != null)
             {
                 logger.debug("Filtrando criteria de count para [" + type + "] con filter[" + filter + "]");
                 // When count is called from the paged getAll, this filter has already filled the
                 // listing criteria, so a FilterAdvance gets reset before it fills the count
                 // criteria.
                 if (filter instanceof FilterAdvance)
                     {
                     logger.debug("Ejecutando reset de count para [" + type + "] con filter[" + filter + "]");
                      ((FilterAdvance)filter).reset();
                     }
                 filter.fillCriteria(cr);
             }
             Object count = cr.uniqueResult();
             // rowCount puede devolver Long segun la version de hibernate
             if (count.getClass().isAssignableFrom(Long.class)) {
                 // Turning a Long into an int keeps the Integer cast in count valid; any other
                 // type is returned unchanged and must already be an Integer. A total above
                 // Integer.MAX_VALUE keeps only its low 32 bits here.
                 return ((Long)count).intValue();
             }
             return count;
             
         }

     });
 }
}
