/*
 * Runs a Struts action inside the framework's window-context filter and checks two things: the
 * action finds the current window id on its value stack under "_owid", and the response carries
 * no-cache headers. One thread-local locator is shared by the filter and by every
 * WidgetContextInterceptor on the action's stack, so both resolve the same window. The filter must
 * wrap proxy.execute, so that the window already exists when the interceptors run.
 */
package ar.com.landador.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ar.com.landador.framework.spring.cache.ehcache.EhCacheFrameworFactoryBean;
import ar.com.landador.framework.spring.cache.Cache;
import ar.com.landador.framework.web.widget.context.WindowContextInitializacionFilter;
import ar.com.landador.framework.web.widget.context.WindowContextManagerLocator;
import ar.com.landador.framework.web.widget.context.WindowContextManagerLocatorThreadLocal;
import ar.com.landador.framework.web.widget.context.struts.WidgetContextInterceptor;

import javax.servlet.ServletException;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Test;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.config.entities.InterceptorMapping;

public class StrutsInterceptorsTest extends StrutsJUnit4TestCase<Object> {

	/**
	 * Test action that copies the "_owid" value from the value stack while executing, so the test
	 * can read it afterwards. It returns NONE so that no result is rendered.
	 */
	public static class Accion extends ActionSupport {
		private static final long serialVersionUID = 1L;
		String owid;

		@Override
		public String execute() {
			owid = (String) ActionContext.getContext().getValueStack().findValue("_owid");
			return NONE;
		}
	}

	@Override
	protected String getConfigPath() {
		// Struts configuration that getActionProxy reads when it builds the proxy for
		// "/prueba/pagina".
		return "ar/com/landador/framework/web/struts-prueba.xml";
	}

	@Test
	public void interceptoresEnUnaAccionDentroDeUnaVentana() throws Exception {
		final ActionProxy proxy = getActionProxy("/prueba/pagina");
		final WindowContextManagerLocator locator = new WindowContextManagerLocatorThreadLocal();
		// Struts builds the interceptors from configuration, so the locator is injected after the
		// proxy exists. Without this step the interceptor and the filter would not share the
		// window set by the filter.
		for (InterceptorMapping mapping : proxy.getConfig().getInterceptors()) {
			if (mapping.getInterceptor() instanceof WidgetContextInterceptor) {
				((WidgetContextInterceptor) mapping.getInterceptor()).setWindowContextManagerLocator(locator);
			}
		}
		EhCacheFrameworFactoryBean cacheFactory = new EhCacheFrameworFactoryBean();
		cacheFactory.setCacheName("ventanasStruts");
		// Outside a Spring container the factory must be initialized by hand before getObject
		// returns a cache.
		cacheFactory.afterPropertiesSet();
		WindowContextInitializacionFilter filter = new WindowContextInitializacionFilter();
		filter.setCache((Cache) cacheFactory.getObject());
		filter.setWindowContextManagerLocator(locator);

		// Single-element array so the lambda can hand the window id back out while its captured
		// variable stays effectively final.
		final String[] ventana = new String[1];
		filter.doFilter(request, response, (rq, rs) -> {
			ventana[0] = locator.getWindowContextManager().getCurrentWindowContext().getId();
			try {
				proxy.execute();
			} catch (Exception e) {
				throw new ServletException(e);
			}
		});
		assertNotNull(ventana[0]);
		// The id the filter made current must be the same id the action found on its value stack.
		assertEquals(ventana[0], ((Accion) proxy.getAction()).owid);
		assertEquals("no-cache,no-store", response.getHeader("Cache-control"));
		assertEquals("-1", response.getHeader("Expires"));
	}
}
