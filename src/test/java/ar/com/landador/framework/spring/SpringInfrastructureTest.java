/*
 * Tests Spring infrastructure: the placeholder configurer, ordered boot of Bootable beans, the
 * cache wrappers and the ping registry. The infra context is started once for the class and closed
 * after all tests, so the cache and ping tests share its beans. Registro and Ping are bean classes
 * named from the XML contexts; Registro keeps static state that boot() resets before each refresh.
 * System properties set by a test are cleared in finally blocks so later tests see the default
 * environment.
 */
package ar.com.landador.framework.spring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.landador.framework.business.state.PingAlive;
import ar.com.landador.framework.business.state.PingHolderBO;
import ar.com.landador.framework.spring.boot.BootException;
import ar.com.landador.framework.spring.boot.Bootable;
import ar.com.landador.framework.spring.cache.Cache;
import ar.com.landador.framework.spring.holder.OsdePlaceHolderConfigurer;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.infinispan.manager.EmbeddedCacheManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.Ordered;
import org.springframework.core.io.ClassPathResource;

public class SpringInfrastructureTest {

	private static final String PATH = "classpath:ar/com/landador/framework/spring/";

	/** Bean booteable de una aplicacion: registra su orden; el segundo lanza la falla configurada. */
	public static class Registro implements Bootable, Ordered {
		/**
		 * Static because Spring creates the beans; each boot appends its order, so the list shows
		 * which beans booted and in what sequence.
		 */
		static final List<Integer> booteados = new ArrayList<Integer>();
		/**
		 * When set, only the bean with order 2 throws it, which lets the test check whether bean 3
		 * still boots.
		 */
		static RuntimeException fallaDelSegundo;
		private int order;

		public void boot() {
			booteados.add(order);
			if (order == 2 && fallaDelSegundo != null) {
				throw fallaDelSegundo;
			}
		}

		public int getOrder() {
			return order;
		}

		public void setOrder(int order) {
			this.order = order;
		}
	}

	/** Ping de una aplicacion: "ok", "falso" o "excepcion". */
	public static class Ping implements PingAlive {
		String estado = "ok";

		/**
		 * "ok" returns true, "falso" returns false and "excepcion" throws, covering the three
		 * outcomes the ping registry must handle.
		 */
		public boolean ping() {
			if ("excepcion".equals(estado)) {
				throw new IllegalStateException("sin conexion");
			}
			return "ok".equals(estado);
		}
	}

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Built once in iniciar and shared by caches and pings.
	 */
	private static ClassPathXmlApplicationContext infra;

	@BeforeClass
	public static void iniciar() {
		infra = new ClassPathXmlApplicationContext(PATH + "infra-context.xml");
	}

	@AfterClass
	public static void cerrar() {
		infra.close();
	}

	@Test
	public void placeholders() throws Exception {
		File dir = temp.newFolder();
		// The external properties file is looked up in the directory given by the server config
		// URL system property.
		FileWriter writer = new FileWriter(new File(dir, "osde-framework-app-spring.properties"));
		writer.write("externo=del servidor\n");
		writer.close();
		// environment selects environment-specific values, giving url=jdbc:produccion in the
		// expected map.
		System.setProperty("environment", "produccion");
		System.setProperty("jboss.server.config.url", dir.toURI().toString());
		Map<?, ?> valores;
		try {
			// The finally block clears both properties even when the context fails to start, so
			// the next context below sees neither.
			valores = new ClassPathXmlApplicationContext(PATH + "placeholder-context.xml").getBean("valores", Map.class);
		} finally {
			System.clearProperty("environment");
			System.clearProperty("jboss.server.config.url");
		}
		// The full map string fixes how each key resolves, including the external file overriding
		// the packaged externo value.
		assertEquals("{blancos=[valor], externo=del servidor, porDefecto=por defecto, url=jdbc:produccion}", valores.toString());

		// sin el directorio externo resuelto, y en el environment por defecto
		valores = new ClassPathXmlApplicationContext(PATH + "placeholder-context.xml").getBean("valores", Map.class);
		assertEquals("empaquetado", valores.get("externo"));
		assertEquals("jdbc:base", valores.get("url"));

		// propiedades fijadas por codigo, sin jboss.server.config.url: el archivo configurado se carga igual
		OsdePlaceHolderConfigurer configurer = new OsdePlaceHolderConfigurer();
		configurer.setLocation(new ClassPathResource("ar/com/landador/framework/spring/aplicacion.properties"));
		// Setting programmatic properties must not prevent the configured location from being
		// loaded.
		configurer.setProgramaticallyProperties(new Properties());
		assertEquals("jdbc:base", configurer.resolvePropertyValue("db.url"));
	}

