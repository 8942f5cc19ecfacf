/*
 * Mutable name/value pair bean with no validation; both fields start null and setters accept any
 * value, including null.
 */
package ar.com.landador.framework.business.intranet.impl.xml.dtos;

/**
 * Una propiedad nombre/valor de la respuesta de ExtranetWS.
 */
public class DTOSeguridadExtranetUserProperty {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
