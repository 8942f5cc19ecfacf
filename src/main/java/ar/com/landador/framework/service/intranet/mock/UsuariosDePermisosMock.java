/*
 * Answers the permission-directory contract with two constant XML documents and keeps no state.
 * The users document is keyed by the first code in the permission list, so the two responses join
 * on codigo.
 */
package ar.com.landador.framework.service.intranet.mock;

import ar.com.landador.framework.service.intranet.impl.UsuariosDePermisos;

public class UsuariosDePermisosMock implements UsuariosDePermisos {

	/**
	 * Lists the same two permisos whatever permiso is asked for. Here the code sits in codigo,
	 * while SeguridadPFMock puts it in an element named permiso.
	 */
	@Override
	public String obtenerListadoDePermisos(String permiso) {
		return "<permisos>"
				+ "<permiso><nombre>Acceso a solapa de Parametrización del CCG</nombre><codigo>OSGCCGFRT-Para-Ing</codigo><descripcion>Permite que se visualice la solapa de aplicación</descripcion></permiso>"
				+ "<permiso><nombre>Acceso a CCG</nombre><codigo>OSGCCGFRT-Test-Ing</codigo><descripcion>Permite que se visualice</descripcion></permiso></permisos>";
	}

	/**
	 * Only the code OSGCCGFRT-Para-Ing comes back, with two users, even when permisos asks for
	 * OSGCCGFRT-Test-Ing.
	 */
	@Override
	public String obtenerUsuarios(String permisos) {
		return "<permisos><permiso><codigo>OSGCCGFRT-Para-Ing</codigo>"
				+ "<Usuarios>"
				+ "<Usuario><username>SP00000004</username><nombre>ROBERTO</nombre><apellido>FERNANDEZ</apellido><filial>METROPOLITANA</filial><codFilial>60</codFilial><cap>METROPOLITANA</cap><codCap>0</codCap><empresa>Saludco Plan</empresa><empreNro>1</empreNro></Usuario>"
				+ "<Usuario><username>MT00000005</username><nombre>RAUL ALBERTO</nombre><apellido>SUAREZ</apellido><filial>METROPOLITANA</filial><codFilial>60</codFilial><cap>METROPOLITANA</cap><codCap>0</codCap><empresa>Saludco Plan</empresa><empreNro>1</empreNro></Usuario>"
				+ "</Usuarios></permiso></permisos>";
	}
	
}
