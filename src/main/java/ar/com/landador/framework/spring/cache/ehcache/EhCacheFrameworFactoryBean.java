/*
 * Swaps the net.sf.ehcache.Cache built by the parent factory bean for an EhCacheFrameworkImpl
 * wrapped around it, so beans receive the framework's Cache interface.
 */
package ar.com.landador.framework.spring.cache.ehcache;

import net.sf.ehcache.Cache;

public class EhCacheFrameworFactoryBean extends EhCacheFactoryBean{
     
    @Override
    public Object getObject() {
        return new EhCacheFrameworkImpl((Cache)super.getObject());
    }
    
    @Override
    public Class<?> getObjectType() {
        return EhCacheFrameworkImpl.class;
    }
}
