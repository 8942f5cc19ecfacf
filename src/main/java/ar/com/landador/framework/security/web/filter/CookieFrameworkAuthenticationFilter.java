/*
 * Reads a named cookie and parses its value as name=value pairs separated by ampersands. It then
 * builds a CookieFrameworkAuthenticationRequestToken from the application name and a key, which is
 * the cookie's "clave" entry followed by the client address with each IPv4 octet zero-padded to
 * three digits. getCookie finds the cookie, generateMap parses it, and getFormattedKey with
 * formatIP builds the key; the "username" entry is only logged. When no cookie is present, extract
 * returns null, so the base attemptAuthentication throws a credentials-not-found exception.
 */
package ar.com.landador.framework.security.web.filter;

import ar.com.landador.framework.security.model.authentication.request.AbstractFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.authentication.request.CookieFrameworkAuthenticationRequestToken;

import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Filtro de autenticacion de usuario.
 * 
 */
public class CookieFrameworkAuthenticationFilter extends
		FrameworkAuthenticationFilter {
	
	private static final String DEFAULT_COOKIE_NAME = "intranet";

	/**
	 * Set through setCookieName; getCookie compares it against each cookie's name.
	 */
	private String cookieName = DEFAULT_COOKIE_NAME;

	private static final Logger logger = Logger
			.getLogger(CookieFrameworkAuthenticationFilter.class);

	private static final String KEY = "clave";

	private static final String USERNAME = "username";

	/**
	 * Separates the pairs inside the cookie value, while IGUAL splits each pair into name and
	 * value.
	 */
	private static final String TOKEN = "&";

	private static final String IGUAL = "=";

	/**
	 * Pads every IPv4 octet to at least three digits.
	 */
	private static final String PATTERN = "000";

	private static final String POINT = ".";

	protected CookieFrameworkAuthenticationFilter(
			String defaultFilterProcessesUrl) {
		super(defaultFilterProcessesUrl);
	}

	public AbstractFrameworkAuthenticationRequestToken extract(
			HttpServletRequest request, String applicationName) {
		Cookie cookie = getCookie(request);
		if (cookie != null) {
			Map<String, String> map = generateMap(cookie);
			// Joins the cookie's "clave" value with the caller's address, so the same cookie sent
			// from another address produces a different key.
			String formattedKey = getFormattedKey(map, request.getRemoteAddr());
			String userName = map.get(USERNAME);
			if (logger.isInfoEnabled()) {
				logger.info("Cookie encontrada para el usuario " + userName);
			}
			return new CookieFrameworkAuthenticationRequestToken(
					applicationName, formattedKey);
		}

		logger.warn("No se encontro la cookie de autenticacion de la intra");
		return null;
	}

	protected Cookie getCookie(HttpServletRequest request) {

		Cookie[] cookies = request.getCookies();
		if (cookies == null || cookies.length == 0) {
			return null;
		}
		for (int i = 0; i < cookies.length; i++) {
			Cookie cookie = cookies[i];
			if (cookie != null) {
				// El nombre de la cookie se compara sin distinguir mayusculas
				if (getCookieName().equalsIgnoreCase(cookie.getName())) {
					return cookie;
				}
			}
		}
		return null;
	}

	private String getFormattedKey(Map<String, String> map, String ip) {
		return map.get(CookieFrameworkAuthenticationFilter.KEY) + formatIP(ip);
	}

	/**
	 * StringTokenizer drops empty tokens, so "&&" or a leading "&" adds nothing. A pair with no
	 * value, such as "x", maps to the empty string, "a=b=c" keeps only "b", and a repeated name
	 * keeps its last value. Example: "username=u1&clave=k9" gives {username=u1, clave=k9}.
	 */
	private Map<String, String> generateMap(Cookie theCookie) {
		Map<String, String> anMap = new Hashtable<String, String>();
		StringTokenizer stokenParam = new StringTokenizer(theCookie.getValue(), TOKEN);
		StringTokenizer stokenValue = null;
		String pair = null;
		String param = null;
		String value = null;
		while (stokenParam.hasMoreTokens()) {
			pair = stokenParam.nextToken();
			stokenValue = new StringTokenizer(pair, IGUAL);
			if (stokenValue.hasMoreTokens()) {
				param = stokenValue.nextToken();
				if (stokenValue.hasMoreTokens())
					value = stokenValue.nextToken();
				else
					value = "";
				anMap.put(param, value);
			}
		}
		return anMap;
	}

	private String formatIP(String ip) {
		// una direccion IPv6 no tiene partes decimales: va tal cual
		if (ip.indexOf(':') != -1) {
			return ip;
		}
		String result = "";
		DecimalFormat format = new DecimalFormat(PATTERN);
		StringTokenizer stoken = new StringTokenizer(ip, POINT);
		String value = null;
		while (stoken.hasMoreTokens()) {
			value = stoken.nextToken();
			int ivalue = Integer.parseInt(value);
			result = result + format.format(ivalue);
		}
		return result;
	}

	public String getCookieName() {
		return cookieName;
	}

	/**
	 * Nombre de la cookie de seguridad.
	 * 
	 * @param cookieName
	 */
	public void setCookieName(String cookieName) {
		this.cookieName = cookieName;
	}

}
