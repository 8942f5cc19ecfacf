/*
 * Answers the personal-data contract with one constant XML document, whatever document number is
 * passed, and keeps no state.
 */
package ar.com.landador.framework.service.intranet.mock;

import ar.com.landador.framework.service.intranet.impl.DatosPersonales;

public class DatosPersonalesMock implements DatosPersonales {

	/**
	 * The root is seguridadPF, as in SeguridadPFMock, holding DatosPersonales, Filiales and two
	 * Puesto entries that share filial 60 and CAP 0. CAPNombre and capDescrip end in a trailing
	 * space, so string comparisons need trimming.
	 */
	@Override
	public String obtenerDatosPersonales(String numeroDocumento) {
		return "<seguridadPF>" +
		"<DatosPersonales>" +
		"<username>MT00000001</username>" +
		"<apellidos>PEREZ</apellidos>" +
		"<nombres>JUAN</nombres>" +
		" <email>juan.perez@empresa.example</email>" +
		" <interno>1001</interno>" +
		"<baja>0</baja>" +
		"<piso>12</piso>" +
		"</DatosPersonales>" +
		"<Filiales>" +
		"<FilialCodi>60</FilialCodi><descrip>Metropolitana</descrip>" +
		"<Prefi>MT</Prefi>" +
		"<CodCap>0</CodCap>" +
		"<CAPNombre>METROPOLITANA </CAPNombre>" +
		"<ubicacionActual>1</ubicacionActual>" +
		"</Filiales>" +
		"<Puestos>" +
		"<Puesto><empreNro>1</empreNro><uniNro>195</uniNro><puestoNro>911</puestoNro><puestoCodi>OMSIARAS01</puestoCodi><descripcion>Arquitecto</descripcion><filialCodi>60</filialCodi><filialDescrip>Metropolitana</filialDescrip> <CapCodi>0</CapCodi><capDescrip>METROPOLITANA </capDescrip></Puesto>" +
		"<Puesto><empreNro>1</empreNro><uniNro>195</uniNro><puestoNro>905</puestoNro><puestoCodi>OMSITEAR21</puestoCodi><descripcion>Arquitecto</descripcion><filialCodi>60</filialCodi><filialDescrip>Metropolitana</filialDescrip><CapCodi>0</CapCodi><capDescrip>METROPOLITANA </capDescrip></Puesto>" +
		"</Puestos>" +
		"</seguridadPF>";
		
	}
}