	@Test
	public void propiedadesDeSistemaSegunElModo() {
		Properties local = new Properties();
		local.setProperty("clave", "local");
		OsdePlaceHolderConfigurer configurer = new OsdePlaceHolderConfigurer();
		configurer.setProgramaticallyProperties(local);
		System.setProperty("clave", "sistema");
		System.setProperty("solo.sistema", "sistema");
		try {
			// OVERRIDE lets the system property win over the local one; FALLBACK keeps local
			// values and uses system properties only for missing keys; NEVER ignores them, so a
			// key found only in the system resolves to null.
			configurer.setSystemPropertiesMode(OsdePlaceHolderConfigurer.SYSTEM_PROPERTIES_MODE_OVERRIDE);
			assertEquals("sistema", configurer.resolvePropertyValue("clave"));
			configurer.setSystemPropertiesMode(OsdePlaceHolderConfigurer.SYSTEM_PROPERTIES_MODE_FALLBACK);
			assertEquals("local", configurer.resolvePropertyValue("clave"));
			assertEquals("sistema", configurer.resolvePropertyValue("solo.sistema"));
			configurer.setSystemPropertiesMode(OsdePlaceHolderConfigurer.SYSTEM_PROPERTIES_MODE_NEVER);
			assertNull(configurer.resolvePropertyValue("solo.sistema"));
		} finally {
			System.clearProperty("clave");
			System.clearProperty("solo.sistema");
		}
	}

	@Test
	public void booteoOrdenado() {
		// With failIfError false, a BootException from bean 2 does not stop the refresh, and bean
		// 3 still boots, giving 1, 2, 3.
		Registro.fallaDelSegundo = new BootException("sin datos");
		GenericXmlApplicationContext context = boot(false);
		assertEquals(Arrays.asList(1, 2, 3), Registro.booteados);
		// A second refresh event must not boot the beans again, so the list stays at three.
		context.publishEvent(new ContextRefreshedEvent(context));
		assertEquals(3, Registro.booteados.size());
		context.close();

		// A BootException with failIfError true, or any other exception even with failIfError
		// false, aborts the refresh, and bean 3 never boots.
		for (Object[] caso : new Object[][] { { true, new BootException("sin datos") }, { false, new IllegalStateException("grave") } }) {
			Registro.fallaDelSegundo = (RuntimeException) caso[1];
			try {
				boot((Boolean) caso[0]);
				fail();
			} catch (BeanCreationException e) {
				assertEquals(Arrays.asList(1, 2), Registro.booteados);
			}
		}
	}

	private GenericXmlApplicationContext boot(boolean failIfError) {
		Registro.booteados.clear();
		GenericXmlApplicationContext context = new GenericXmlApplicationContext();
		context.load(PATH + "boot-context.xml");
		// The property is added to the bean definition after load and before refresh, so the
		// bootstrapper is created with it.
		context.getBeanDefinition("bootstrapper").getPropertyValues().add("failIfError", failIfError);
		context.refresh();
		return context;
	}

	@Test
	public void caches() {
		// Both cache beans sit behind the same Cache interface and must behave alike; each
		// assertion message carries the bean name so a failure shows which one broke.
		for (String name : new String[] { "ehcache", "regionSinNombre" }) {
			Cache cache = infra.getBean(name, Cache.class);
			cache.put("a", "uno");
			cache.put("b", 2);
			assertEquals(name, "uno", cache.get("a"));
			assertTrue(name, cache.isKeyInCache("b"));
			assertEquals(name, new HashSet<String>(Arrays.asList("a", "b")), new HashSet<Object>(cache.getKeys()));
			cache.remove("a");
			assertNull(name, cache.get("a"));
			assertFalse(name, cache.isKeyInCache("a"));
			cache.removeAll();
			assertTrue(name, cache.getKeys().isEmpty());
		}
		Cache infinispan = infra.getBean("regionSinNombre", Cache.class);
		// The regionSinNombre cache accepts a null value: the key counts as present while get
		// returns null.
		infinispan.put("nulo", null);
		assertTrue(infinispan.isKeyInCache("nulo"));
		assertNull(infinispan.get("nulo"));
		// The region is registered in the cache manager under the bean's name.
		assertTrue(infra.getBean("cacheManager", EmbeddedCacheManager.class).getCacheNames().contains("regionSinNombre"));
	}

	@Test
	public void pings() throws Exception {
		PingHolderBO holder = infra.getBean(PingHolderBO.class);
		// pingBase is a Ping, so changing its estado drives the result of the registry's checks.
		Ping base = infra.getBean("pingBase", Ping.class);
		assertEquals(2, holder.getAll().size());
		assertEquals(PingHolderBO.PING_EXECUTION_OK, holder.executeAllPing());
		holder.executeAllPingWithErrorInformation();
		// An unknown name gives the BAD_PING_NAME code instead of throwing.
		assertEquals(PingHolderBO.PING_EXECUTION_BAD_PING_NAME, holder.executePing("noExiste"));
		try {
			// Both a false ping and a throwing ping count as errors for executeAllPing, the other
			// ping alone still reports OK, and the error-information variant throws with the
			// failed ping's name.
			for (String estado : new String[] { "falso", "excepcion" }) {
				base.estado = estado;
				assertEquals(estado, PingHolderBO.PING_EXECUTION_ERROR, holder.executeAllPing());
				assertEquals(PingHolderBO.PING_EXECUTION_OK, holder.executePing("pingServicio"));
				try {
					holder.executeAllPingWithErrorInformation();
					fail(estado);
				} catch (Exception e) {
					assertEquals("Error al ejecutar el ping pingBase", e.getMessage());
				}
			}
		} finally {
			// Reset because the infra beans are shared with the other tests.
			base.estado = "ok";
		}
	}
}
