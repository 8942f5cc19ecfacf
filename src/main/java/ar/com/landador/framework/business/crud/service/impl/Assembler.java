/*
 * Converts between models and DTOs in both directions, and turns a paged Result of models into a
 * ResultDTO of the given DTO class.
 */
package ar.com.landador.framework.business.crud.service.impl;

import ar.com.landador.framework.persistence.dao.filter.Result;
import ar.com.landador.framework.services.crud.ResultDTO;

public interface Assembler {

	public <C, D> D getDTO(C model, Class<D> clazz);

	public <D, C> C fromDTO(D dto, Class<C> clazz);

	public <C, D> ResultDTO<D> getDTO(Result<C> result, Class<D> clazz);

}
