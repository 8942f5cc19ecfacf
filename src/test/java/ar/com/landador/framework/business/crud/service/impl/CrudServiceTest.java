/*
 * Spring integration test of the generic CRUD business object and the DTO service over the
 * PRODUCTO table, loaded from persistence-context.xml. Before each test the table is emptied and
 * three products are inserted through the BO, so every test starts from Banana, Pera and Manzana.
 * One test drives the BO directly, another drives the DTO service with paging and sorting, and a
 * third checks CommonException text. Errors must arrive wrapped: persistence errors inside
 * BusinessException at the BO, business errors inside ServiceCommonException at the service.
 */
package ar.com.landador.framework.business.crud.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ar.com.landador.framework.business.crud.GenericCRUDBO;
import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.business.validation.exception.CommonException;
import ar.com.landador.framework.persistence.dao.crud.Producto;
import ar.com.landador.framework.persistence.dao.filter.Page;
import ar.com.landador.framework.persistence.exception.PersistenceException;
import ar.com.landador.framework.services.crud.OrderDTO;
import ar.com.landador.framework.services.crud.PageDTO;
import ar.com.landador.framework.services.crud.ResultDTO;
import ar.com.landador.framework.services.crud.SortDTO;
import ar.com.landador.framework.services.validation.exception.ServiceCommonException;
import ar.com.landador.framework.services.validation.exception.ValidationError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:ar/com/landador/framework/persistence/persistence-context.xml")
public class CrudServiceTest {

	@Autowired
	private GenericCRUDBO<Producto> productoBO;

	@Autowired
	private ProductoService productoService;

	@Autowired
	private DataSource dataSource;

	@Before
	public void cargar() throws Exception {
		// Clearing the table through JDBC first makes the counts below start from exactly the
		// three rows inserted next.
		new JdbcTemplate(dataSource).update("delete from PRODUCTO");
		for (String nombre : new String[] { "Banana", "Pera", "Manzana" }) {
			// A null id lets the BO assign one; boGenerico relies on the returned object carrying
			// that id.
			productoBO.saveNew(Producto.of(null, nombre));
		}
	}

	@Test
	public void boGenerico() throws Exception {
		Producto kiwi = productoBO.saveNew(Producto.of(null, "Kiwi"));
		assertEquals("Kiwi", productoBO.getById(kiwi.getId()).getNombre());
		kiwi.setNombre("Kiwi verde");
		productoBO.saveOrUpdate(kiwi);
		// Four rows once Kiwi is added; the total counts every row even though the page size is 2,
		// and count(null) must give the same four.
		assertEquals(4, productoBO.getAll(new Page(1, 2)).getTotalResults());
		assertEquals(4, productoBO.count(null));
		// Removing Kiwi leaves the three rows from the setup.
		productoBO.delete(kiwi);
		assertEquals(3, productoBO.getAll().size());
		try {
			// A non-numeric id makes the persistence layer fail; the BO must wrap that
			// PersistenceException as cause and reuse its message.
			productoBO.getById("no es un id");
			fail();
		} catch (BusinessException e) {
			assertTrue(e.getCause() instanceof PersistenceException);
			assertEquals(e.getCause().getMessage(), e.getMessage());
		}
	}

	@Test
	public void servicioConDTOs() throws Exception {
		ProductoDTO kiwi = new ProductoDTO();
		kiwi.setNombre("Kiwi");
		kiwi = productoService.create(kiwi);
		assertNotNull(kiwi.getId());
		kiwi.setNombre("Kiwi verde");
		productoService.update(kiwi);
		assertEquals("Kiwi verde", productoService.getById(kiwi.getId()).getNombre());
		assertEquals(4, productoService.getAll().getResult().size());
		productoService.delete(kiwi);

		// An empty sort field with DESC must leave rows in insertion order, so it applies no
		// sorting at all.
		ResultDTO<ProductoDTO> sinOrden = productoService.getAllPaginated(new PageDTO(1, 10), new SortDTO(OrderDTO.DESC, ""));
		assertEquals(Arrays.asList("Banana", "Pera", "Manzana"), nombres(sinOrden));
		// Sorted by nombre descending and limited to 2 gives Pera, Manzana, leaving Banana for
		// page 2 while the total stays 3.
		ResultDTO<ProductoDTO> desc = productoService.getAllPaginated(new PageDTO(1, 2), new SortDTO(OrderDTO.DESC, "nombre"));
		assertEquals(Arrays.asList("Pera", "Manzana"), nombres(desc));
		assertEquals(3, desc.getTotalResults());
		assertEquals(2, desc.getPage().getPageSize());

		ProductoDTO inexistente = new ProductoDTO();
		// Id -1 matches no row, so the delete fails in the BO and the service must wrap that
		// BusinessException.
		inexistente.setId(-1L);
		try {
			productoService.delete(inexistente);
			fail();
		} catch (ServiceCommonException e) {
			assertTrue(e.getCause() instanceof BusinessException);
		}
	}

	@Test
	public void erroresDeValidacion() {
		List<ValidationError> errores = Arrays.asList(new ValidationError("nombre", "requerido"), new ValidationError("id", "negativo"));
		// Each error is followed by a newline after the header line; with no errors the text ends
		// in vacio. instead.
		assertEquals("Datos invalidos\nErrores validacion: \nnombre: requerido\nid: negativo\n", new CommonException("Datos invalidos", errores).toString());
		assertEquals("Datos invalidos\nErrores validacion: vacio.", new CommonException("Datos invalidos").toString());
	}

	/**
	 * Collects names in result order so ordering assertions can compare plain lists.
	 */
	private List<String> nombres(ResultDTO<ProductoDTO> result) {
		List<String> nombres = new ArrayList<String>();
		for (ProductoDTO dto : result.getResult()) {
			nombres.add(dto.getNombre());
		}
		return nombres;
	}
}
