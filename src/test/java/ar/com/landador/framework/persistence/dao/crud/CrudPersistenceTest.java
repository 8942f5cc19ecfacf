/*
 * Runs the generic CRUD DAO against a database through Hibernate, plus two mock DAOs filled from
 * XML, all wired from a Spring context. Before each test the table is emptied and five fruit names
 * are inserted, so counts, pages and sort orders are known: three names start with P, and Banana
 * sorts first. Other tests check that failures come out as PersistenceException tagged with the
 * bean name, and that the SQL Server dialect maps character types to their Unicode forms.
 */
package ar.com.landador.framework.persistence.dao.crud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.landador.framework.persistence.dao.crud.impl.mock.GenericCRUDDaoMOCKImpl;
import ar.com.landador.framework.persistence.dao.filter.Page;
import ar.com.landador.framework.persistence.dao.filter.Result;
import ar.com.landador.framework.persistence.dao.filter.impl.FilterAdvance;
import ar.com.landador.framework.persistence.dao.filter.order.Order;
import ar.com.landador.framework.persistence.dao.filter.order.SortFilter;
import ar.com.landador.framework.persistence.exception.PersistenceException;
import ar.com.landador.framework.persistence.hibernate.dialect.SQLServerUnicodeSupportDialect;

import java.sql.Types;

import javax.sql.DataSource;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:ar/com/landador/framework/persistence/persistence-context.xml")
public class CrudPersistenceTest {

	/** Filtro de una aplicacion: nombres que empiezan con P; cuenta los reset. */
	private static class EmpiezaConP extends FilterAdvance {
		/**
		 * Counts reset calls; count is expected to call it exactly once.
		 */
		int resets;

		@Override
		public void fillCriteria(Criteria criteria) {
			// Restricts the nombre property with LIKE P%, which matches Pera, Pomelo and Palta.
			criteria.add(Restrictions.like("nombre", "P%"));
		}

		@Override
		public void reset() {
			resets++;
		}
	}

	@Autowired
	@Qualifier("productoDao")
	private GenericCRUDDao<Producto> dao;

	@Autowired
	@Qualifier("productoMockDao")
	private GenericCRUDDao<Producto> mockDao;

	@Autowired
	@Qualifier("productoMockDaoMapeado")
	private GenericCRUDDao<Producto> mockDaoMapeado;

	@Autowired
	private DataSource dataSource;

	@Before
	public void cargar() {
		// A plain JDBC delete, outside the DAO, that clears rows left by earlier tests before the
		// fixed five are inserted.
		new JdbcTemplate(dataSource).update("delete from PRODUCTO");
		for (String nombre : new String[] { "Pera", "Manzana", "Pomelo", "Banana", "Palta" }) {
			// A null id lets saveNew assign one, which the tests then use with getById.
			dao.saveNew(Producto.of(null, nombre));
		}
	}

	@Test
	public void daoHibernate() {
		Producto kiwi = dao.saveNew(Producto.of(null, "Kiwi"));
		assertEquals("Kiwi", dao.getById(kiwi.getId()).getNombre());
		kiwi.setNombre("Kiwi verde");
		dao.saveOrUpdate(kiwi);
		assertEquals("Kiwi verde", dao.getById(kiwi.getId()).getNombre());
		dao.delete(kiwi);
		// getById on a deleted row returns null, not an exception.
		assertNull(dao.getById(kiwi.getId()));
		assertEquals(5, dao.getAll().size());
	}

	@Test
	public void paginadoFiltrosYOrden() {
		// Page numbers start at 1. With size 2, page 1 holds two rows and page 3 holds only the
		// fifth, while each result still reports the full total of 5.
		Result<Producto> primera = dao.getAll(new Page(1, 2));
		assertEquals(2, primera.getResult().size());
		assertEquals(5, primera.getTotalResults());
		Result<Producto> tercera = dao.getAll(new Page(3, 2));
		assertEquals(1, tercera.getResult().size());
		assertEquals(5, tercera.getTotalResults());
		assertEquals(3, tercera.getPage().getPageNumber());

		// With the third constructor argument true and a total already set on the page, getAll
		// reports that 99 instead of counting the rows.
		Page conTotal = new Page(2, 2, true);
		conTotal.setTotalResults(99);
		assertEquals(99, dao.getAll(conTotal).getTotalResults());

		EmpiezaConP filtro = new EmpiezaConP();
		// Three of the five names start with P.
		assertEquals(3, dao.count(filtro));
		assertEquals(1, filtro.resets);

		// Ascending order is Banana, Manzana, Palta, Pera, Pomelo, so page 1 starts with Banana.
		// Descending order is Pomelo, Pera, Palta, Manzana, Banana, so page 2 of size 2 starts
		// with Palta.
		assertEquals("Banana", dao.getAll(new SortFilter(Order.ASC, "nombre"), new Page(1, 2)).getResult().get(0).getNombre());
		Result<Producto> desc = dao.getAll(new SortFilter(Order.DESC, "nombre"), new Page(2, 2));
		assertEquals("Palta", desc.getResult().get(0).getNombre());
		assertEquals(5, desc.getTotalResults());
	}

