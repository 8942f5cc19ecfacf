package ar.com.landador.framework.security.model.authentication.request;

import java.util.Map;

/**
 * Request token armado desde el query string. La credencial es la entrada del mapa bajo keyToken, y
 * puede faltar: en ese caso queda null y el provider rechaza el token.
 */
public class QueryStringAuthenticationRequestToken extends AbstractFrameworkAuthenticationRequestToken {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> map;

	public QueryStringAuthenticationRequestToken(String applicationName, String keyToken, Map<String, Object> map, String value) {
		super(applicationName, value);
		this.map = map;
		// map must not be null. It is kept by reference, so later changes to it show through
		// getMap.
		Object token = map.get(keyToken);
		setCredential(token == null ? null : token.toString());
	}

	public Map<String, Object> getMap() {
		return map;
	}

	/**
	 * Principal and credentials are the same token value.
	 */
	public Object getPrincipal() {
		return getCredentials();
	}

}
