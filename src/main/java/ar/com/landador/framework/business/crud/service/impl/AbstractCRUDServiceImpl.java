/*
 * Exposes CRUD operations on transfer objects of type T: it converts them to business models of
 * type M with an Assembler, runs the operation through a GenericCRUDBO, and converts the model or
 * Result back. Both collaborators are injected through setters and must be set before use. The
 * model and DTO classes are read by reflection from the generic superclass, so the service works
 * only through a subclass that fixes both type arguments, model first, then DTO. Every
 * BusinessException is logged and rethrown as ServiceCommonException with a fixed message for each
 * operation.
 */
package ar.com.landador.framework.business.crud.service.impl;

import ar.com.landador.framework.business.crud.GenericCRUDBO;
import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.persistence.dao.filter.Page;
import ar.com.landador.framework.persistence.dao.filter.Result;
import ar.com.landador.framework.persistence.dao.filter.order.Order;
import ar.com.landador.framework.persistence.dao.filter.order.SortFilter;
import ar.com.landador.framework.services.crud.AbstractCRUDService;
import ar.com.landador.framework.services.crud.OrderDTO;
import ar.com.landador.framework.services.crud.PageDTO;
import ar.com.landador.framework.services.crud.ResultDTO;
import ar.com.landador.framework.services.crud.SortDTO;
import ar.com.landador.framework.services.validation.exception.ServiceCommonException;

import java.lang.reflect.ParameterizedType;

import org.apache.log4j.Logger;

/**
 * Clase genérica que brinda los métodos necesarios para un ABM.
 * 
 * @param <M> tipo del modelo de negocio
 * @param <T> tipo del objeto de transferencia
 */
public class AbstractCRUDServiceImpl<M,T> implements AbstractCRUDService<T> {

	private static final Logger logger = Logger.getLogger(AbstractCRUDServiceImpl.class);
	
	/**
	 * Set through setGenericBO and null until then, so any service call made before injection
	 * fails with NullPointerException.
	 */
	private GenericCRUDBO<M> genericBO = null;
	private Assembler assembler;

	@Override
	public T create(T dto) throws ServiceCommonException {
		
		logger.info("AbstractCRUDServiceImpl.BEGIN.Call create().dto: " + dto);

		// Converted before the try block, so a runtime failure in the assembler propagates as it
		// is and not as ServiceCommonException; delete behaves the same with fromDTO inside the
		// try, because only BusinessException is caught.
		M model = this.getAssembler().fromDTO(dto, this.getModelClass());
		
		try {
			// The value saveNew returns is not used: the DTO is built from this same model object,
			// so it carries whatever the save set on that instance.
			this.getGenericBO().saveNew(model);
			logger.info("AbstractCRUDServiceImpl.END.Call create()");
			return this.getAssembler().getDTO(model, this.getDTOClass());
		} catch (BusinessException e) {
			logger.error("AbstractCRUDServiceImpl. Error en el proceso create() ", e);
			throw new ServiceCommonException("AbstractCRUDServiceImpl. Error en el proceso create() ", e); 
		}

	}

	@Override
	public T delete(T dto) throws ServiceCommonException {

		logger.info("AbstractCRUDServiceImpl.BEGIN.Call delete().dto: " + dto);

		try {
			M model = this.getAssembler().fromDTO(dto, this.getModelClass());	
			this.getGenericBO().delete(model);
			logger.info("AbstractCRUDServiceImpl.END.Call delete()");
			return this.getAssembler().getDTO(model, this.getDTOClass());
		} catch (BusinessException e) {
			logger.error("AbstractCRUDServiceImpl. Error en el proceso delete() ", e);
			throw new ServiceCommonException("AbstractCRUDServiceImpl. Error en el proceso delete() ", e); 
		}
		
	}

	@Override
	public ResultDTO<T> getAll() throws ServiceCommonException {

		logger.info("AbstractCRUDServiceImpl.BEGIN.Call getAll()");

		try {
			// Uses the paged BO read with a Page built from 1 and Integer.MAX_VALUE instead of the
			// unpaged getAll(), because only the paged read gives a Result that the assembler can
			// turn into a ResultDTO.
			Page page = new Page(1, Integer.MAX_VALUE);

			Result<M> result = this.getGenericBO().getAll(page);
			logger.info("AbstractCRUDServiceImpl.END.Call getAll()");
			return this.getAssembler().getDTO(result, this.getDTOClass());
		} catch (BusinessException e) {
			logger.error("AbstractCRUDServiceImpl. Error en el proceso getAll() ", e);
			throw new ServiceCommonException("AbstractCRUDServiceImpl. Error en el proceso getAll() ", e); 
		}
		
	}
	
