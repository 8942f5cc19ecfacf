/*
 * Servlet filter that builds its own HttpAvoidCachingImpl from init parameters and has it add
 * caching headers to each request before passing the request down the chain. init must run before
 * doFilter, because the helper is created there.
 */
package ar.com.landador.framework.web.cache.filters;

import ar.com.landador.framework.web.cache.HttpAvoidCachingImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Filtro que controla cual serÃ¡ la forma en la que la aplicacion cachea sus
 * archivos de estilo y js.
 * */
public class HttpAvoidCachingFilter implements Filter {

	private HttpAvoidCachingImpl httpAvoidCachingImpl;

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		try {
			// Headers are written before chain.doFilter, so they are in place before later code
			// can commit the response. Any failure becomes a ServletException, and the chain is
			// not continued.
			httpAvoidCachingImpl.addHeader((HttpServletResponse) response, (HttpServletRequest) request);
		} catch (Exception e) {
			throw new ServletException("Error al agregar header de Http-Cache y Expiration.", e);
		}
		chain.doFilter(request, response);
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		this.httpAvoidCachingImpl = new HttpAvoidCachingImpl();
		String value = filterConfig.getInitParameter("noCache");
		// Absent or empty parameters leave the helper's defaults: noCache true, zero seconds,
		// enabled, no exclusions.
		if(value != null && !"".equals(value)) {
			this.httpAvoidCachingImpl.setNoCache(Boolean.parseBoolean(value));
		}
		value = filterConfig.getInitParameter("cacheSeconds");
		if(value != null && !"".equals(value)) {
			this.httpAvoidCachingImpl.setCacheSeconds(Long.parseLong(value));
		}
		// Read last so that it wins: the two setters above force cacheParmSet to true, so "false"
		// here still disables the headers.
		value = filterConfig.getInitParameter("cacheParmSet");
		if(value != null && !"".equals(value)) {
			this.httpAvoidCachingImpl.setCacheParmSet(Boolean.parseBoolean(value));
		}
		value = filterConfig.getInitParameter("excludeUrls");
		if(value != null && !"".equals(value)) {
			List<String> excludeUrls = new ArrayList<String>();
			// Splits on commas without trimming, so "a.js, b.css" yields "a.js" and " b.css".
			// Empty tokens between adjacent commas are dropped.
			StringTokenizer token =  new StringTokenizer(value,",");
			while(token.hasMoreElements()) {
				excludeUrls.add(token.nextToken());
			}
			this.httpAvoidCachingImpl.setExcludeUrls(excludeUrls);
		}
	}

	public void destroy() {
		/** No se requieren acciones en el destroy */	
	}

}
