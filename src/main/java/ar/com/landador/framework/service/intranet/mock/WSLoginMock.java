/*
 * Answers the login contract with constants and ignores credentials and application, so any
 * username and password get the same answer.
 */
package ar.com.landador.framework.service.intranet.mock;

import ar.com.landador.framework.service.intranet.impl.WSLogin;

public class WSLoginMock implements WSLogin {
	/**
	 * Returns test for every entrada, so two equal outputs say nothing about whether the inputs
	 * were equal.
	 */
	@Override
	public String aplicarMD5(String entrada) {
		return "test";
	}

	/**
	 * Returns just the first Permisos entry of SeguridadPFMock.obtenerPermisos, under the same
	 * seguridadPF root.
	 */
	@Override
	public String login(String aplicacion, String username, String password) {
		return "<seguridadPF>"
				+ "<Permisos><nombre>Acceso a la consola de Gestión Interna</nombre><descripcion>Podrá visualizar la solapa de Gestión Interna</descripcion><permiso>OSGCCGFRT-GeIn-Ing</permiso></Permisos>"
				+ "</seguridadPF>";
	}

	/**
	 * Has no Puestos section, and CAPNombre is padded with several trailing spaces, so callers
	 * need to trim it.
	 */
	@Override
	public String obtenerDatosPersonales(String username, String password) {
		return "<seguridadPF>"
				+ "<DatosPersonales>"
				+ "<username>MT00000001</username><apellidos>PEREZ</apellidos><nombres>JUAN</nombres>"
				+ "<email>juan.perez@empresa.example</email><interno>1001</interno><baja>0</baja><piso>12</piso>"
				+ "</DatosPersonales>"
				+ "<Filiales>"
				+ "<FilialCodi>60</FilialCodi><descrip>Metropolitana</descrip><Prefi>MT</Prefi><CodCap>0</CodCap><CAPNombre>METROPOLITANA       </CAPNombre><ubicacionActual>1</ubicacionActual>"
				+ "</Filiales>" + "</seguridadPF>";
	}
}
