/*
 * Mutable holder for one functional position, built from parsed data and read by
 * DTOSeguridadPFUserBean when it builds a user. It keeps the position's code, number and
 * description, a company number, the cap and filial codes and descriptions, and a current-location
 * flag.
 */
package ar.com.landador.framework.business.intranet.impl.xml.dtos;

public class DTOFunctionalPossitionBean {

	private String codigo;
	private String numero;
	private String descripcion;
	
	/**
	 * Passed unchanged to the organization lookup in DTOSeguridadPFUserBean.getEmpresa.
	 */
	private String empresaNumero;
	
	// Cap
	private String capCode;
	/**
	 * Copied into a new Cap when this position's cap code is not already in the user bean's cap
	 * map.
	 */
	private String capDescripcion;

	// Filial
	private String filialCode;
	private String filialDescripcion;
	
	/**
	 * Any value other than "0", including null, makes this position's cap a login-cap candidate.
	 */
	private String ubicacionActual;
	
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getNumero() {
		return numero;
	}
	public void setNumero(String numero) {
		this.numero = numero;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public String getCapCode() {
		return capCode;
	}
	public void setCapCode(String capCode) {
		this.capCode = capCode;
	}
	public String getCapDescripcion() {
		return capDescripcion;
	}
	public void setCapDescripcion(String capDescripcion) {
		this.capDescripcion = capDescripcion;
	}
	public String getFilialCode() {
		return filialCode;
	}
	public void setFilialCode(String filialCode) {
		this.filialCode = filialCode;
	}
	public String getFilialDescripcion() {
		return filialDescripcion;
	}
	public void setFilialDescripcion(String filialDescripcion) {
		this.filialDescripcion = filialDescripcion;
	}
	public String getEmpresaNumero() {
		return empresaNumero;
	}
	public void setEmpresaNumero(String empresaNumero) {
		this.empresaNumero = empresaNumero;
	}
	public String getUbicacionActual() {
		return ubicacionActual;
	}
	public void setUbicacionActual(String ubicacionActual) {
		this.ubicacionActual = ubicacionActual;
	}
	
	
}
