/*
 * Exercises the utility classes with fixed inputs: MD5 hex encoding, camel-case checks and
 * conversion, typed map reads with defaults, class loading and instantiation, unique id
 * generation, and XML marshalling of a Filial through a mapping file. Each test uses only its own
 * objects, apart from the mapping resource loaded from this class's package.
 */
package ar.com.landador.framework.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.landador.framework.entities.organization.Filial;
import ar.com.landador.framework.utility.exceptions.ObjectInstantiationException;
import ar.com.landador.framework.utility.exceptions.XMLException;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.xml.sax.InputSource;

public class UtilitiesTest {

	@Test
	public void md5EnHexadecimalMayuscula() {
		MD5Generator md5 = new MD5Generator();
		assertEquals("900150983CD24FB0D6963F7D28E17F72", md5.getMd5("abc"));
		// Each byte becomes two uppercase hex digits with a leading zero kept: 0x0A gives 0A and
		// 0xFF gives FF.
		assertEquals("0AFF", md5.getHex(new byte[] { 0x0A, (byte) 0xFF }));
		// A null input gives null rather than throwing.
		assertNull(md5.getMd5(null));
	}

	@Test
	public void camelCaseEnAmbosSentidos() {
		// Camel case here needs an uppercase first letter and no separators, so fooBar and Foo_bar
		// fail, and so does the all-capital FOO.
		assertTrue(StringUtils.isCamelCase("FooBar"));
		assertFalse(StringUtils.isCamelCase("fooBar"));
		assertFalse(StringUtils.isCamelCase("FOO"));
		assertFalse(StringUtils.isCamelCase("Foo_bar"));
		// Underscore, hyphen and space split words; each word is capitalised and the rest
		// lowercased, so FOO BAR becomes FooBar, while input that is already camel case stays
		// unchanged.
		assertEquals("FooBarBaz", StringUtils.toCamelCase("foo_bar-baz"));
		assertEquals("FooBar", StringUtils.toCamelCase("FOO BAR"));
		assertEquals("FooBar", StringUtils.toCamelCase("FooBar"));
	}

	@Test
	public void mapUtilsLecturasTipadas() throws Exception {
		Map<String, String> props = new HashMap<String, String>();
		props.put("n", "42");
		props.put("l", "9000000000");
		props.put("s", "texto");
		props.put("nulo", null);
		assertEquals(42, MapUtils.getIntValue(props, "n", 1));
		// A key whose value is null falls back to the default, just like a missing key.
		assertEquals(1, MapUtils.getIntValue(props, "nulo", 1));
		// The long read accepts a value above the int range, and a null map also yields the
		// default.
		assertEquals(9000000000L, MapUtils.getLongValue(props, "l", 0));
		assertEquals(7L, MapUtils.getLongValue(null, "l", 7));
		assertEquals("texto", MapUtils.getStringValue(props, "s"));
		assertEquals("def", MapUtils.getStringValue(props, "x", "def"));
		try {
			// Without a default, a null value throws, with a message naming the key.
			MapUtils.getStringValue(props, "nulo");
			fail();
		} catch (Exception e) {
			assertEquals("Parametro no encontrado: nulo", e.getMessage());
		}
	}

	@Test
	public void classUtilsCargaEInstancia() throws Exception {
		assertEquals(Filial.class, ClassUtils.getClass(Filial.class.getName()));
		assertTrue(ClassUtils.getInstance(Filial.class.getName()) instanceof Filial);
		// Both a null name and a class that cannot be found end as ObjectInstantiationException.
		for (String name : new String[] { null, "no.existe.Clase" }) {
			try {
				ClassUtils.getInstance(name);
				fail(name);
			} catch (ObjectInstantiationException e) {
				// esperado
			}
		}
	}

	@Test
	public void identidadesUnicas() {
		Set<String> ids = new HashSet<String>();
		// 1000 consecutive ids, none repeated in the set.
		for (int i = 0; i < 1000; i++) {
			assertTrue(ids.add(IdentityGenerator.next()));
		}
	}

	@Test
	public void xmlParserMarshallYUnmarshall() throws Exception {
		Filial filial = new Filial();
		filial.setCode("95");
		filial.setDescription("Arauca");
		StringWriter xml = new StringWriter();
		XMLParserUtil.marshaller(mapping(), filial, xml);
		// The mapping writes the code as the codigo attribute.
		assertTrue(xml.toString(), xml.toString().contains("codigo=\"95\""));

		Filial leida = (Filial) XMLParserUtil.unmarshaller(mapping(), new InputSource(new StringReader(xml.toString())));
		assertEquals("95", leida.getCode());
		assertEquals("Arauca", leida.getDescription());

		try {
			// A mapping that names a class that cannot be loaded makes unmarshalling fail with
			// XMLException.
			XMLParserUtil.unmarshaller(new InputSource(new StringReader("<mapping><class name=\"no.existe.Clase\"/></mapping>")),
					new InputSource(new StringReader(xml.toString())));
			fail();
		} catch (XMLException e) {
			// esperado
		}
	}

	/**
	 * Returns a new stream on each call because an InputSource stream can be read only once; the
	 * file is resolved relative to this class's package.
	 */
	private InputSource mapping() {
		return new InputSource(getClass().getResourceAsStream("filial.map.xml"));
	}
}
