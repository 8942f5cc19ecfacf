/*
 * Parses the permission listing that the mock returns for one application and checks that it is
 * well-formed XML with a permisos root holding two permiso elements.
 */
package ar.com.landador.framework.service.intranet.mock;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class UsuariosDePermisosMockTest {

	@Test
	public void listadoDePermisos() throws Exception {
		String xml = new UsuariosDePermisosMock().obtenerListadoDePermisos("OSGCCGFRT");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		assertEquals("permisos", doc.getDocumentElement().getNodeName());
		assertEquals(2, doc.getElementsByTagName("permiso").getLength());
	}
}
