package ar.com.landador.framework.spring.boot;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.OrderComparator;

/** 
 * Master en proceso de booteo. Registra este bean como bean raiz en el applicationContext. Cuando
 * el contexto sea levantado (ContextRefreshed) con este bean como listener se disparara el booteo de
 * todos los services que implementen la interface Bootable Ordenados por la prioridad que podemos setear
 * con OrderComparator.
 * 
 * Para determinar errores o exception en los beans podemos usar al propiedad failIfError. Si esta activa y el bean lanza
 * un exception de tipo BootException el proceso se cancelara y la aplicacion no se levantara
 * 
 */
public class OsdeMasterBootstrapper implements ApplicationContextAware, ApplicationListener {

	private static final Logger logger = Logger
			.getLogger(OsdeMasterBootstrapper.class);
	
	private ApplicationContext applicationContext = null;	
	private boolean failIfError = false;
	
	
	/**
	 * booteo los beans 
	 */
	protected void bootBeans(){

		logger.info("[BOOT] Comenzando proceso de BOOT de la aplicaci\u00c3\u00b3n");

		Map<String, Bootable> beans = this.applicationContext.getBeansOfType(Bootable.class);
		
		List<Bootable> result = new ArrayList<Bootable>(beans.values());

		// Beans implementing Ordered are sorted by their order value, lowest first; beans without
		// it go last. The list is built from the map values because the map itself cannot be
		// sorted.
		Collections.sort(result, new OrderComparator());
		
		logger.debug("[BOOT] se registration " + beans.size() + " beans para boot");

		// Beans boot one after another in this order, so a bean that throws stops every bean after
		// it.
		for(Bootable boot: result) {
			bootBean(boot);
		}
		
	}
	
	public boolean isFailIfError() {
		return failIfError;
	}

	public void setFailIfError(boolean failIfError) {
		this.failIfError = failIfError;
	}

	/**
	 * Boots bootable interface bean
	 * 
	 * @param bean
	 * @throws BootException
	 */
	private void bootBean(Bootable bean) throws BootException {

		logger.debug("[BOOT] Comenzando booteo de bean impl[" + bean.getClass()
				+ "]");

		try {

			bean.boot();

			logger.debug("[BOOT] Finalizo booteo de bean impl[" + bean.getClass()
					+ "]");

		} catch (BootException e) {

			// With failIfError off, a BootException is only logged and the next bean still boots.
			if (failIfError) {
				logger.error("[BOOT] Abortando. El Bean fallo en su inicializacion impl["
						+ bean.getClass() + "]", e);
				throw e;
			}

			logger.warn("[BOOT] Bean fallo en su inicializacion. No se cancela el proceso "
					+ e.getMessage());

		} catch (RuntimeException e) {
			logger.error("[BOOT] Abortando. Error grave en Bean impl[" + bean.getClass()
					+ "]", e);
			throw e;
		}

	}

	private boolean initializad = false;
	
	/**
	 * Default constructor
	 *
	 */
	public OsdeMasterBootstrapper() {
		super();
	}
	
	@Override
	public final void onApplicationEvent(ApplicationEvent event) {

		// The context can publish ContextRefreshedEvent more than once, for example when a child
		// context refreshes, and this guard boots the beans only once. The flag is set only after
		// a successful run, so a failed run is tried again on the next refresh.
		if (event instanceof ContextRefreshedEvent && !initializad) {
			
			try {
				this.bootBeans();
				initializad = true;
			} catch (Throwable e) {
				// Every failure, including an Error, is wrapped so the context refresh fails and
				// the application does not start.
				throw new BeanCreationException("Error en el proceso de booteo de la aplicacion",e);
			}
			
		}
	}
	
	@Override
	public final void setApplicationContext(ApplicationContext ctx)
			throws BeansException {
		
		this.applicationContext = ctx;
	}

	/**
	 * @return the applicationContext
	 */
	protected ApplicationContext getApplicationContext() {
		return applicationContext;
	}
	
}
