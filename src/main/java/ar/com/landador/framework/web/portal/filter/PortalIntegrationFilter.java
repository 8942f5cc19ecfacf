package ar.com.landador.framework.web.portal.filter;

import ar.com.landador.framework.context.ContextHolder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * El proposito del filter es permitir integrar la aplicacion dentro del portal.
 * <br/>
 * El patron Intercepting Filter nos permite separar funcionalidades que son necesarias para que una
 * aplicacion se integre en un entorno portal.
 * <br>
 * Se agrego un metodo patchForIE_CRD(...) para reconstruir los cookie extendidos cuando se utiliza IE.
 * Cuando se hace un WRequest con crossOrigin, los cookies extendidos no se utilizan.
 * <br>
 * Cuando se utiliza Chrome no es compatible con el crossresourcesharing. Para evitar el error "XMLHTTPREQUEST" 
 * si el response es con REDIRECT al portal. Para ello no se realiza los redirect para dejarlo que se genere en 
 * la vista.
 */
public class PortalIntegrationFilter implements Filter {

	private static final Log LOGGER = LogFactory.getLog(PortalIntegrationFilter.class);

	/**
	 * Flag necesario para marcar un request que es generado desde el portal.
	 */
  public static final String FIRST_REQUEST_FROM_PORTAL = "portalResponseTransformed";
  
  /**
   * Flag necesario para marcar cuando un request es generado desde el IE.
   */
  public static final String IE_REQUEST = "portalIeRequest";

  /**
   * Name of the context property that fixes the allowed origin; without it "*" is used.
   */
  private static String PARAM = "ar.com.landador.framework.portal.domain";
  
  /**
   * Takes two %s values, the widget container id first and then the redirect URL.
   */
  private static String SCRIPT_TO_REDIRECT = "<script type=\"text/javascript\">" +
		 	"\t$(function() {" +
		 	"\t\t$.portalImpl.portalWidgetRefresh(null, {'widget' : $(\"#%s\"), 'url' : '%s'});" +
		 	"\t});" +
		 	"</script>";
  
  /**
   * Query parameter that carries the cookies. For example, "ie_cdr_cookies=a%3D1%3Bb%3D2&_=123"
   * yields cookies a=1 and b=2.
   */
  private static final String PARAM_VALUE = "ie_cdr_cookies=";
  
  private static String DOMAIN_DEFAULT = "*";
  
  private String domain = DOMAIN_DEFAULT;

  /**
   * Obtiene del spring context el header destino al que se permite el cross resource.
   * Ante cualquier error no configura correctamente el cross origin.
   * 
   * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
   */
  public void init(FilterConfig filterConfig) throws ServletException {
  	try {
      // A null or empty value keeps "*".
      String param = ContextHolder.getContext().getProperty(PARAM);
      if(param != null && !"".equals(param)) {
    		domain = param;
      }
    } catch (Exception e) {
    	LOGGER.info("Se tomo * como dominio del portal. No se definio el parametro: " + PARAM, e);
    }
  }

  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
  	HttpServletRequest req = patchForIE_CRD((HttpServletRequest) request);
  	// Every response is wrapped, but redirects change only when the marker header below is set.
  	HttpServletResponse res = patchForChromeCRDRedirect((HttpServletResponse) response, req);
    try {
    	// With "*" the request's own Origin header is echoed back, because a literal "*" cannot be
    	// sent together with Allow-Credentials true. A fixed domain is sent as configured.
    	if(DOMAIN_DEFAULT.equals(domain)) {
    		res.addHeader("Access-Control-Allow-Origin", req.getHeader("origin"));
    	} 
    	else {
    		res.addHeader("Access-Control-Allow-Origin", domain);
    	}
      res.addHeader("Access-Control-Allow-Methods", "POST, GET, OPTIONS");
      res.addHeader("Access-Control-Allow-Credentials", "true");
      res.addHeader("Access-Control-Allow-Headers", "x-requested-with");
      
      /*Patch para posibles headers necesarios para portal*/
      if(ContextHolder.getContext().getCurrentUser() == null && !Boolean.TRUE.equals(req.getAttribute(IE_REQUEST))) {
      	// Set only when there is no current user and the cookies were not rebuilt from the query
      	// string. The wrapper checks this header to replace redirects.
      	res.addHeader(FIRST_REQUEST_FROM_PORTAL, Boolean.TRUE.toString());
    	}
    	
    } catch(Exception e) {
    	// A failure here is only logged, and the request still goes down the chain.
    	LOGGER.error("No se pudo configurar los header del response para la integraci\ufffdn al Portal", e);
    }
    
