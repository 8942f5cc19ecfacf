/*
 * Adapts an Infinispan cache to the framework Cache interface by forwarding each call to the
 * wrapped cache. Null values are stored as a private serializable marker and turned back into null
 * on read.
 */
package ar.com.landador.framework.spring.cache.infinispan;

import ar.com.landador.framework.spring.cache.Cache;

import java.io.Serializable;
import java.util.Set;

public class InfinispanFrameworkImpl implements Cache {

    private org.infinispan.Cache<Serializable, Object> cache;
    
    /**
     * Infinispan's Cache is a ConcurrentMap, whose contract rejects null values, so put stores
     * this marker instead.
     */
    private static final Object NULL_VALUE_HOLDER = new NullHolder();

    private static class NullHolder implements Serializable{
    	private static final long serialVersionUID = 7697658481336079443L;
	}

	public InfinispanFrameworkImpl(org.infinispan.Cache<Serializable,Object> cache) {
        this.cache = cache;
    }
    
    @Override
    public Object get(Serializable key) {
        Object valueWrapper = cache.get(key);
        // The check is by type rather than identity, so a marker copy that went through
        // serialization still reads as null. A stored null and a missing key both return null
        // here, while isKeyInCache tells them apart.
        if (valueWrapper instanceof NullHolder){
        	return null;
        }
        return valueWrapper;
    }

    @Override
    public void put(Serializable key, Object object) {
        if (object == null){
        	cache.put(key,NULL_VALUE_HOLDER);
        }else{
        	cache.put(key, object);
        }        
    }

    @Override
    public void remove(Serializable key) {
        cache.remove(key);
    }

    @Override
    public void removeAll() {
        cache.clear();
    }

    @Override
    public boolean isKeyInCache(Object key) {
        return cache.containsKey(key);
    }

    @Override
    public Set<Serializable> getKeys() {
        return cache.keySet();
    }

}
