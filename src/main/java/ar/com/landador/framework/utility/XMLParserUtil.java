/*
 * Converts between XML and Java objects with Castor, driven by a mapping that each call loads
 * anew. Both methods log any failure, including a bad mapping, and rethrow it wrapped in
 * XMLException.
 */
package ar.com.landador.framework.utility;

import ar.com.landador.framework.utility.exceptions.XMLException;

import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.InputSource;

/**
 * Utility para parsear XML
 * 
 */
public final class XMLParserUtil {
	private static Log logger = LogFactory.getLog(XMLParserUtil.class);

	private XMLParserUtil() {
	}

	/**
	 * Realiza unmarshaller de un source.
	 *
	 * @param mappingFile Archivo de mapping para castor XML.
	 * @param xmlSource
	 * @return {@link Object}
	 * @throws XMLException
	 */
	public static Object unmarshaller(InputSource mappingFile, InputSource xmlSource) throws XMLException {
		Object obj = null;
		try {
			final Mapping mapping = new Mapping();
			mapping.loadMapping(mappingFile);

			final Unmarshaller unmar = new Unmarshaller(mapping);
			// Unknown elements and attributes in the input are skipped and validation is off, so
			// XML carrying more than the mapping describes still unmarshals.
			unmar.setIgnoreExtraElements(true);
			unmar.setIgnoreExtraAttributes(true);
			unmar.setValidation(false);

			obj = unmar.unmarshal(xmlSource);

		} catch (Exception e) {
			logger.error("XMLParserUtil.unmarshaller->", e);
			throw new XMLException(e);
		}
		return obj;
	}

	public static void marshaller(InputSource mappingFile, Object obj, Writer writer) throws XMLException {
		try {
			final Mapping mapping = new Mapping();
			mapping.loadMapping(mappingFile);

			// Output goes to the caller's writer; the mapping is set before marshal so the object
			// is written by its mapped names.
			Marshaller marshaller = new Marshaller(writer);
			marshaller.setMapping(mapping);
			marshaller.setValidation(false);
			marshaller.marshal(obj);
		} catch (Exception e) {
			logger.error("XMLParserUtil.marshaller->", e);
			throw new XMLException(e);
		}
	}

}
