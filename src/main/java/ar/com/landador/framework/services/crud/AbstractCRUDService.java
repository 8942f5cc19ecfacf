/*
 * Generic service contract for create, update, delete, fetch by id, list all and paged, sorted
 * listing of DTOs of type T; each operation reports failures as ServiceCommonException, which the
 * test shows wrapping a BusinessException.
 */
package ar.com.landador.framework.services.crud;

import ar.com.landador.framework.services.validation.exception.ServiceCommonException;

/**
 * Servicio de ABM sobre objetos de transferencia de tipo T.
 */
public interface AbstractCRUDService<T> {

	T create(T dto) throws ServiceCommonException;

	T update(T dto) throws ServiceCommonException;

	T delete(T dto) throws ServiceCommonException;

	T getById(Long id) throws ServiceCommonException;

	ResultDTO<T> getAll() throws ServiceCommonException;

	ResultDTO<T> getAllPaginated(PageDTO pageDTO, SortDTO sortDTO) throws ServiceCommonException;

}