    // An OPTIONS preflight receives only the headers above, and the rest of the chain does not
    // run.
    if(!"OPTIONS".equals(req.getMethod().toUpperCase())) {
    	chain.doFilter(req, res);
    }
  }

  /**
   * 
   * @see javax.servlet.Filter#destroy()
   */
  public void destroy() {
  }
  
  /**
   * Replaces sendRedirect with a script that reloads the portal widget at the target URL.
   */
  private class NotRedirectResponseWrapper extends HttpServletResponseWrapper {
  	
  	private String widgetId;
  	
		public NotRedirectResponseWrapper(HttpServletResponse response, String widgetId) {
			super(response);
			this.widgetId = widgetId;
		}

		@Override
		public void sendRedirect(String location) throws IOException {
			// Without the marker header this is a normal redirect.
			if(!containsHeader(PortalIntegrationFilter.FIRST_REQUEST_FROM_PORTAL)) {
				super.sendRedirect(location);
			}
			else {
				// The script is appended to the body, and no Location header or redirect status is
				// set.
				String encodeUrl = this.encodeRedirectURL(location);
				getWriter().append(String.format(PortalIntegrationFilter.SCRIPT_TO_REDIRECT, widgetId, encodeUrl));
				LOGGER.info("Reemplazo de Redirect en Login del widget. Incompatibilidad CRD en Chrome. URL:" + encodeUrl);
			}
		}
  	
	}

  // Envuelve el response para reemplazar los redirect por un script de refresco del widget.
  private HttpServletResponse patchForChromeCRDRedirect(HttpServletResponse response, HttpServletRequest req) {
  	// When the parameter is missing, String.format writes "null" as the widget id.
  	String widgetId = req.getParameter("widgetContainerId");
		return new NotRedirectResponseWrapper(response, widgetId);
  }
  
  // Reconstruir el cookie extendido con los datos recibido porque el IE y crossresource.
  private HttpServletRequest patchForIE_CRD(HttpServletRequest req) {	
		String extendParametersForIE = getExtendParameters(req);
		if(extendParametersForIE!=null && !extendParametersForIE.isEmpty()) {
			req.setAttribute(IE_REQUEST, Boolean.TRUE);
			List<Cookie> cookiesList = new ArrayList<Cookie>();
			// Each ";" part is split at its first "=", and the name is trimmed. A part with no "="
			// makes substring throw, outside the try below.
			String[] values = extendParametersForIE.split(";");
			for(String cookie : values){
				String key = cookie.substring(0, cookie.indexOf("=")).trim();
				// The value keeps everything after the first "=", including any further "=".
				String value = cookie.substring(cookie.indexOf("=")+1);
				cookiesList.add(new Cookie(key, value));
			}
			
			try {
				Cookie[] cookies = new Cookie[cookiesList.size()];
				// Reads a field named "request" from the request object, then a "cookies" field
				// from that object. This works only when the container's classes have those
				// fields; otherwise the error is logged and the cookies stay as received.
				Class<?> clazz = req.getClass();
				Field f = clazz.getDeclaredField("request");
				f.setAccessible(true);
				Object originalRequest = f.get(req);
				
				clazz = originalRequest.getClass();
				f = clazz.getDeclaredField("cookies");
				f.setAccessible(true);
				// The rebuilt cookies replace the whole array, so cookies sent with the request
				// are dropped.
				f.set(originalRequest, cookiesList.toArray(cookies));
			}
			catch(Exception e){
				LOGGER.error("Error en setoe de cookies extendidas para IE.", e);
			}
		}	
		return req;
	}
  
  private String getExtendParameters(HttpServletRequest req) {
		// Extraction runs on the raw query, and decoding comes after, so an encoded ";" and "="
		// act as separators only once decoded.
		String value = getExtendParameters(req.getQueryString());
		if(value!=null && !"".equals(value)){
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} 
			catch (UnsupportedEncodingException e) {
				LOGGER.error("Error en decode de parametros Extendidos para IE.", e);
			}
		}
		return value;
	}

	private String getExtendParameters(String value) {
		int lastPos = 0;
		int pos = 0;
		if(value!=null){
			pos = value.indexOf(PARAM_VALUE);
			if(pos > -1){
				// The value ends at "&_=", or at "?_=" when there is no "&_=". If that marker is
				// missing or comes before the parameter, the value runs to the end of the query.
				lastPos = value.indexOf("&_=");
				if(lastPos < 0){
					lastPos = value.indexOf("?_=");
				}
				if(lastPos < 0 || lastPos <= pos){
					lastPos = value.length();
				}
				return value.substring(pos + PARAM_VALUE.length(), lastPos);
			}
		}
		// Null when there is no query string or the parameter is absent.
		return null;
	}
}
