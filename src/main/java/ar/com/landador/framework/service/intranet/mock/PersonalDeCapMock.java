/*
 * Answers the CAP staff contract with a constant list of two users, each holding one position, and
 * keeps no state.
 */
package ar.com.landador.framework.service.intranet.mock;

import ar.com.landador.framework.service.intranet.impl.PersonalDeCap;

public class PersonalDeCapMock implements PersonalDeCap {
	@Override
	public String obtenerUsuarios(String codFilial, String codCAP, String puestos) {
		// The branch, CAP and position arguments are ignored, so every query yields the same two
		// Usuario entries, each with its puesto nested inside puestos.
		return "<Usuarios>" +
		"<Usuario><username>AE00000002</username><apellidoNombre>LOPEZ ANA LAURA</apellidoNombre><puestos><puesto><puestoCodi>OMCCCUGC00</puestoCodi><descripcion>Gestor de Cultura</descripcion></puesto></puestos></Usuario>" +
		"<Usuario><username>AE00000003</username><apellidoNombre>DIAZ JORGE LUIS</apellidoNombre><puestos><puesto><puestoCodi>OMGASAJA34</puestoCodi><descripcion>Asistente de Tareas Generales</descripcion></puesto></puestos></Usuario>" +
		"</Usuarios>";
		
	}
}
