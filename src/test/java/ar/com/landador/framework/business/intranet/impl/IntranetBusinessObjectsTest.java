/*
 * Exercises the XML-backed intranet organization and security business objects with a Castor-based
 * parser, using mock services whose canned replies set the expected values. The wiring in setUp is
 * shared: the security object reads companies, branches and caps through the organization object.
 * The organization object keeps what the company service returns in a cache built by the
 * framework's Ehcache factory bean, which is emptied before each test. Two subclasses of the mocks
 * let a test count calls, force a failure or swap in replies the mocks lack, such as an error
 * message or an empty permission list.
 */
package ar.com.landador.framework.business.intranet.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.business.exception.BusinessIntranetServiceException;
import ar.com.landador.framework.business.extranet.impl.ExtranetSecurityBOServiceXMLImpl;
import ar.com.landador.framework.business.intranet.impl.xml.castor.XMLIntranetCastorParser;
import ar.com.landador.framework.entities.organization.Empresa;
import ar.com.landador.framework.entities.user.impl.FunctionalPosition;
import ar.com.landador.framework.entities.user.impl.UserExtranet;
import ar.com.landador.framework.entities.user.impl.UserIntranet;
import ar.com.landador.framework.service.intranet.impl.ExtranetWS;
import ar.com.landador.framework.service.intranet.mock.DatosEmpresasMock;
import ar.com.landador.framework.service.intranet.mock.DatosPersonalesMock;
import ar.com.landador.framework.service.intranet.mock.ExtranetWSMock;
import ar.com.landador.framework.service.intranet.mock.SeguridadPFMock;
import ar.com.landador.framework.service.intranet.mock.WSLoginMock;
import ar.com.landador.framework.spring.cache.Cache;
import ar.com.landador.framework.spring.cache.ehcache.EhCacheFrameworFactoryBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class IntranetBusinessObjectsTest {

	/**
	 * An XML root with no children. It serves both as a permission reply that grants nothing and
	 * as a personal-data reply that carries no user.
	 */
	private static final String SIN_PERMISOS = "<seguridadPF></seguridadPF>";

	/** Cuenta las llamadas y, con fallar, simula el servicio caido. */
	private static class DatosEmpresasContador extends DatosEmpresasMock {
		/**
		 * Counts obtenerEmpresas calls, including the ones that throw. Tests read it to prove that
		 * the cache answered instead of the service.
		 */
		int llamadas;
		/**
		 * When set, every call throws after being counted, so any cache miss shows up as a
		 * failure.
		 */
		boolean fallar;

		@Override
		public String obtenerEmpresas() {
			llamadas++;
			if (fallar) {
				throw new IllegalStateException("servicio caido");
			}
			return super.obtenerEmpresas();
		}
	}

	/** Respuestas que los mocks no dan: un mensaje de error o ningun permiso. */
	private static class SeguridadPFRespuestas extends SeguridadPFMock {
		/**
		 * When non-null, replaces the personal-data reply; null falls back to the mock's own
		 * answer.
		 */
		String datosPersonales;
		/**
		 * When non-null, replaces the permissions reply; null falls back to the mock.
		 */
		String permisos;

		@Override
		public String obtenerDatosPersonales(String clave) {
			return datosPersonales != null ? datosPersonales : super.obtenerDatosPersonales(clave);
		}

		@Override
		public String obtenerPermisos(String aplicacion, String clave) {
			return permisos != null ? permisos : super.obtenerPermisos(aplicacion, clave);
		}
	}

	/**
	 * One parser is shared by the organization, security and extranet objects.
	 */
	private XMLIntranetCastorParser parser;
	/**
	 * JUnit builds a new test instance for each test method, so these counters and overrides start
	 * clean every time.
	 */
	private DatosEmpresasContador datosEmpresas = new DatosEmpresasContador();
	private SeguridadPFRespuestas seguridadPF = new SeguridadPFRespuestas();
	private IntranetOrganizationBOServiceXMLImpl organizationBO = new IntranetOrganizationBOServiceXMLImpl();
	private IntranetSecurityBOServiceXMLImpl securityBO = new IntranetSecurityBOServiceXMLImpl();

	@Before
	public void setUp() throws Exception {
		parser = new XMLIntranetCastorParser();
		// Runs the initialization callback by hand, as Spring would, because no container builds
		// these objects.
		parser.afterPropertiesSet();

		EhCacheFrameworFactoryBean cacheFactory = new EhCacheFrameworFactoryBean();
		cacheFactory.setBeanName("organizacionTest");
		cacheFactory.afterPropertiesSet();
		Cache cache = (Cache) cacheFactory.getObject();
		// Empties the cache so the first getEmpresas of each test reaches the service and the call
		// count starts from zero.
		cache.removeAll();

		organizationBO.setBeanTransformer(parser);
		organizationBO.setServiceDatosEmpresa(datosEmpresas);
		organizationBO.setCacheEmpresas(cache);
		// The callback comes after all the setters, so the object sees its transformer, service
		// and cache.
		organizationBO.afterPropertiesSet();

		securityBO.setBeanTransformer(parser);
		// Security reads organization data through this same instance, so both share its cache.
		securityBO.setOrganizationBO(organizationBO);
		securityBO.setServiceSeguridadPF(seguridadPF);
		securityBO.setServiceSeguridadWSLogin(new WSLoginMock());
		securityBO.setServiceDatosPersonales(new DatosPersonalesMock());
		securityBO.afterPropertiesSet();
	}

	@Test
	public void organizacionDesdeElServicioYLuegoDesdeElCache() throws Exception {
		// The first call goes to the service. The mock yields five companies, in the order
		// asserted below.
		List<Empresa> empresas = organizationBO.getEmpresas();
		assertEquals(5, empresas.size());
		assertEquals("1", empresas.get(0).getNumber());
		assertEquals("SALUDCO", empresas.get(0).getCode());
		assertEquals("Saludco Plan", empresas.get(0).getDescription());
		assertEquals("Interturis", empresas.get(4).getDescription());
		assertEquals("ARAUCABIT", organizationBO.getEmpresa("3").getCode());
		// A company number that is not present gives null, not an exception.
		assertNull(organizationBO.getEmpresa("4"));
		// assertSame shows that the second call returns the cached list instance, not a fresh
		// parse.
		assertSame(empresas, organizationBO.getEmpresas());

		// Branches and caps are looked up from the organization data. Unknown codes, such as
		// branch 99 or cap 77, give null.
		assertEquals("ARAUCA", organizationBO.getFiliales("1").get(0).getDescription());
		assertEquals("ARAUCA", organizationBO.getFilial("95").getDescription());
		assertNull(organizationBO.getFilial("99"));
		assertEquals(2, organizationBO.getCaps("1", "60").size());
		assertEquals("ADROGUÉ CAP", organizationBO.getCap("31", "60").getDescription());
		assertNull(organizationBO.getCap("77", "60"));

		// las empresas se pidieron una sola vez, las demas respuestas salen del cache
		datosEmpresas.fallar = true;
		// The service now throws, so this call would fail on any cache miss.
		assertEquals(5, organizationBO.getEmpresas().size());
		assertEquals(1, datosEmpresas.llamadas);
	}

	@Test
	public void organizacionConElServicioCaido() throws Exception {
		datosEmpresas.fallar = true;
		try {
			organizationBO.getEmpresas();
			fail();
		} catch (BusinessIntranetServiceException e) {
			// The service's IllegalStateException is kept as the cause of the business exception,
			// with its message intact.
			assertEquals("servicio caido", e.getCause().getMessage());
		}
	}

	@Test
	public void loginPorClave() throws Exception {
		// Key login combines the personal-data and permission replies of the security mock with
		// organization lookups. These lookups resolve the login cap and the positions into cap,
		// branch and company objects.
		UserIntranet user = securityBO.loginByKey("app", "K");
		assertEquals("MT00000001", user.getUserName());
		assertEquals("JUAN", user.getFirstName());
		assertEquals("PEREZ", user.getLastName());
		assertEquals("juanperez@empresa.example", user.getEmail());
		assertEquals("4000-1000", user.getPhone());
		assertEquals("1000", user.getPhoneExtension());
		assertEquals("2", user.getFloor());
		assertEquals("app", user.getAppName());
		assertEquals("0", user.getLoginCap().getCode());
		assertEquals("60", user.getLoginCap().getFilial().getCode());
		List<FunctionalPosition> positions = user.getPositions();
		assertEquals(2, positions.size());
		assertEquals("OMSIARAS01", positions.get(0).getCode());
		assertEquals("905", positions.get(1).getNumber());
		// The position's cap and the login cap are the same object, not two separate copies.
		assertSame(user.getLoginCap(), positions.get(1).getCap());
		assertEquals("SALUDCO", positions.get(0).getEmpresa().getCode());
		assertEquals(2, user.getPermissions().size());
		assertEquals("OSGCCGFRT-GeIn-Ing", user.getPermissions().get(0).getCode());
		assertEquals("Acceso a la consola de Gestión Interna", user.getPermissions().get(0).getName());

		// Only the permissions reply changes. An empty root yields an empty list, not null and not
		// an error.
		seguridadPF.permisos = SIN_PERMISOS;
		assertTrue(securityBO.loginByKey("app", "K").getPermissions().isEmpty());

		// A reply that holds a mensaje element is treated as an error, and its text becomes the
		// exception message.
		seguridadPF.datosPersonales = "<seguridadPF><mensaje>Clave vencida</mensaje></seguridadPF>";
		try {
			securityBO.loginByKey("app", "K");
			fail();
		} catch (BusinessIntranetServiceException e) {
			assertEquals("Clave vencida", e.getMessage());
		}
	}

	@Test
	public void loginPorPasswordYUsuarioPorMT() throws Exception {
		// Password login returns one permission, against two for key login with the same user.
		UserIntranet user = securityBO.loginByPassword("app", "MT00000001", "secreto");
		assertEquals("MT00000001", user.getUserName());
		assertEquals(1, user.getPermissions().size());
		assertEquals("OSGCCGFRT-GeIn-Ing", user.getPermissions().get(0).getCode());

		// The lookup by MT is not tied to an application: the app name is empty, permissions stay
		// null, and the email differs from the one key login returned.
		UserIntranet porMT = securityBO.getUserByMT("MT00000001");
		assertEquals("juan.perez@empresa.example", porMT.getEmail());
		assertEquals("", porMT.getAppName());
		assertNull(porMT.getPermissions());

		// un usuario sin datos personales es un error de negocio
		securityBO.setServiceDatosPersonales(new DatosPersonalesMock() {
			@Override
			public String obtenerDatosPersonales(String numeroDocumento) {
				return SIN_PERMISOS;
			}
		});
		try {
			securityBO.getUserByMT("MT00000009");
			fail();
		} catch (BusinessIntranetServiceException e) {
			assertEquals("El servicio de datos personales no retorno datos para MT[MT00000009]", e.getMessage());
		}
		try {
			securityBO.loginByPassword("app", "MT00000009", "secreto");
			fail();
		} catch (BusinessIntranetServiceException e) {
			assertEquals("El servicio de datos personales no retorno datos para MT[MT00000009]", e.getMessage());
		}
		// Restores the default mock, so the next failure can only come from the login service.
		securityBO.setServiceDatosPersonales(new DatosPersonalesMock());

		// A mensaje in the login reply becomes the exception text, with the authentication-error
		// prefix asserted below.
		securityBO.setServiceSeguridadWSLogin(new WSLoginMock() {
			@Override
			public String login(String aplicacion, String username, String password) {
				return "<seguridadPF><mensaje>Password invalida</mensaje></seguridadPF>";
			}
		});
		try {
			securityBO.loginByPassword("app", "MT00000001", "otra");
			fail();
		} catch (BusinessIntranetServiceException e) {
			assertEquals("Error en la autenticacion Password invalida", e.getMessage());
		}
	}

	@Test
	public void loginExtranetPorToken() throws Exception {
		// The extranet object uses the shared parser and the same organization object, including
		// its cache.
		ExtranetSecurityBOServiceXMLImpl extranetBO = extranetBO(new ExtranetWSMock());
		// la unica filial del mock pasa a ser la 33 que informa ExtranetWSMock
		organizationBO.getFiliales("1").get(0).setCode("33");

		// User type 1 gives a user named after the cuit option, with eight permissions and the
		// branch changed above.
		UserExtranet admin = extranetBO.loginByToken("app", "T", opciones("1"));
		assertEquals("20123456789", admin.getUserName());
		assertEquals("GOMEZ PEDRO", admin.getLastName());
		assertEquals("Prestador", admin.getUserType());
		assertEquals("123", admin.getNumero());
		assertEquals("ARAUCA", admin.getFilial().getDescription());
		assertEquals(8, admin.getPermissions().size());
		assertEquals("Ex_ACROBATREADER", admin.getPermissions().get(0).getCode());

		// User type 2 gives a different user name, so this option changes which identifier becomes
		// the user name.
		assertEquals("3301000000", extranetBO.loginByToken("app", "T", opciones("2")).getUserName());

		try {
			// A reply whose propiedades element is empty means no user, and the login throws a
			// BusinessException.
			extranetBO(new ExtranetWS() {
				public String obtenerInfoUsuario(String token, String aplicacion, String userId) {
					return "<root><propiedades/></root>";
				}
			}).loginByToken("app", "T", opciones("1"));
			fail();
		} catch (BusinessException e) {
			assertEquals("El Servicio ExtranetWS no pudo recuperar el usuario para el token", e.getMessage());
		}
	}

	/**
	 * Builds a fresh extranet object on each call, so a test can plug in a replacement web
	 * service.
	 */
	private ExtranetSecurityBOServiceXMLImpl extranetBO(ExtranetWS ws) {
		ExtranetSecurityBOServiceXMLImpl extranetBO = new ExtranetSecurityBOServiceXMLImpl();
		extranetBO.setBeanTransformer(parser);
		extranetBO.setExtranetWS(ws);
		extranetBO.setOrganizationBO(organizationBO);
		return extranetBO;
	}

	/**
	 * Options for loginByToken: cuit and userId are fixed, and the user type varies per case.
	 */
	private Map<String, Object> opciones(String tipoUsuario) {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put("cuit", "20123456789");
		options.put("tipoUsuario", tipoUsuario);
		options.put("userId", "u1");
		return options;
	}
}