	@Test
	public void excepcionesTransformadasConElNombreDelBean() {
		try {
			// A string where the id is a Long fails in the data layer. The Spring
			// DataAccessException becomes the cause, and the DAO's bean name is attached.
			dao.getById("no es un id");
			fail();
		} catch (PersistenceException e) {
			assertEquals("productoDao", e.getBeanName());
			assertTrue(e.getCause() instanceof DataAccessException);
		}
		try {
			// Sorting by an unknown property fails inside the generic DAO, and its exception still
			// carries the bean name.
			dao.getAll(new SortFilter(Order.ASC, "noExiste"), new Page(1, 2));
			fail();
		} catch (PersistenceException e) {
			// la del DAO pasa sin envolver
			assertTrue(e.getMessage(), e.getMessage().startsWith("Error en dao generico"));
			assertEquals("productoDao", e.getBeanName());
		}
	}

	@Test
	public void daoMockDesdeXml() throws Exception {
		// The mock DAO starts from an XML file with two products, where id 1 is Yerba.
		assertEquals(2, mockDao.getAll().size());
		assertEquals("Yerba", mockDao.getById(1L).getNombre());
		// With a new id, saveOrUpdate inserts. The next call with the same id replaces the name.
		mockDao.saveOrUpdate(Producto.of(3L, "Bombilla"));
		mockDao.saveOrUpdate(Producto.of(3L, "Bombilla de alpaca"));
		// The row saved with id 3 is found when the id is given as the string "3".
		assertEquals("Bombilla de alpaca", mockDao.getById("3").getNombre());
		mockDao.delete(Producto.of(3L, null));
		assertEquals(2, mockDao.getAll().size());
		// Both cases must fail with the mock's bean name: saveNew with an id that already exists,
		// and delete of an id that is absent.
		for (Runnable falla : new Runnable[] { () -> mockDao.saveNew(Producto.of(2L, "Mate")), () -> mockDao.delete(Producto.of(9L, null)) }) {
			try {
				falla.run();
				fail();
			} catch (PersistenceException e) {
				assertEquals("productoMockDao", e.getBeanName());
			}
		}

		// Built by hand, outside Spring. A content path that does not exist makes initialization
		// throw IllegalArgumentException.
		GenericCRUDDaoMOCKImpl<Producto> sinArchivo = new GenericCRUDDaoMOCKImpl<Producto>();
		sinArchivo.setType(Producto.class);
		sinArchivo.setCastorXmlContent("no/existe-mock.xml");
		try {
			sinArchivo.afterPropertiesSet();
			fail();
		} catch (IllegalArgumentException e) {
			// esperado
		}
	}

	@Test
	public void daoMockConMappingDeCastor() {
		// The same entity is loaded through a Castor mapping from another data set: two products,
		// where id 7 is Termo.
		assertEquals(2, mockDaoMapeado.getAll().size());
		assertEquals("Termo", mockDaoMapeado.getById(7L).getNombre());
	}

	@Test
	public void dialectoUnicodeDeSqlServer() {
		SQLServerUnicodeSupportDialect dialect = new SQLServerUnicodeSupportDialect();
		// VARCHAR and CHAR map to nvarchar and nchar with the given length, while CLOB maps to
		// ntext whatever the length.
		assertEquals("nvarchar(50)", dialect.getTypeName(Types.VARCHAR, 50, 0, 0));
		assertEquals("nchar(1)", dialect.getTypeName(Types.CHAR, 1, 0, 0));
		assertEquals("ntext", dialect.getTypeName(Types.CLOB, 1000, 0, 0));
	}
}
