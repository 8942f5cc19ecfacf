/*
 * Gathers every PingAlive bean from the Spring context and runs them by bean name, either one at a
 * time or all together. Spring must call setApplicationContext before afterPropertiesSet fills
 * pingMap, and pingMap stays null until then, so the execute methods need that setup first.
 * executeAllPing reuses executePing and stops at the first error, while
 * executeAllPingWithErrorInformation checks the pings directly and throws instead of returning a
 * code.
 */
package ar.com.landador.framework.business.state.impl;

import ar.com.landador.framework.business.state.PingAlive;
import ar.com.landador.framework.business.state.PingHolderBO;

import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.Assert;

/**
 * Implementacion por default del objeto de negocio que administra la ejecucion de los pings.
 * 
 */
public class PingHolderBOimpl implements PingHolderBO, ApplicationContextAware, InitializingBean {

    private static final Log LOGGER = LogFactory.getLog(PingHolderBOimpl.class);
    private ApplicationContext context;
    private Map<String, PingAlive> pingMap;

    @Override
    public void afterPropertiesSet() throws Exception {
        Assert.notNull(this.context, "No se genero el contexto.");

        // getBeansOfType keys the map by bean name, so those bean names are what executePing
        // expects.
        this.pingMap = this.context.getBeansOfType(PingAlive.class);
    }

    @Override
    public void setApplicationContext(ApplicationContext con) throws BeansException {
        this.context = con;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, PingAlive> getAll() {
        return this.pingMap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int executeAllPing() {
        Set<String> keys = this.pingMap.keySet();
        for (String s : keys) {
            // A false result and a thrown exception both yield the error code, and no later ping
            // runs; the order follows the map returned by the context.
            if (executePing(s) == PING_EXECUTION_ERROR) {
                return PING_EXECUTION_ERROR;
            }
        }
        return PING_EXECUTION_OK;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void executeAllPingWithErrorInformation() throws Exception {
        PingAlive p;
        Set<String> keys = this.pingMap.keySet();
        for (String s : keys) {

            if (this.pingMap.containsKey(s)) {
                p = this.pingMap.get(s);
                try {
                    // Turning a false result into an exception lets the catch below wrap it like
                    // any other failure, adding the ping name as the message.
                    if (!p.ping()) {
                        throw new Exception("Alerta basica.");
                    }
                } catch (Exception e) {
                    throw new Exception("Error al ejecutar el ping " + s, e);
                }
            } else {
                LOGGER.error("No se encontro el Ping:" + s);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int executePing(String name) {
        PingAlive p;
        // The code starts at -1, becomes 1 once the name is found, and reaches 0 only when ping
        // returns true; a ping that throws leaves 1.
        int ret = PING_EXECUTION_BAD_PING_NAME;
        if (pingMap.containsKey(name)) {
            ret = PING_EXECUTION_ERROR;
            p = pingMap.get(name);
            try {
                if (!p.ping()) {
                    LOGGER.error("Error al ejecutar el ping " + name);
                } else {
                    ret = PING_EXECUTION_OK;
                }
            } catch (Exception e) {
                LOGGER.error("Error al ejecutar el ping " + name, e);
            }
        } else {
            LOGGER.error("No se encontro el Ping:" + name);
        }
        return ret;
    }
}
