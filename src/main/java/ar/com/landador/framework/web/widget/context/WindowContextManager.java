/*
 * Keeps a cache of WindowContext objects keyed by id, plus a current id bound to the thread by
 * begin and cleared by end. Asking for the current context with no bound id, or a blank one,
 * creates and caches a context with a random 20-character id. Otherwise the id must already be in
 * the cache.
 */
package ar.com.landador.framework.web.widget.context;

import ar.com.landador.framework.exception.FrameworkRuntimeException;
import ar.com.landador.framework.spring.cache.Cache;

import org.apache.commons.lang.RandomStringUtils;

public class WindowContextManager {

	private ThreadLocal<String> currentId;
	private Cache contexts;
	private Long counter = System.currentTimeMillis();

	WindowContextManager(Cache cache) {
		this.currentId = new ThreadLocal<String>();
		this.contexts = cache;
	}

	public WindowContext getCurrentWindowContext() {
		String id = this.currentId.get();
		if (id == null || id.trim().length() == 0) {
			return create();
		}
		else{
			return getContext(id);
		}

	}
	
	public WindowContext getContext(String id) {
		WindowContext windowContext = (WindowContext) contexts.get(id);
		if (windowContext == null) {
			throw new FrameworkRuntimeException("No existe id de contexto. Posiblemente expiro el tiempo de inactividad.");
		}
		return windowContext;
	}

	private WindowContext create(){
		this.counter++;
		String id = RandomStringUtils.randomAlphanumeric(20);
		WindowContext context = new WindowContext(id,this);
		contexts.put(id, context);
		// Binding the new id makes later calls in the same request return this same context.
		this.currentId.set(id);
		return context;
	}
	
	void begin(String requestedId){
		this.currentId.set(requestedId);
	}
	
	void end(){
		this.currentId.remove();
	}
}
