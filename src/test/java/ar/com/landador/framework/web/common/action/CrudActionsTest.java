/*
 * Tests the CRUD actions against a database through two subclasses: one whose model is the
 * Producto entity handled by the BO layer, and one whose model is ProductoDTO handled by a
 * service. Before each test the PRODUCTO table is emptied and Banana, Pera and Manzana are
 * inserted through the BO action, and Pera's generated id is kept for the tests. Each action is
 * used by setting paging, sort or id first, then calling prepare where a record is loaded, then
 * calling the CRUD method and checking its result name and model.
 */
package ar.com.landador.framework.web.common.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ar.com.landador.framework.business.crud.service.impl.ProductoDTO;
import ar.com.landador.framework.persistence.dao.crud.Producto;
import ar.com.landador.framework.web.common.action.crud.AbstractCRUDAction;
import ar.com.landador.framework.web.common.action.crud.paginated.GenericPaginatedList;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.displaytag.properties.SortOrderEnum;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:ar/com/landador/framework/web/actions-context.xml")
public class CrudActionsTest {

	/**
	 * createEmptyModel supplies the model that prepare provides for a new record, such as when no
	 * id or id 0 is set.
	 */
	public static class ProductoBOAction extends CRUDBOAction<Producto> {
		private static final long serialVersionUID = 1L;

		@Override
		public Producto createEmptyModel() {
			return new Producto();
		}
	}

	public static class ProductoServiceAction extends CRUDServiceAction<ProductoDTO> {
		private static final long serialVersionUID = 1L;

		@Override
		public ProductoDTO createEmptyModel() {
			return new ProductoDTO();
		}
	}

	@Autowired
	private ApplicationContext context;

	@Autowired
	private DataSource dataSource;

	private Long idPera;

	@Before
	public void cargar() {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		// Emptying the table makes counts predictable: every test starts with exactly three
		// products.
		jdbc.update("delete from PRODUCTO");
		alta("Banana", "Pera", "Manzana");
		// Generated ids differ between runs, so Pera's id is looked up by name.
		idPera = jdbc.queryForObject("select id from PRODUCTO where nombre = ?", Long.class, "Pera");
	}

	private void alta(String... nombres) {
		for (String nombre : nombres) {
			ProductoBOAction action = context.getBean(ProductoBOAction.class);
			// prepare must run before getModel, which the insert then fills and saves.
			action.prepare();
			action.getModel().setNombre(nombre);
			action.save();
		}
	}

	@Test
	public void listasPaginadas() {
		// Five products, sorted by name, are Banana, Durazno, Manzana, Pera, Uva. Page 2 with two
		// per page therefore holds Manzana and Pera.
		alta("Uva", "Durazno");
		ProductoBOAction bo = context.getBean(ProductoBOAction.class);
		ProductoServiceAction servicio = context.getBean(ProductoServiceAction.class);
		for (AbstractCRUDAction<?> lista : new AbstractCRUDAction<?>[] { bo, servicio }) {
			// list.action?page=2&pageSize=2&sort=nombre
			lista.setPage(2);
			lista.setPageSize(2);
			lista.setSort("nombre");
			assertEquals(AbstractCRUDAction.LIST, lista.list());
			assertEquals(2, lista.getPaginatedModelList().getPageNumber());
			assertEquals(2, lista.getPaginatedModelList().getObjectsPerPage());
			assertEquals(5, lista.getPaginatedModelList().getFullListSize());
		}
		List<String> esperados = Arrays.asList("Manzana", "Pera");
		assertEquals(esperados, bo.getModelList().stream().map(Producto::getNombre).collect(Collectors.toList()));
		assertEquals(esperados, servicio.getModelList().stream().map(ProductoDTO::getNombre).collect(Collectors.toList()));
	}

	@Test
	public void abmSobreElBO() {
		ProductoBOAction action = context.getBean(ProductoBOAction.class);
		// Id 0 is treated as a new record, so prepare gives a model whose id is still null until
		// save.
		action.setId(0L);
		action.prepare();
		assertNull(action.getModel().getId());
		action.getModel().setNombre("Kiwi");
		assertEquals(AbstractCRUDAction.REDIRECT_AFTER_POST, action.save());
		Long idKiwi = action.getModel().getId();
		assertNotNull(idKiwi);

		action = cargada(context.getBean(ProductoBOAction.class), idKiwi);
		assertEquals("Kiwi", action.getModel().getNombre());
		action.getModel().setNombre("Kiwi verde");
		assertEquals(AbstractCRUDAction.REDIRECT_AFTER_POST, action.update());
		assertEquals(AbstractCRUDAction.REDIRECT_AFTER_POST, cargada(context.getBean(ProductoBOAction.class), idKiwi).remove());

		// After Kiwi's removal three rows remain. Sorted by name descending, Pera comes first on
		// the default page 1.
		ProductoBOAction lista = context.getBean(ProductoBOAction.class);
		lista.setSort("nombre");
		lista.setDir("desc");
		assertEquals(ProductoBOAction.LIST, lista.list());
		GenericPaginatedList<Producto> paginada = lista.getPaginatedModelList();
		assertEquals("Pera", paginada.getList().get(0).getNombre());
		assertEquals(3, paginada.getFullListSize());
		assertEquals(1, paginada.getPageNumber());
		assertEquals("nombre", paginada.getSortCriterion());
		assertEquals(SortOrderEnum.DESCENDING, paginada.getSortDirection());

		// sin modelo el alta falla y vuelve al formulario con el error
		ProductoBOAction fallida = context.getBean(ProductoBOAction.class);
		assertEquals(ProductoBOAction.SUCCESS, fallida.save());
		assertEquals("save", fallida.getNextMethod());
		assertFalse(fallida.isReadOnly());
		assertTrue(fallida.hasActionErrors());
	}

	@Test
	public void abmSobreElServicio() {
		ProductoServiceAction action = cargada(context.getBean(ProductoServiceAction.class), idPera);
		assertEquals("Pera", action.getModel().getNombre());
		action.getModel().setNombre("Pera de agua");
		assertEquals(AbstractCRUDAction.REDIRECT_AFTER_POST, action.update());

		ProductoServiceAction lista = context.getBean(ProductoServiceAction.class);
		assertEquals(ProductoServiceAction.LIST, lista.list());
		// With no sort set, the updated Pera sits at index 1, matching insertion order Banana,
		// Pera, Manzana rather than alphabetical order.
		assertEquals("Pera de agua", lista.getPaginatedModelList().getList().get(1).getNombre());
		assertEquals(3, lista.getPaginatedModelList().getFullListSize());
		assertEquals(SortOrderEnum.ASCENDING, lista.getPaginatedModelList().getSortDirection());

		lista.setReadOnly(true);
		lista.setNextMethod("update");
		// When nextMethod is "update", getInputResultName clears readOnly so the form can be
		// edited again.
		assertEquals(ProductoServiceAction.SUCCESS, lista.getInputResultName());
		assertFalse(lista.isReadOnly());
		lista.setReadOnly(true);
		lista.setNextMethod("list");
		lista.getInputResultName();
		// When nextMethod is "list", getInputResultName leaves readOnly as it was.
		assertTrue(lista.isReadOnly());
	}

	/**
	 * The id is set before prepare so that prepare loads that record into the model.
	 */
	private <A extends AbstractCRUDAction<?>> A cargada(A action, Long id) {
		action.setId(id);
		action.prepare();
		return action;
	}
}
