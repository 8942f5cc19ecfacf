/*
 * Authenticates from a single request parameter, "Memento" by default. MapSerializer deserializes
 * the parameter value into a map. The token then carries the application name, KEY_TOKEN, that map
 * and the raw value. A missing parameter or a failed deserialization returns null, which the base
 * filter turns into a credentials-not-found exception.
 */
package ar.com.landador.framework.security.web.filter;

import ar.com.landador.framework.security.model.authentication.request.AbstractFrameworkAuthenticationRequestToken;
import ar.com.landador.framework.security.model.authentication.request.QueryStringAuthenticationRequestToken;
import ar.com.landador.framework.security.utils.MapSerializer;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Filtro de autenticacion de usuario en base al token informado.
 * 
 */
public class TokenQueryStringFrameworkAuthenticationFilter extends
		FrameworkAuthenticationFilter {

	public static final String DEFAULT_TOKEN_NAME = "Memento";
	private static final String KEY_TOKEN = "<KEY_TOKEN_PLACEHOLDER>";
	
	private String tokenName = DEFAULT_TOKEN_NAME;

	protected TokenQueryStringFrameworkAuthenticationFilter(
			String defaultFilterProcessesUrl) {
		super(defaultFilterProcessesUrl);
	}

	public AbstractFrameworkAuthenticationRequestToken extract(
			HttpServletRequest request, String applicationName) {

		String value = request.getParameter(this.getTokenName());
		if (value != null) {
			Map<String, Object> map = null;
			try {
				map = MapSerializer.deserialize(value);
			} catch (Throwable e) {
				return null;
			}
			return new QueryStringAuthenticationRequestToken(applicationName,
					KEY_TOKEN, map, value);
		}
		return null;
	}

	public String getTokenName() {
		return tokenName;
	}

	/**
	 * Nombre del token que hay que recibir para autenticar al usuario.
	 * 
	 * @param tokenName
	 */
	public void setTokenName(String tokenName) {
		this.tokenName = tokenName;
	}

}
