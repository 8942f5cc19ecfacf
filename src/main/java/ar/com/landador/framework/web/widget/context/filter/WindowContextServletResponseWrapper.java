/*
 * Wraps an HTTP response so that URLs passed through its encode methods first carry the current
 * window context id as a query parameter, and only then go to the wrapped response's own encoding.
 * A URL is left unchanged when it contains the _noAdd_owid marker, when no manager was given, or
 * when no window context is current. If the parameter is already in the URL, its value is replaced
 * instead of a second copy being added.
 */
package ar.com.landador.framework.web.widget.context.filter;

import ar.com.landador.framework.web.widget.context.WindowContextManager;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class WindowContextServletResponseWrapper extends
		HttpServletResponseWrapper {

	/**
	 * Any URL containing this text anywhere, in its path or its query, skips rewriting entirely.
	 */
	public static final String PARAM_NO_ADD_ID = "_noAdd_owid";
	private String parameterName;

	private WindowContextManager manager;
	
	/**
	 * Constructor.
	 * 
	 * @param response
	 *            Response to wrap.
	 * @param parameterName
	 *            Parameter name to use.
	 */
	public WindowContextServletResponseWrapper(final HttpServletResponse response,
			final String parameterName,WindowContextManager manager) {
		super(response);
		this.parameterName = parameterName;
		this.manager=manager;
	}
	
	public String encodeUrl(final String url) {
		return super.encodeUrl(fixUrl(url));
	}

	public String encodeURL(final String url) {
		return super.encodeURL(fixUrl(url));
	}

	public String encodeRedirectUrl(final String url) {
		return super.encodeRedirectUrl(fixUrl(url));
	}

	public String encodeRedirectURL(final String url) {
		return super.encodeRedirectURL(fixUrl(url));
	}

	/**
	 * Adds the logic to enable the URL rewriting.
	 * 
	 * @param url
	 *            URL to enable rewriting.
	 * 
	 * @return Rewrite URL.
	 */
	private String fixUrl(final String url) {
		// A null url throws NullPointerException here, because contains is called on it before any
		// check.
		if (!url.contains(PARAM_NO_ADD_ID) && manager!=null && manager.getCurrentWindowContext()!=null ) {
			if (!url.contains(this.parameterName)) {
				StringBuilder urlBuilder = new StringBuilder(url);
				// With parameter name p and id 7, "/a" becomes "/a?p=7" and "/a?x=1" becomes
				// "/a?x=1&p=7".
				String prefix = url.contains("?") ? "&" : "?";
				return urlBuilder.append(prefix).append(parameterName)
						.append("=").append(manager.getCurrentWindowContext().getId()).toString();
				
			}
			String oldValue="";
			int posStart=url.indexOf(this.parameterName+"=");
			// posEnd is measured from posStart, not from the start of the URL. With "/a?p=3&x=1",
			// posStart is 3 and posEnd is 3, so oldValue is "p=3".
			int posEnd=url.substring(posStart).indexOf("&");
			
			if(posEnd>0){
				oldValue=url.substring(posStart,posStart+posEnd);
			}else{
				oldValue=url.substring(posStart);
			}
			
			// String.replace swaps every occurrence of oldValue, not only the one found at
			// posStart.
			return url.replace(oldValue, parameterName+"="+this.manager.getCurrentWindowContext().getId());
		}
		return url;
	}

	
}
