/*
 * Adds HTTP caching headers to a response. When enabled, and the request URI does not end with an
 * excluded suffix, it either forbids caching or sets an Expires date cacheSeconds ahead. Both the
 * filter and the interceptor in this package call addHeader after setting it up through the
 * setters.
 */
package ar.com.landador.framework.web.cache;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementaci√≥n Base para definir la forma en la que la aplicacion cachea
 * sus archivos de estilo y js.
 * */
public class HttpAvoidCachingImpl {

	private static final Log LOGGER = LogFactory.getLog(HttpAvoidCachingImpl.class);

	/**
	 * Gates all header writing. It starts true, and setNoCache and setCacheSeconds force it back
	 * to true, so only setCacheParmSet can turn it off.
	 */
	private boolean cacheParmSet = true;
	private boolean noCache = true;
	/**
	 * Stored in milliseconds, because setCacheSeconds multiplies its argument by 1000.
	 */
	private long cacheSeconds = 0;
	private List<String> excludeUrls;

	public void addHeader(HttpServletResponse response,
			HttpServletRequest request) throws Exception {
		if (cacheParmSet) {

			/** Verifica si la url es de alguna de las excluidas */
			if(excludeUrls != null) {
				for (String exclude : excludeUrls) {
					// Matched as a plain suffix of the URI, so an entry ".js" skips every script
					// request.
					if (request.getRequestURI().endsWith(exclude)) {
						return ;
					}
				}
			}
			
			if (noCache) {
				LOGGER.debug("noCache set");
				response.setHeader("Cache-control", "no-cache,no-store");
				response.setHeader("Pragma", "no-cache");
				response.setHeader("Expires", "-1");			
			} else {
				// Example: setCacheSeconds(60) stored 60000, so Expires becomes now plus one
				// minute. With the default 0, Expires is the current time.
				long expiresTime = System.currentTimeMillis() + cacheSeconds;
				if(LOGGER.isDebugEnabled()) {
					LOGGER.debug("New expires time set to " + new Date(expiresTime));
				}
				response.setDateHeader("Expires", expiresTime);
			}
		}
	}

	public void setNoCache(boolean value) {
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug("NoCache set to " + value);
		}
		this.cacheParmSet = true;
		this.noCache = value;
	}

	public void setCacheSeconds(long value) {
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug("Cache seconds set to " + value);
		}
		this.cacheParmSet = true;
		this.cacheSeconds = value * 1000;
	}

	public boolean isCacheParmSet() {
		return this.cacheParmSet;
	}

	public void setCacheParmSet(boolean cacheParmSet) {
		this.cacheParmSet = cacheParmSet;
	}

	public List<String> getExcludeUrls() {
		return this.excludeUrls;
	}

	public void setExcludeUrls(List<String> excludeUrls) {
		this.excludeUrls = excludeUrls;
	}
}
