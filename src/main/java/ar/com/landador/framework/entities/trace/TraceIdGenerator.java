package ar.com.landador.framework.entities.trace;

import java.util.UUID;

/**
 * Id de traza por thread. Todas las instancias comparten el mismo id del thread, asi el id de un
 * request web viaja tambien en las llamadas SOAP que se hacen dentro de el.
 */
public class TraceIdGenerator {

	private static final ThreadLocal<String> CURRENT_TRACE_ID = new ThreadLocal<String>();

	/**
	 * Devuelve el id del thread, generandolo en el primer uso.
	 */
	public String getCurrentTraceId() {
		String traceId = CURRENT_TRACE_ID.get();
		if (traceId == null) {
			traceId = UUID.randomUUID().toString();
			CURRENT_TRACE_ID.set(traceId);
		}
		return traceId;
	}

	public void overrideCurrentTraceId(String traceId) {
		// Passing null makes the next getCurrentTraceId generate a fresh id.
		CURRENT_TRACE_ID.set(traceId);
	}

	public void removeCurrentTraceId() {
		// Pooled threads keep the id until it is removed, so without this the next task on the
		// thread reuses it.
		CURRENT_TRACE_ID.remove();
	}

}
