/*
 * Gives code outside the filter access to the manager active for the current request.
 */
package ar.com.landador.framework.web.widget.context;

public interface WindowContextManagerLocator {

	public WindowContextManager getWindowContextManager();
	
	public void setCurrent(WindowContextManager manager);

	public void remove();
}
