/*
 * Converts between models and DTOs by instantiating the target class and copying same-named bean
 * properties with Spring's BeanUtils. The paged overload converts each element of a result in
 * order, then the page, and copies the total count.
 */
package ar.com.landador.framework.business.crud.service.impl;

import ar.com.landador.framework.persistence.dao.filter.Result;
import ar.com.landador.framework.services.crud.PageDTO;
import ar.com.landador.framework.services.crud.ResultDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * Assembler de una aplicacion: copia las propiedades de igual nombre.
 */
public class PropertiesAssembler implements Assembler {

	/**
	 * A null model yields null rather than an empty instance. Otherwise the target class needs a
	 * no-argument constructor that BeanUtils can call.
	 */
	public <C, D> D getDTO(C model, Class<D> clazz) {
		if (model == null) {
			return null;
		}
		D dto = BeanUtils.instantiateClass(clazz);
		BeanUtils.copyProperties(model, dto);
		return dto;
	}

	/**
	 * Copying by property name works in either direction, so converting back to a model reuses the
	 * same copy.
	 */
	public <D, C> C fromDTO(D dto, Class<C> clazz) {
		return getDTO(dto, clazz);
	}

	public <C, D> ResultDTO<D> getDTO(Result<C> result, Class<D> clazz) {
		List<D> dtos = new ArrayList<D>();
		for (C model : result.getResult()) {
			dtos.add(getDTO(model, clazz));
		}
		ResultDTO<D> resultDTO = new ResultDTO<D>();
		resultDTO.setResult(dtos);
		// A null page stays null, because getDTO returns early on null.
		resultDTO.setPage(getDTO(result.getPage(), PageDTO.class));
		resultDTO.setTotalResults(result.getTotalResults());
		return resultDTO;
	}
}
