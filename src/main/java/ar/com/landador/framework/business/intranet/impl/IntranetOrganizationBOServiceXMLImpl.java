/*
 * Serves empresas, filiales and caps read from the intranet DatosEmpresas service, turning each
 * XML reply into beans through the XMLBeanTransformer and a mapping file for each type. Each list
 * method first checks the shared cacheEmpresas under a key built from its arguments, calls the
 * service only on a miss, and then stores the transformed list. Single-item lookups reuse those
 * lists and search them by code or number. When no cache is set, the helpers only log, so every
 * call reaches the service. Methods that take no empresa code fall back to empresaDefault.
 */
package ar.com.landador.framework.business.intranet.impl;

import ar.com.landador.framework.business.base.BusinessObject;
import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.business.exception.BusinessIntranetServiceException;
import ar.com.landador.framework.business.intranet.IntranetOrganizationBO;
import ar.com.landador.framework.entities.organization.Cap;
import ar.com.landador.framework.entities.organization.Empresa;
import ar.com.landador.framework.entities.organization.Filial;
import ar.com.landador.framework.service.intranet.impl.DatosEmpresas;
import ar.com.landador.framework.spring.cache.Cache;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

public class IntranetOrganizationBOServiceXMLImpl implements BusinessObject, IntranetOrganizationBO, InitializingBean {

	private static final Logger logger = Logger.getLogger(IntranetOrganizationBOServiceXMLImpl.class);
	private Cache cacheEmpresas;
	private XMLBeanTransformer beanTransformer = null;
	private DatosEmpresas serviceDatosEmpresa = null;
	/**
	 * Empresa code used by the overloads that take none; it starts as "1" and a setter can change
	 * it.
	 */
	private String empresaDefault = "1";
	// cap de cabecera que se envia al servicio de CAPs
	private String capCabecera = "1";
	
	public List<Empresa> getEmpresas() throws BusinessException {
		logger.debug("Recuperando empresas del grupo por servicios de la intra");
		
		//Recuperando de cache
		List<Empresa> empresas = (List<Empresa>) getObjectFromCache(getCacheEmpresas(), "EMPRESAS_OSDE");
		if (empresas != null) 
			return empresas;
		
		//recuperando de la intra
		String xml = null;
		try {
			xml = serviceDatosEmpresa.obtenerEmpresas();
		} catch (Throwable e) {
			logger.error("error recuperando empresas desde la intra", e);
			throw new BusinessIntranetServiceException("error recuperando empresas desde la intra", e);
		}
		logger.debug("Transformando empresas del grupo");
		empresas = (List<Empresa>)beanTransformer.transform(xml, "intranet-organizacion-empresa.map.xml", ArrayList.class);
		logger.debug("Empresas desde la intra transformadas ["+empresas.size()+"]");
		
		//Poniendo en cache
		putObjectInCache(getCacheEmpresas(), "EMPRESAS_OSDE",empresas);
		return empresas;
	}

	
	public List<Filial> getFiliales(String codigoEmpresa)  throws BusinessException {
		
		// One cache entry per empresa: code "3" gives the key FILIALES_EMPRESA_3, and a null code
		// gives FILIALES_EMPRESA_null.
		String cacheFilialesKey = "FILIALES_EMPRESA_" + codigoEmpresa;
		
		logger.debug("Recuperando empresas del grupo por servicios de la intra");
		
		//Recuperando de cache
		List<Filial> filiales = (List<Filial>) getObjectFromCache(getCacheEmpresas(), cacheFilialesKey);
		if (filiales != null) 
			return filiales;
		
		//recuperando de la intra
		String xml = null;
		try {
			xml = serviceDatosEmpresa.obtenerFiliales(codigoEmpresa);
		} catch (Throwable e) {
			logger.error("error recuperando filiales desde la intra", e);
			throw new BusinessIntranetServiceException("error recuperando filiales desde la intra", e);
		}
		logger.debug("Transformando filiales de la empresa ["+ codigoEmpresa + "]");
		filiales = (List<Filial>)beanTransformer.transform(xml, "intranet-organizacion-filial.map.xml", ArrayList.class);
		logger.debug("Filiales transformadas ["+filiales.size()+"]");
		
		//Poniendo en cache
		putObjectInCache(getCacheEmpresas(), cacheFilialesKey, filiales);
		return filiales;
	}
	
	public List<Cap> getCaps(String codigoEmpresa, String codigoFilial)  throws BusinessException {
		
		// Empresa "1" and filial "5" give CAPS_EMPRESA_1_FILIAL_5, so each pair is cached on its
		// own.
		String cacheCapsKey = "CAPS_EMPRESA_"+codigoEmpresa+"_FILIAL_"+codigoFilial;
		
		logger.debug("Recuperando Caps ... ");
		
		//Recuperando de cache
		List<Cap> caps = (List<Cap>) getObjectFromCache(getCacheEmpresas(), cacheCapsKey);
		if (caps != null) {	
			return caps;
		}
		
		//recuperando de la intra
		String xml = null;
		try {
			// The service takes the filial first, then the empresa, then capCabecera, which
			// reverses this method's parameter order.
			xml = serviceDatosEmpresa.obtenerCAPs(codigoFilial, codigoEmpresa, getCapCabecera() );
		} catch (Throwable e) {
			logger.error("error recuperando CAPS desde la intra", e);
			throw new BusinessIntranetServiceException("Error recuperando CAPS desde la intra", e);
		}
		logger.debug("Transformando CAPS de la filial ["+ codigoFilial + "]");
		caps = (List<Cap>)beanTransformer.transform(xml, "intranet-organizacion-cap.map.xml", ArrayList.class);
		logger.debug("Caps transformadas ["+caps.size()+"]");
		
		//Poniendo en cache
		putObjectInCache(getCacheEmpresas(), cacheCapsKey, caps);
		return caps;
	}
	
