package ar.com.landador.framework.web.widget.context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Contexto de una ventana (o widget) del navegador: sus atributos viven en el Cache del
 * WindowContextManager bajo su id.
 */
public class WindowContext implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	/**
	 * Transient, so after deserialization manager is null; only the id and the attributes are
	 * kept.
	 */
	private final transient WindowContextManager manager;
	private final Map<String, Object> attributes = new HashMap<String, Object>();

	public WindowContext(String id, WindowContextManager manager) {
		this.id = id;
		this.manager = manager;
	}

	public String getId() {
		return id;
	}

	/**
	 * Synchronized because the plain HashMap is not thread-safe and one context can be reached by
	 * concurrent requests.
	 */
	public synchronized Object getAttribute(String name) {
		return attributes.get(name);
	}

	public synchronized void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public synchronized Object removeAttribute(String name) {
		return attributes.remove(name);
	}

}
