/*
 * Struts 2 interceptor form of the caching helper. It inherits the settings and addHeader, so it
 * is configured through the inherited setters. Each action invocation gets the headers on the
 * current servlet response before the rest of the stack runs.
 */
package ar.com.landador.framework.web.cache.interceptors;

import ar.com.landador.framework.web.cache.HttpAvoidCachingImpl;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;

/**
 * Interceptor que controla cual ser√° la forma en la que la aplicacion cachea sus
 * archivos de estilo y js.
 * */
public class HttpAvoidCachingInterceptor extends HttpAvoidCachingImpl implements Interceptor {

	private static final long serialVersionUID = 3682500995354183039L;
	private static final Log LOGGER = LogFactory.getLog(HttpAvoidCachingInterceptor.class);

	public void destroy() {
		LOGGER.info("Destroying BrowserCachingInterceptor");
	}

	public void init() {
		LOGGER.info("Initializing BrowserCachingInterceptor");
	}

	public String intercept(ActionInvocation actionInvocation) throws Exception {
		// Headers are set before invoke(), which runs the action and renders its result.
		this.addHeader(ServletActionContext.getResponse(), ServletActionContext.getRequest());
		return actionInvocation.invoke();
	}

}