	public Empresa getEmpresa(String number)  throws BusinessException {
		// La empresa se busca primero en cache por su numero
		Empresa empresa = (Empresa) getObjectFromCache(getCacheEmpresas(), number);
		if (empresa != null) {
			return empresa;
		}
		
		//Recuperando empresa por su numero de empresa
		for (Empresa e : getEmpresas() ) {
			if (e.getNumber().equals(number)) {
				putObjectInCache(getCacheEmpresas(), number, e);
				return e;
			}
		}
		
		return null;
	}
	

	public Cap getCap(String codigoCap, String codigoFilial, String codigoEmpresa)  throws BusinessException {
		try {
			List <Cap> caps = getCaps(codigoEmpresa, codigoFilial);
			
			// find returns the first element the predicate accepts, or null when none does or when
			// the list is null.
			return (Cap)CollectionUtils.find(caps, new FindCap(codigoCap));
		} catch(Exception e) { 
			throw new BusinessException("Error al recuperar la Cap:"+codigoCap+" de la filial:"+codigoFilial+" de la empresa:"+codigoEmpresa, e);
		}
	}

	public Cap getCap(String codigoCap, String codigoFilial)  throws BusinessException {
		// Same lookup, with empresaDefault as the empresa.
		return getCap(codigoCap, codigoFilial, getEmpresaDefault());
	}
	
	public Filial getFilial(String codigoFilial, String codigoEmpresa)  throws BusinessException {
		try {
			List<Filial> filiales = getFiliales(codigoEmpresa);
			return (Filial)CollectionUtils.find(filiales, new FindFilial(codigoFilial));
		} catch(Exception e) { 
			throw new BusinessException("Error al recuperar la Filial:"+codigoFilial+" de la empresa:"+codigoEmpresa, e);
		}
	}

	public Filial getFilial(String codigoFilial)  throws BusinessException {
		return getFilial(codigoFilial,getEmpresaDefault());
	}
	
	/**
	 * Returns null both for a missing cache and for a missing key, so callers treat an
	 * unconfigured cache as a miss.
	 */
	protected Object getObjectFromCache(Cache cache, String key) {
		if (cache == null) {
			logger.warn("El objecto con el key["+key+"] no se puede recuperar, cache no configurado");
			return null;
		}
		Object result = cache.get(key);
		if (result != null)
			logger.debug("el objeto ["+key+"] fue recuperado desde el cache");
		return result;
	}
	
	
	/**
	 * With no cache the value is dropped after a warning, and nothing else is stored.
	 */
	protected void putObjectInCache(Cache cache, String key, Object object) {
		if (cache == null) {
			logger.warn("El objeto con el key["+key+"] no se puede guardar en cache, cache no configurado");
			return;
		}
		cache.put(key, object);
	}
	
	
	public XMLBeanTransformer getBeanTransformer() {
		return beanTransformer;
	}

	public void setBeanTransformer(XMLBeanTransformer beanTransformer) {
		this.beanTransformer = beanTransformer;
	}

	public DatosEmpresas getServiceDatosEmpresa() {
		return serviceDatosEmpresa;
	}

	public void setServiceDatosEmpresa(DatosEmpresas serviceDatosEmpresa) {
		this.serviceDatosEmpresa = serviceDatosEmpresa;
	}

	public Cache getCacheEmpresas() {
		return cacheEmpresas;
	}

	public void setCacheEmpresas(Cache cacheEmpresas) {
		this.cacheEmpresas = cacheEmpresas;
	}

	/**
	 * Spring calls this after the properties are set; a missing cache is only logged, so the bean
	 * still starts and runs without caching.
	 */
	public void afterPropertiesSet() {
		if (getCacheEmpresas() == null)
			logger.warn("EL BO OrganizationBOService no tiene configurado el cacheEmpresas");
	}

	public String getEmpresaDefault() {
		return empresaDefault;
	}

	public void setEmpresaDefault(String empresaDefault) {
		this.empresaDefault = empresaDefault;
	}
	
	/**
	 * Predicate matching a Filial whose code equals the given one; null elements never match, and
	 * an element with a null code throws NullPointerException, which getFilial wraps.
	 */
	private class FindFilial implements Predicate {
		private String codigoFilial;

		public FindFilial(String codigo) {
			codigoFilial = codigo;
		}
		
		public boolean evaluate(Object filial) {
			if (filial != null) {
				return ((Filial)filial).getCode().equals(codigoFilial);
			}
			return false;
		}
		
	}
	
	/**
	 * Same test as FindFilial, applied to Cap codes.
	 */
	private class FindCap implements Predicate {
		private String codigoCap;

		public FindCap(String codigo) {
			codigoCap = codigo;
		}
		
		public boolean evaluate(Object cap) {
			if (cap != null) {
				return ((Cap)cap).getCode().equals(codigoCap);
			}
			return false;
		}
		
	}


	/**
	 * Value sent as the last argument of every CAP service call; it starts as "1".
	 */
	public String getCapCabecera() {
		return capCabecera;
	}


	public void setCapCabecera(String capCabecera) {
		this.capCabecera = capCabecera;
	}
 	
}
