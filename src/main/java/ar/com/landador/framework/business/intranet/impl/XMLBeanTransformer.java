package ar.com.landador.framework.business.intranet.impl;

import ar.com.landador.framework.business.exception.BusinessXMLParsingException;

/**
 * Turns an XML string into an object using a mapping configuration chosen by name.
 */
public interface XMLBeanTransformer {

	/**
	 * Convierte el xml en un bean 
	 * @param xml documento xml a parsear 
	 * @param configurationName nombre del archivo de configuracion 
	 * @param clase Clase a instanciar y devolver
	 * @return Una instancia de clase
	 * @exception BusinessXMLParsingException
	 */
	public Object transform (String xml, String configurationName, Class clase) throws BusinessXMLParsingException;

	/**
	 * Toma el archivo de configuracion y genera un bean
	 * @param xml documento xml a parsear 
	 * @param configurationName nombre del archivo de configuracion 
	 * @return una instancia del tipo definido en el mapping xml
	 * @exception BusinessXMLParsingException
	 */
	public Object transform (String xml, String configurationName) throws BusinessXMLParsingException;
}
