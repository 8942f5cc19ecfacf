/*
 * Answers the security contract with constant XML whose root is seguridadPF for every operation,
 * so one parser can read all three responses. Arguments never change the output, and
 * obtenerPermisosConUsuario goes through obtenerPermisos, so both always return the same text.
 */
package ar.com.landador.framework.service.intranet.mock;

import ar.com.landador.framework.service.intranet.impl.SeguridadPF;

public class SeguridadPFMock implements SeguridadPF {
	/**
	 * Unlike the other personal-data documents, this one adds nroid, telefono, an empty celular,
	 * and ultimaActualizacion in yyyy-MM-dd HH:mm:ss form. The second Puesto's capDescrip ends in
	 * a space while the first one's does not.
	 */
	@Override
	public String obtenerDatosPersonales(String clave) {
		return "<seguridadPF>"
				+ " <DatosPersonales>"
				+ " <nroid>4768</nroid>"
				+ " <username>MT00000001</username>"
				+ " <apellidos>PEREZ</apellidos>"
				+ " <nombres>JUAN</nombres>"
				+ " <email>juanperez@empresa.example</email>"
				+ "<telefono>4000-1000</telefono>"
				+ " <celular />"
				+ " <interno>1000</interno>"
				+ " <baja>0</baja>"
				+ "<ultimaActualizacion>2008-10-29 15:47:07</ultimaActualizacion>"
				+ " <piso>2</piso>"
				+ " </DatosPersonales>"
				+ " <Filiales>"
				+ " <FilialCodi>60</FilialCodi>"
				+ " <descrip>Metropolitana</descrip>"
				+ "<Prefi>MT</Prefi>"
				+ " <CodCap>0</CodCap>"
				+ " <CAPNombre>METROPOLITANA</CAPNombre>"
				+ " </Filiales>"
				+ " <Puestos>"
				+ " <Puesto>"
				+ " <empreNro>1</empreNro>"
				+ "<uniNro>195</uniNro>"
				+ "<puestoNro>911</puestoNro>"
				+ "<puestoCodi>OMSIARAS01</puestoCodi>"
				+ "<descripcion>Arquitecto</descripcion>"
				+ " <filialCodi>60</filialCodi>"
				+ "<filialDescrip>Metropolitana</filialDescrip>"
				+ "<CapCodi>0</CapCodi>"
				+ "<capDescrip>METROPOLITANA</capDescrip>"
				+ "</Puesto>"
				+ "<Puesto>"
				+ "<empreNro>1</empreNro>"
				+ "<uniNro>195</uniNro> "
				+ "<puestoNro>905</puestoNro>"
				+ "<puestoCodi>OMSITEAR21</puestoCodi>"
				+ "<descripcion>Arquitecto</descripcion>"
				+ "<filialCodi>60</filialCodi>"
				+ "<filialDescrip>Metropolitana</filialDescrip> "
				+ "<CapCodi>0</CapCodi> "
				+ "<capDescrip>METROPOLITANA </capDescrip>"
				+ "</Puesto>"
				+ "</Puestos>"
				+ "</seguridadPF>";
	}

	/**
	 * Returns two Permisos entries, each with nombre, descripcion and a permiso code; the second
	 * code is followed by a space before its closing parent tag.
	 */
	@Override
	public String obtenerPermisos(String aplicacion, String clave) {
		return "<seguridadPF>" +
				"<Permisos><nombre>Acceso a la consola de Gestión Interna</nombre><descripcion>Podrá visualizar la solapa de Gestión Interna</descripcion><permiso>OSGCCGFRT-GeIn-Ing</permiso></Permisos>" +
				"<Permisos><nombre>Acceso a la consola de Parametrización de servicios</nombre><descripcion>Podrá visualizar la solapa de Parametrizaciónd e servicios</descripcion><permiso>OSGCCGFRT-PaSe-Ing</permiso> </Permisos>" +
				"</seguridadPF>";
	}

	/**
	 * Passes usuario in the clave position, so any change to obtenerPermisos changes this result
	 * as well.
	 */
	@Override
	public String obtenerPermisosConUsuario(String aplicacion, String usuario) {
		return this.obtenerPermisos(aplicacion, usuario);
	}

}
