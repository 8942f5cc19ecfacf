/*
 * Stores the active manager per thread. A value set with setCurrent is seen only by that thread
 * until remove clears it; otherwise the getter returns null.
 */
package ar.com.landador.framework.web.widget.context;

public class WindowContextManagerLocatorThreadLocal implements
		WindowContextManagerLocator {

	private ThreadLocal<WindowContextManager> manager = new ThreadLocal<WindowContextManager>();
	
	@Override
	public WindowContextManager getWindowContextManager() {
		return manager.get();
	}

	@Override
	public void setCurrent(WindowContextManager wmanager) {
		manager.set(wmanager);
	}

	@Override
	public void remove() {
		manager.remove();
	}

}
