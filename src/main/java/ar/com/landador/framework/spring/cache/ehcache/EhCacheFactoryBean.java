package ar.com.landador.framework.spring.cache.ehcache;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * Factory de una cache Ehcache con el contrato FactoryBean sin tipo, para que una subclase exponga
 * otro objeto (EhCacheFrameworFactoryBean expone el Cache del framework). El EhCacheFactoryBean de
 * Spring 4 esta tipado a Ehcache y no se puede extender asi, por eso la configuracion y la creacion
 * de la cache se delegan en el.
 */
public class EhCacheFactoryBean implements FactoryBean<Object>, BeanNameAware, InitializingBean {

	/**
	 * Every setter and lifecycle call is forwarded to this Spring factory, which owns the Ehcache
	 * instance.
	 */
	private final org.springframework.cache.ehcache.EhCacheFactoryBean factory = new org.springframework.cache.ehcache.EhCacheFactoryBean();

	/**
	 * Sin CacheManager se usa el CacheManager singleton de Ehcache.
	 */
	public void setCacheManager(CacheManager cacheManager) {
		factory.setCacheManager(cacheManager);
	}

	/**
	 * Sin nombre se usa el nombre del bean. Una cache existente con ese nombre se reutiliza.
	 */
	public void setCacheName(String cacheName) {
		factory.setCacheName(cacheName);
	}

	public void setTimeToLive(int timeToLive) {
		factory.setTimeToLive(timeToLive);
	}

	public void setBeanName(String name) {
		factory.setBeanName(name);
	}

	/**
	 * The cache is created here, so all setters must be called before this.
	 */
	public void afterPropertiesSet() throws CacheException {
		factory.afterPropertiesSet();
	}

	public Object getObject() {
		return factory.getObject();
	}

	/**
	 * This is the delegate's type. A subclass that exposes a different object must report that
	 * type instead.
	 */
	public Class<?> getObjectType() {
		return factory.getObjectType();
	}

	/**
	 * Always true, matching the single cache built by the delegate.
	 */
	public boolean isSingleton() {
		return true;
	}

}
