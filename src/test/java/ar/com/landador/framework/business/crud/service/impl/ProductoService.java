package ar.com.landador.framework.business.crud.service.impl;

import ar.com.landador.framework.persistence.dao.crud.Producto;

/**
 * Servicio de una aplicacion: fija el modelo y el DTO.
 */
public class ProductoService extends AbstractCRUDServiceImpl<Producto, ProductoDTO> {
}
