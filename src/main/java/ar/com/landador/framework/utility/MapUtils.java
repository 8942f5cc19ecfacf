package ar.com.landador.framework.utility;

import java.util.Map;

public class MapUtils {
	private MapUtils() {
		super();
	}

	/**
	 * Obtiene valor entero de una propiedad
	 * 
	 * @param properties
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	static public int getIntValue(Map<String, String> properties, String key,
			int defaultValue) {
		// A null map, a missing key or a null value all yield defaultValue. A non-numeric value
		// throws NumberFormatException instead of using the default.
		int result = defaultValue;

		if (properties != null && properties.containsKey(key)) {
			final String str = properties.get(key);
			if (str != null) {
				result = Integer.parseInt(str);
			}
		}

		return result;
	}

	/**
	 * Obtiene valor long de una propiedad
	 * 
	 * @param properties
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	static public long getLongValue(Map<String, String> properties, String key,
			long defaultValue) {
		long result = defaultValue;

		if (properties != null && properties.containsKey(key)) {
			final String str = properties.get(key);
			if (str != null) {
				// Same defaulting as getIntValue; an invalid number throws NumberFormatException.
				result = Long.parseLong(str);
			}
		}

		return result;
	}

	/**
	 * Obtiene valor String de una propiedad
	 * 
	 * @param properties
	 * @param key
	 * @return
	 * @throws Exception
	 */
	static public String getStringValue(Map<String, String> properties, String key) throws Exception {
		// A key mapped to null counts as absent and throws like a missing key.
		String value = getStringValue(properties, key, null);
		if (value == null) {
			throw new Exception("Parametro no encontrado: " + key);
		}
		return value;
	}

	/**
	 * Obtiene valor String de una propiedad
	 * 
	 * @param properties
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	static public String getStringValue(final Map<String, String> properties, final String key,
			final String defaultValue) {
		String result = defaultValue;

		if (properties != null && properties.containsKey(key)) {
			final String str = properties.get(key);
			if (str != null) {
				result = str;
			}
		}

		return result;
	}
}
