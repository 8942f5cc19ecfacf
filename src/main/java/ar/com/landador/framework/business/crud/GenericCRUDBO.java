/*
 * Declares the business-layer CRUD contract over one entity type T: reads of the whole set, paged
 * reads, lookup by id, saving new or existing instances, deletion and counting by filter. Every
 * method reports failure as BusinessException, and the paged reads wrap their rows in a Result.
 */
package ar.com.landador.framework.business.crud;

import ar.com.landador.framework.business.base.BusinessObject;
import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.persistence.dao.filter.Filter;
import ar.com.landador.framework.persistence.dao.filter.Page;
import ar.com.landador.framework.persistence.dao.filter.Result;

import java.io.Serializable;
import java.util.List;

public interface GenericCRUDBO<T> extends BusinessObject {

	public List<T> getAll() throws BusinessException;

	public T getById(Serializable id) throws BusinessException;

	public T saveOrUpdate(T instance) throws BusinessException;

	public T saveNew(T instance) throws BusinessException;

	public void delete(T instance) throws BusinessException;

	public Result<T> getAll(Page page) throws BusinessException;

	public Result<T> getAll(Filter filter, Page page) throws BusinessException;

	public int count(Filter filter) throws BusinessException;

}
