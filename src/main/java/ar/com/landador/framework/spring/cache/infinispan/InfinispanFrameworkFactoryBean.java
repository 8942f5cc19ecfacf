/*
 * Spring factory bean that resolves an Infinispan cache region in afterPropertiesSet and exposes
 * it as an InfinispanFrameworkImpl. The region name comes from cacheName or, when that is unset,
 * from the bean name. The cache manager is either injected or built here with the shared default
 * configuration. An existing region of that name is reused; otherwise one is defined with the
 * default configuration and started. Only a manager built here is stopped on destroy, so an
 * injected manager keeps serving its other caches.
 */
package ar.com.landador.framework.spring.cache.infinispan;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.infinispan.Cache;
import org.infinispan.manager.DefaultCacheManager;
import org.infinispan.manager.EmbeddedCacheManager;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

public class InfinispanFrameworkFactoryBean implements FactoryBean, BeanNameAware, InitializingBean, DisposableBean{

    protected final Log logger = LogFactory.getLog(getClass());

    private EmbeddedCacheManager cacheManager;

    private Cache<Serializable, Object> cache;

    private String cacheName;

    private String beanName;

    /**
     * True only when afterPropertiesSet built the manager itself; destroy reads it to decide
     * whether to stop the manager.
     */
    private boolean ownCacheManager = false;

    public void setCacheManager(EmbeddedCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    @Override
    public void setBeanName(String name) {
        this.beanName = name;
    }

    @Override
    public Object getObject() throws Exception {
        // Relies on afterPropertiesSet having filled the cache field first; because isSingleton
        // returns true, Spring keeps the first wrapper it gets instead of calling this again.
        return new InfinispanFrameworkImpl(cache);
    }

    @Override
    public Class<?> getObjectType() {
        return InfinispanFrameworkImpl.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        // With no cacheName set, a bean named cacheUsuarios uses the region cacheUsuarios.
        if (cacheName == null) {
            cacheName = this.beanName;
        }

        if (cacheManager == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Utilizando el CacheManager default Infinispan para la cache '" + cacheName + "'");
            }
            cacheManager = new DefaultCacheManager(InfinispanFrameworkManagerFactoryBean.defaultConfiguration());
            ownCacheManager = true;
        }

        // A region that is already defined keeps its own configuration; the default configuration
        // is applied only when the name is new.
        if (cacheManager.getCacheNames().contains(cacheName)) {
            // find an existing cache region:
            if (logger.isDebugEnabled()) {
                logger.debug("Utilizando una region existente Infinispan para la cache '" + cacheName + "'");
            }   		
            cache = cacheManager.getCache(cacheName); 
        }
        else {
            if (logger.isDebugEnabled()) {
                logger.debug("Creando una nueva cache Infinispan '" + cacheName + "'");
            }
            // nothing to reuse -> find a suitable Configuration, apply it and start a new a cache for it
            cacheManager.defineConfiguration(cacheName, InfinispanFrameworkManagerFactoryBean.defaultConfiguration());
            cache = cacheManager.getCache(cacheName);
        }
    }

    @Override
    public void destroy() {
        // solo se detiene el CacheManager creado por este factory, no uno inyectado
        if (ownCacheManager) {
            cacheManager.stop();
        }
    }

}
