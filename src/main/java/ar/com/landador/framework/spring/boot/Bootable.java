package ar.com.landador.framework.spring.boot;

/**
 * En periodo de boot se ejecutaran todos lo servicios que implementen esta interfase
 *   
 */
public interface Bootable {

	/**
	 * Ejecuta la inicializacion del servicio
	 * 
	 * @throws BootException
	 */
	public void boot() throws BootException;
	
}
