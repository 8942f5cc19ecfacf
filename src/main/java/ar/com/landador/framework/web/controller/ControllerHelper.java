package ar.com.landador.framework.web.controller;

import java.io.Serializable;

/**
 * Esta es una interface que se usa como marcador. Sirve para que los controllers puedan comunicarse con
 * otros.
 */
public interface ControllerHelper extends Serializable{

}
