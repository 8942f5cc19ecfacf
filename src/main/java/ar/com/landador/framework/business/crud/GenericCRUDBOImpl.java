/*
 * Implements the business CRUD contract by handing each call straight to an injected generic DAO
 * and turning its PersistenceException into BusinessException. Every public method has the same
 * shape: it delegates, returns the DAO's result unchanged, and on failure logs the error under a
 * short method tag and rethrows it with the same message and the original exception as cause. The
 * DAO is supplied through setGenericDao after construction and must be set before any CRUD method
 * runs, because every method reaches it through getGenericDao.
 */
package ar.com.landador.framework.business.crud;

import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.persistence.dao.crud.GenericCRUDDao;
import ar.com.landador.framework.persistence.dao.filter.Filter;
import ar.com.landador.framework.persistence.dao.filter.Page;
import ar.com.landador.framework.persistence.dao.filter.Result;
import ar.com.landador.framework.persistence.exception.PersistenceException;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementacion generica de CRUD
 */
public class GenericCRUDBOImpl<T> implements GenericCRUDBO<T> {

	/**
	 * Class-wide logger that every catch block uses to record the persistence failure before it is
	 * rethrown.
	 */
	private static final Logger logger = Logger.getLogger(GenericCRUDBOImpl.class);

	// /////////////////////////////////////
	// FIELDS
	
	private GenericCRUDDao<T> genericDao;

	// /////////////////////////////////////
	// CONSTRUCTORS

	public GenericCRUDBOImpl() {
		super();
	}

	// /////////////////////////////////////
	// PUBLIC METHODS
	
	public int count(Filter filter) throws BusinessException{
		// Only PersistenceException is translated; any other exception from the DAO passes through
		// this method unchanged, and the same holds for every method below.
		try {
			return getGenericDao().count(filter);
		} catch (PersistenceException e) {
			logger.error("BO Generico CRUD - count ", e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	public void delete(T instance) throws BusinessException {
		try {
			getGenericDao().delete(instance);
		} catch (PersistenceException e) {
			logger.error("BO Generico CRUD - delete ", e);
			throw new BusinessException(e.getMessage(), e);
		}

	}

	@SuppressWarnings("unchecked")
	public List<T> getAll() throws BusinessException {
		try {
			return getGenericDao().getAll();
		} catch (PersistenceException e) {
			logger.error("BO Generico CRUD - getAll", e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	public Result<T> getAll(Page page) throws BusinessException {
		try {
			return getGenericDao().getAll(page);
		} catch (PersistenceException e) {
			logger.error("BO Generico CRUD - getAllPage ", e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	public Result<T> getAll(Filter filter, Page page) throws BusinessException {
		try {
			return getGenericDao().getAll(filter, page);
		} catch (PersistenceException e) {
			logger.error("BO Generico CRUD - getAllFilterPAge", e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	public T getById(Serializable id) throws BusinessException {
		try {
			return getGenericDao().getById(id);
		} catch (PersistenceException e) {
			logger.error("BO Generico CRUD - getById", e);
			throw new BusinessException(e.getMessage(), e);
		}
	}


	/**
	 * Returns the DAO's instance as it is; AbstractCRUDServiceImpl.create ignores this value and
	 * keeps working with the instance it passed in.
	 */
	public T saveNew(T instance) throws BusinessException {
		try {
			return getGenericDao().saveNew(instance);
		} catch (PersistenceException e) {
			logger.error("BO Generico CRUD - saveNew", e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	public T saveOrUpdate(T instance) throws BusinessException {
		try {
			return getGenericDao().saveOrUpdate(instance);
		} catch (PersistenceException e) {
			logger.error("BO Generico CRUD - saveOrupdate", e);
			throw new BusinessException(e.getMessage(), e);
		}
	}

	// /////////////////////////////////////
	// ACCESOR METHODS

	public GenericCRUDDao<T> getGenericDao() {
		return genericDao;
	}

	public void setGenericDao(GenericCRUDDao<T> genericDao) {
		this.genericDao = genericDao;
	}

}