	@Override
	public ResultDTO<T> getAllPaginated(PageDTO pageDTO, SortDTO sortDTO) throws ServiceCommonException {

		logger.info("AbstractCRUDServiceImpl.BEGIN.Call getAll()");

		try {
			Page page = this.getAssembler().fromDTO(pageDTO, Page.class);
			// Null when no sort field was given, and that null is passed to the BO as the Filter.
			SortFilter filter = this.createSortFilter(sortDTO);
			 
			Result<M> result = this.getGenericBO().getAll(filter, page);
			logger.info("AbstractCRUDServiceImpl.END.Call getAll()");
			return this.getAssembler().getDTO(result, this.getDTOClass());
		} catch (BusinessException e) {
			logger.error("AbstractCRUDServiceImpl. Error en el proceso getAll() ", e);
			throw new ServiceCommonException("AbstractCRUDServiceImpl. Error en el proceso getAll() ", e); 
		}
		
	}
	
	/**
	 * Crea el filtro de ordenamiento utilizando el objeto de transferencia con los datos necesariso para ordenar
	 * 
	 * @param sortDTO objeto con los datos para ordenar de la consulta
	 * 
	 * @return objeto de tipo {@link SortFilter} con el filtro necesario o null
	 */
	protected SortFilter createSortFilter(SortDTO sortDTO) {
		// Requires sortDTO and its field to be non-null; an empty field means no ordering, e.g.
		// field "" returns null while field "name" with ASC builds SortFilter(Order.ASC, "name").
		if (sortDTO.getField().isEmpty()) {
			// sin informacion de orden
			return null;
		}
		
		return new SortFilter(this.getOrder(sortDTO.getOrder()), sortDTO.getField());
	}

	/**
	 * Obtiene el tipo de orden
	 * 
	 * @param orderDTO representacion del tipo de orden en el DTO
	 *  
	 * @return tipo de order de la capa de negocios
	 */
	protected Order getOrder(OrderDTO orderDTO) {
		
		Order order;
		
		// Maps ASC and DESC to the matching business Order and any other constant to Order.NONE; a
		// null orderDTO throws NullPointerException at the switch.
		switch (orderDTO) {
			
			case ASC:
				order = Order.ASC;
				break;
			
			case DESC:
				order =  Order.DESC;
				break;
	
			default:
				order =  Order.NONE;
		}
		
		return order;
	}

	@Override
	public T getById(Long id) throws ServiceCommonException {

		logger.info("AbstractCRUDServiceImpl.BEGIN.Call getById().id: " + id);

		try {			
			M model = this.getGenericBO().getById(id);	
			logger.info("AbstractCRUDServiceImpl.END.Call getById()");
			return this.getAssembler().getDTO(model, this.getDTOClass());
		} catch (BusinessException e) {
			logger.error("AbstractCRUDServiceImpl. Error en el proceso getById() ", e);
			throw new ServiceCommonException("AbstractCRUDServiceImpl. Error en el proceso getById() ", e); 
		}
		
	}

	@Override
	public T update(T dto) throws ServiceCommonException {

		logger.info("AbstractCRUDServiceImpl.BEGIN.Call update().dto: " + dto);

		// Goes through saveOrUpdate rather than saveNew and, like create, returns a DTO of the
		// local model instead of the instance the BO returns.
		M model = this.getAssembler().fromDTO(dto, this.getModelClass());	
		
		try {
			this.getGenericBO().saveOrUpdate(model);
			logger.info("AbstractCRUDServiceImpl.END.Call update()");
			return this.getAssembler().getDTO(model, this.getDTOClass());
		} catch (BusinessException e) {
			logger.error("AbstractCRUDServiceImpl. Error en el proceso update() ", e);
			throw new ServiceCommonException("AbstractCRUDServiceImpl. Error en el proceso update() ", e); 
		}
		
	}
	
	@SuppressWarnings("unchecked")
	private Class<T> getDTOClass() {
		// Index 1 is the second type argument of the direct superclass; if this class is
		// instantiated directly, getGenericSuperclass returns a plain Class and the cast throws
		// ClassCastException.
		return (Class<T>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[1];
	}
	
	@SuppressWarnings("unchecked")
	public Class<M> getModelClass() {
		// Index 0 is the first type argument, the model type passed to fromDTO, and the same
		// subclassing rule applies.
		return (Class<M>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public GenericCRUDBO<M> getGenericBO() {
		return genericBO;
	}

	public void setGenericBO(GenericCRUDBO<M> genericBO) {
		this.genericBO = genericBO;
	}

	public Assembler getAssembler() {
		return assembler;
	}

	public void setAssembler(Assembler assembler) {
		this.assembler = assembler;
	}

}
