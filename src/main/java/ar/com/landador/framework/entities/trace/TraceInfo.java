/*
 * Mutable holder of one trace record: trace id, a free custom value, user name, cap id and filial
 * id. Unlike the entities around it, it is not Serializable. toString renders all five fields on a
 * single bracketed line.
 */
package ar.com.landador.framework.entities.trace;

/**
 * Informacion de traza que se deja en el MDC del log bajo ar.com.landador.traceInfo (%X{ar.com.landador.traceInfo} en el layout).
 */
public class TraceInfo {

	private String id;
	private String customValue;
	private String userName;
	private String idCap;
	private String idFilial;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCustomValue() {
		return customValue;
	}

	public void setCustomValue(String customValue) {
		this.customValue = customValue;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIdCap() {
		return idCap;
	}

	public void setIdCap(String idCap) {
		this.idCap = idCap;
	}

	public String getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(String idFilial) {
		this.idFilial = idFilial;
	}

	@Override
	public String toString() {
		// Null fields print as the text null, e.g. id abc with nothing else set gives [traceId=abc
		// custom=null user=null cap=null filial=null].
		return "[traceId=" + id + " custom=" + customValue + " user=" + userName + " cap=" + idCap + " filial=" + idFilial + "]";
	}

}
