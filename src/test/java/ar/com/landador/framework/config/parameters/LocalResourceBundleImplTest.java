/*
 * Checks that the bundle resolves ${...} placeholders in its values, including when read through
 * ParameterControl. It also checks that a missing key throws MissingResourceException, whether it
 * is asked for directly or referenced inside a placeholder.
 */
package ar.com.landador.framework.config.parameters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.junit.Test;

public class LocalResourceBundleImplTest {

	private final ResourceBundle bundle = new LocalResourceBundleImpl("ar.com.landador.framework.config.parameters.bundle");

	@Test
	public void resuelvePlaceholdersPrefiriendoElEnvironment() {
		// environment no seteado: "desarrollo"
		assertEquals("jdbc:base://host-desarrollo/ventas", bundle.getString("db.url"));
		assertEquals("sin referencias", bundle.getString("plano"));
		// ParameterControl.getValue reads a key from the given bundle; the host gets the
		// environment-specific value.
		assertEquals("host-desarrollo", ParameterControl.getValue("db.host", bundle));
		assertEquals("ventas", ParameterControl.getValue("db.name", bundle));
	}

	@Test
	public void unaClaveFaltanteLanzaMissingResource() {
		try {
			bundle.getString("no.existe");
			fail();
		} catch (MissingResourceException e) {
			// esperado
		}
		try {
			// The text around the placeholder does not matter: the reference alone makes the check
			// fail.
			ParameterControl.checkValue("x-${no.existe}", bundle);
			fail();
		} catch (MissingResourceException e) {
			// esperado
		}
	}
}
