/*
 * Mutable holder for one filial entry and its cap, read by DTOSeguridadPFUserBean. Its cap is used
 * as the login cap when no position qualifies.
 */
package ar.com.landador.framework.business.intranet.impl.xml.dtos;

public class DTOSeguridadPFFilialBean {
	
	/**
	 * Key into the user bean's filial map when a Cap is built from this entry.
	 */
	private String codigoFilial;
	private String descripcionFilial;
	private String prefijo;
	/**
	 * Key into the user bean's cap map; a null value excludes this entry from the
	 * first-filial-with-cap fallback.
	 */
	private String codigoCap;
	private String descripcionCap;
	/**
	 * Any value other than "0", including null, marks this filial's cap as a login-cap candidate.
	 */
	private String ubicacionActual;
	
	public String getCodigoFilial() {
		return codigoFilial;
	}
	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}
	public String getDescripcionFilial() {
		return descripcionFilial;
	}
	public void setDescripcionFilial(String descripcionFilial) {
		this.descripcionFilial = descripcionFilial;
	}
	public String getPrefijo() {
		return prefijo;
	}
	public void setPrefijo(String prefijo) {
		this.prefijo = prefijo;
	}
	public String getCodigoCap() {
		return codigoCap;
	}
	public void setCodigoCap(String codigoCap) {
		this.codigoCap = codigoCap;
	}
	public String getDescripcionCap() {
		return descripcionCap;
	}
	public void setDescripcionCap(String descripcionCap) {
		this.descripcionCap = descripcionCap;
	}
	public String getUbicacionActual() {
		return ubicacionActual;
	}
	public void setUbicacionActual(String ubicacionActual) {
		this.ubicacionActual = ubicacionActual;
	}
	

	

}
