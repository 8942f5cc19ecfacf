/*
 * Gives each HTTP session one shared WindowContextManager and activates it on the current thread
 * for the length of a request, using the window id read from the request parameter. The manager is
 * kept in the session under a configurable key and is created on first use. It is published
 * through the locator before the chain runs, and the response is wrapped with the parameter name
 * and the manager. A request attribute marks the request as handled, so re-entering the filter
 * with the same request neither restarts nor ends the context.
 */
package ar.com.landador.framework.web.widget.context;

import ar.com.landador.framework.spring.cache.Cache;
import ar.com.landador.framework.web.widget.context.filter.WindowContextServletResponseWrapper;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.filter.GenericFilterBean;

public class WindowContextInitializacionFilter extends GenericFilterBean {
	

	private static final String IS_WRAPPED = "ar.com.landador.framework.web.widget.context.wrapped";
	
	private String keyManagerSession = "ar.com.landador.framework.web.widget.context.MANAGER_IN_SESSION";
	
	private String parameterName = "_owid";
	
	private Cache cache;

	private WindowContextManagerLocator windowContextManagerLocator;
	
	public void doFilter(ServletRequest sreq, ServletResponse sres,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = ((HttpServletRequest) sreq);
		
		HttpSession session = req.getSession();
		
	  
		boolean started = false;
		WindowContextManager manager = (WindowContextManager) session.getAttribute(keyManagerSession );
		// Only the first pass for a request sets up the context; nested passes just continue the
		// chain and leave cleanup to the outer pass.
		if (sreq.getAttribute(IS_WRAPPED) == null) {
			if (manager == null) {
        // The second check under the session lock stops two requests that lock the same session
        // object from each storing their own manager.
        synchronized (session) { 
        	manager = (WindowContextManager) session.getAttribute(keyManagerSession );
  				if (manager == null) {
  					manager = new WindowContextManager(cache);
  					session.setAttribute(keyManagerSession, manager );
  				}
        }
 			}

			manager.begin(req.getParameter(getParameterName()));
			windowContextManagerLocator.setCurrent(manager);
			started = true;

			sreq.setAttribute(IS_WRAPPED, true);
			sres = new WindowContextServletResponseWrapper(
					(HttpServletResponse) sres, getParameterName(),
					manager);

		}
		try {

			chain.doFilter(sreq, sres);
		} finally {
			// Cleanup runs only where setup ran. It clears the locator and the manager's
			// thread-bound id so a reused thread does not carry them into another request.
			if (started){
				windowContextManagerLocator.remove();
				manager.end();
			}
		}
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getKeyManagerSession() {
		return keyManagerSession;
	}

	public void setKeyManagerSession(String keyManagerSession) {
		this.keyManagerSession = keyManagerSession;
	}

	public WindowContextManagerLocator getWindowContextManagerLocator() {
		return windowContextManagerLocator;
	}

	public void setWindowContextManagerLocator(
			WindowContextManagerLocator windowContextManangerLocator) {
		this.windowContextManagerLocator = windowContextManangerLocator;
	}

	public Cache getCache() {
		return cache;
	}

	public void setCache(Cache cache) {
		this.cache = cache;
	}
}
