/*
 * Implements XMLBeanTransformer with Castor. afterPropertiesSet loads every *.xml file under
 * mappingLocation, across all classpath roots, into a cache keyed by file name. Each transform
 * builds a fresh Unmarshaller from the cached Mapping that configurationName names and reads the
 * XML string into an object. afterPropertiesSet must run before any transform, or the cache is
 * empty and every lookup fails. Only the Mapping objects are shared between calls.
 */
package ar.com.landador.framework.business.intranet.impl.xml.castor;

import ar.com.landador.framework.business.exception.BusinessXMLParsingException;
import ar.com.landador.framework.business.intranet.impl.XMLBeanTransformer;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.util.FileCopyUtils;
import org.xml.sax.InputSource;

public class XMLIntranetCastorParser implements XMLBeanTransformer, InitializingBean {

	private static final Logger logger = Logger.getLogger(XMLIntranetCastorParser.class);
	/**
	 * Keys are bare file names from Resource.getFilename, so when two classpath roots hold the
	 * same name, the one put last replaces the other.
	 */
	private Map<String, Mapping> mappingCache = new HashMap();
	/**
	 * Relative path with a trailing slash; it becomes "classpath*:/" + location + "*.xml".
	 */
	private String mappingLocation = "ar/com/landador/framework/business/impl/xml/castor/";

	public void afterPropertiesSet() throws Exception {
		try {
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(classLoader);
			// The classpath*: prefix collects matches from every jar and directory on the class
			// loader, not just the first.
			Resource[] resources = resolver.getResources("classpath*:/" + getMappingLocation() + "*.xml");
			for (Resource resource : resources) {
				Mapping mapping = new Mapping();
				// Castor lee el mapping recien en el primer uso: se copia a memoria y se cierra el archivo
				mapping.loadMapping(new InputSource(new ByteArrayInputStream(FileCopyUtils.copyToByteArray(resource.getInputStream()))));
				getMappingCache().put(resource.getFilename(), mapping);
			}
		} catch (Exception e) {
			// Any load or parse failure of a mapping fails bean initialization, so a bad mapping
			// file stops startup.
			throw new BusinessXMLParsingException("Ocurrio un error al cargar los mappings de castor existentes", e);
		}
	}

	public Object transform(String xml, String configurationName, Class clase) throws BusinessXMLParsingException {

		try {

			logger.debug("Transformando xml con mapping[" + configurationName + "] clase[" + clase + "]");
			StringReader sr = new StringReader(xml);
			InputSource input = new InputSource(sr);
			input.setEncoding("ISO-8859-1");
			Unmarshaller un = getUnmarshaller(configurationName);
			// With a null class, Castor picks the root type from the mapping, which is what the
			// two-argument transform relies on.
			if (clase != null) {
				un.setClass(clase);
			}
			return un.unmarshal(input);

		} catch (MarshalException e) {
			throw new BusinessXMLParsingException("error parseando xml mapping[" + configurationName + "]", e);
		} catch (ValidationException e) {
			throw new BusinessXMLParsingException("error de validacion parseando xml mapping[" + configurationName + "]", e);
		}
	}

	private Unmarshaller getUnmarshaller(String mappingFile) throws BusinessXMLParsingException {
		logger.debug("Recuperando unmarshaller castor para " + mappingFile);
		try {
			Mapping mapping = getMappingCache().get(mappingFile);
			if (mapping == null) {
				// An unknown name raises IllegalArgumentException, which neither this method nor
				// transform catches, so it reaches the caller unwrapped.
				throw new IllegalArgumentException(String.format("El archivo de mapping [%s] no existe", mappingFile));
			}
			Unmarshaller unmarshaller = null;
			// The Mapping instance is shared by all threads, so building an Unmarshaller from it
			// is serialized per Mapping.
			synchronized (mapping) {
				unmarshaller = new Unmarshaller(mapping);
			}
			// Elements and attributes in the replies that the mapping does not declare are skipped
			// rather than causing a failure, and validation is switched off.
			unmarshaller.setIgnoreExtraAttributes(true);
			unmarshaller.setIgnoreExtraElements(true);
			unmarshaller.setValidation(false);
			return unmarshaller;
		} catch (MappingException e) {
			throw new BusinessXMLParsingException("Erro intentando parsear archivo de mapping " + mappingFile, e);
		}
	}

	public String getMappingLocation() {
		return mappingLocation;
	}

	public void setMappingLocation(String mappingLocation) {
		this.mappingLocation = mappingLocation;
	}

	public Object transform(String xml, String configurationName) throws BusinessXMLParsingException {
		return transform(xml, configurationName, null);
	}

	public Map<String, Mapping> getMappingCache() {
		return mappingCache;
	}

	public void setMappingCache(Map<String, Mapping> mappingCache) {
		this.mappingCache = mappingCache;
	}

}
