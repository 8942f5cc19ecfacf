package ar.com.landador.framework.business.state;

/**
 * Contrato a definir para establecer los ping verificadores del estado de los servicios. En cuanto a la implementacion
 * de este contrato, no se debe tener en cuenta ninguna logica de negocio, si no mas bien, simplemente establecer el
 * estado. El resultado del estado en particular lo decide el consumidor de esta implementacion. Si no se puede contestar
 * por algun inconveniente, se debe arrojar una excepcion para tenerlo en cuanto en el consumidor. <br>
 * Las implementaciones deben ser beans de Spring.
 * 
 */
public interface PingAlive {

    /**
     * Meotodo que establece el estado de alive, para el recurso en el cual se trate.
     * 
     * @return true en caso de estar vivo.
     */
    boolean ping();
}
