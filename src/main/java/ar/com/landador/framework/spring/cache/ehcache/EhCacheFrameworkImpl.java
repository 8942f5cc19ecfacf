/*
 * Adapts a net.sf.ehcache.Cache to the framework Cache interface by forwarding each call to the
 * wrapped Ehcache instance, packing values into Ehcache Element objects and unpacking them on
 * read. The wrapped cache comes from the constructor or the setter and must be set before any
 * call.
 */
package ar.com.landador.framework.spring.cache.ehcache;

import ar.com.landador.framework.spring.cache.Cache;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import net.sf.ehcache.Element;

public class EhCacheFrameworkImpl implements Cache {

    private net.sf.ehcache.Cache ehCache = null;
    
    public EhCacheFrameworkImpl(net.sf.ehcache.Cache ehCache) {
        this.ehCache = ehCache;
    }

    @Override
    public Object get(Serializable key) {
        // Ehcache gives null for a missing key, passed on as null; otherwise the stored value is
        // taken out of its Element.
        Element element = ehCache.get(key);
        if (element != null){
            return element.getObjectValue();
        }
        return null;
    }

    @Override
    public void put(Serializable key, Object object) {
        ehCache.put(new Element(key,object));
        
    }

    public net.sf.ehcache.Cache getEhCache() {
        return ehCache;
    }

    public void setEhCache(net.sf.ehcache.Cache ehCache) {
        this.ehCache = ehCache;
    }
    
    @Override
    public void remove(Serializable key) {
        ehCache.remove(key);
        
    }

    @Override
    public void removeAll() {
        ehCache.removeAll();
    }


    @Override
    public boolean isKeyInCache(Object key) {
        // getQuiet checks expiry, so an expired entry is not in the cache.
        return ehCache.getQuiet(key) != null;
    }

    @Override
    public Set<Serializable> getKeys() {
        // The keys are copied into a new HashSet, so changing the returned set does not touch the
        // cache.
        return new HashSet<Serializable>(ehCache.getKeys());
    }

	
}
