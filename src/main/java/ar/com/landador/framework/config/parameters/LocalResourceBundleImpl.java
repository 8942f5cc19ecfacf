package ar.com.landador.framework.config.parameters;

import java.util.Enumeration;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class that resolve internal parameters from .properties files.
 * 
 * 
 */
public class LocalResourceBundleImpl extends ResourceBundle {

	private Map<String,Object> lookup;
	private ResourceBundle bundle;
	
	/**
	 * When the user instantiates this class, parameters are resolved
	 *
	 * @param resourceBundle the name of the .properties context (full qualify)
	 */
	public LocalResourceBundleImpl(String resourceBundle) {
		this(getBundle(resourceBundle));
	}

	/**
	 * When the user instantiate and object of this class
	 *
	 * @param source a ResourceBundle source
	 */
	public LocalResourceBundleImpl(ResourceBundle source) {
		this(source,source);
	}

	/**
	 * When the user instantiate and object of this class
	 *
	 * @param source a ResourceBundle source
	 * @param parameters the ResourceBundle used to resolve the parameters
	 */
	public LocalResourceBundleImpl(ResourceBundle source,ResourceBundle parameters) {
		// Only placeholder-resolved values go into lookup; the rest are read from the source
		// bundle on each call. The null check never fails on a new instance, so each constructed
		// object fills its own map.
		synchronized (source) {
			if (this.lookup == null) {
				this.bundle = source;
				this.lookup = new ConcurrentHashMap<String,Object>();

				for (Enumeration<String> en = bundle.getKeys(); en.hasMoreElements();) {

					String key = en.nextElement();
					Object valueOld = bundle.getString(key);
					Object valueNew = ParameterControl.checkValue(valueOld,parameters);

					// A value with no ${name} reference comes back equal and is skipped, keeping
					// lookup limited to keys whose text changed.
					if (!valueNew.equals(valueOld)) {
						lookup.put(key, valueNew);
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.util.ResourceBundle#handleGetObject(java.lang.String)
	 */
	protected Object handleGetObject(String key) {
		if (key == null) {
			throw new NullPointerException();
		}

		Object value = null;
		// Resolved values take precedence; other keys fall through to the wrapped bundle, which
		// throws MissingResourceException when absent.
		if (this.lookup.containsKey(key)) {
			value = lookup.get(key);
		} else {
			value = bundle.getObject(key);
		}

		return value;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.util.ResourceBundle#getKeys()
	 */
	public Enumeration<String> getKeys() {
		// Keys come from the wrapped bundle only, so lookup never adds keys, just replaces values.
		return bundle.getKeys();
	}
}
