package ar.com.landador.framework.security.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Lee un mapa serializado como pares clave=valor unidos por '&amp;', cada parte codificada como URL
 * en UTF-8.
 */
public final class MapSerializer {

	private MapSerializer() {
	}

	/**
	 * @throws IllegalArgumentException si un par no tiene '=' o una parte no es un URL valido
	 */
	public static Map<String, Object> deserialize(String value) throws UnsupportedEncodingException {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the first '=' splits a pair, so "a=b=c" maps "a" to "b=c". Empty parts, as in
		// "a=1&&b=2" or an empty input, are skipped. A repeated key keeps its last value.
		// URLDecoder also turns '+' into a space.
		for (String pair : value.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int pos = pair.indexOf('=');
			if (pos < 0) {
				throw new IllegalArgumentException("Par sin valor en el mapa serializado: " + pair);
			}
			map.put(URLDecoder.decode(pair.substring(0, pos), "UTF-8"), URLDecoder.decode(pair.substring(pos + 1), "UTF-8"));
		}
		return map;
	}

}
