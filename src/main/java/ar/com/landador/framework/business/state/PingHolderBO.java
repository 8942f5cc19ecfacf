package ar.com.landador.framework.business.state;

import ar.com.landador.framework.business.base.BusinessObject;

import java.util.Map;

/**
 * Business object that runs every PingAlive bean found in the context and reports one status code
 * per call.
 */
public interface PingHolderBO extends BusinessObject {

    /**
     * Result codes shared by executePing and executeAllPing; a negative value means the name was
     * not registered, not that the ping failed.
     */
    int PING_EXECUTION_OK = 0;
    int PING_EXECUTION_ERROR = 1;
    int PING_EXECUTION_BAD_PING_NAME = -1;

    /**
     * Metodo que deveulve todos los pings configurados.
     * 
     * @return Mapa con key el identificador registrado y value el ping.
     */
    Map<String, PingAlive> getAll();

    /**
     * Ejecuta todos los ping cargados y verifica el estado
     * 
     * @return Devuelve el estado final.
     */
    int executeAllPing();

    /**
     * Ejecuta todos los posibles ping y en caso de algun error, arroja la excepcion acorde pero con informacion extra.
     * 
     * @throws Exception Excepcion con toda la informacion extra si sucedio un error.
     */
    void executeAllPingWithErrorInformation() throws Exception;

    /**
     * Ejecutar un ping en particular.
     * 
     * @param pingName El nombre del ping a ejecutar
     * @return El 0 representa que el ping se ejecuto ok, 1 error al ejecutar y -1 por nombre invalido.
     */
    int executePing(String pingName);

}
