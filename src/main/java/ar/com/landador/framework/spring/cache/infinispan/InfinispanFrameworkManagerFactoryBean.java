/*
 * Spring factory bean that builds one Infinispan EmbeddedCacheManager in afterPropertiesSet. It
 * uses the configuration file in configLocation when one is set, and defaultConfiguration
 * otherwise. getObject hands out that manager, which stays null until initialization has run.
 * defaultConfiguration is also used by InfinispanFrameworkFactoryBean for the managers and regions
 * it creates itself.
 */
package ar.com.landador.framework.spring.cache.infinispan;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.infinispan.config.Configuration;
import org.infinispan.eviction.EvictionStrategy;
import org.infinispan.manager.DefaultCacheManager;
import org.infinispan.manager.EmbeddedCacheManager;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;

public class InfinispanFrameworkManagerFactoryBean implements FactoryBean,InitializingBean{

    protected final Log logger = LogFactory.getLog(getClass());

    private Resource configLocation;

    private EmbeddedCacheManager cacheManager;

    public void setConfigLocation(Resource configLocation) {
        this.configLocation = configLocation;
    }

    @Override
    public Object getObject() throws Exception {
        return cacheManager;
    }

    @Override
    public Class<?> getObjectType() {
        // Before initialization there is no manager yet, so the interface type is reported.
        return (this.cacheManager != null ? this.cacheManager.getClass() : EmbeddedCacheManager.class);
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    /**
     * Each call returns a new Configuration with LRU eviction above 10000 entries. Entries expire
     * after 120000 ms (two minutes) without access, or two minutes after being stored, whichever
     * comes first.
     */
    protected static Configuration defaultConfiguration() {
        Configuration configuration = new Configuration();
        configuration.setEvictionMaxEntries(10000);
        configuration.setEvictionStrategy(EvictionStrategy.LRU);
        configuration.setExpirationMaxIdle(120000L);
        configuration.setExpirationLifespan(120000L);
        return configuration;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        if (configLocation != null) {
            logger.info("Inicializando Infinispan CacheManager con archivo de configuracion");
            cacheManager = new DefaultCacheManager(configLocation.getInputStream());
        }else{
            logger.info("Inicializando Infinispan CacheManager con configuracion por defecto");
            cacheManager = new DefaultCacheManager(defaultConfiguration());
        }
    }


}
