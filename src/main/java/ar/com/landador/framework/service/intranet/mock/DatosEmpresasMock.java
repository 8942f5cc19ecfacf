/*
 * Implements the company-lookup contract with one constant XML string per operation and ignores
 * every argument. It keeps no state, so one instance can be shared and its methods called in any
 * order. The strings keep stray spaces between tags, which a parser that does not drop ignorable
 * whitespace returns as text nodes.
 */
package ar.com.landador.framework.service.intranet.mock;

import ar.com.landador.framework.service.intranet.impl.DatosEmpresas;

public class DatosEmpresasMock implements DatosEmpresas {
	/**
	 * Always returns the building with codFilial 60 and codCap 12, even when asked for filial 95
	 * and CAP 31; calleOtrosDatos comes back as an empty element.
	 */
	@Override
	public String datosEdificio(String codigoFilial, String codigoCap) {
		return "<Edificios> " +
			"<DatosEdificio>" +
				"<id>218</id>" +
				" <nombre>SAN ISIDRO CAP</nombre>" +
				" <calle>Calle Falsa</calle>" +
				" <numeroCalle>123</numeroCalle>" +
				"<calleOtrosDatos />" +
				" <CodigoPostal>B0000AAA</CodigoPostal>" +
				" <telefono>4000-0001</telefono>" +
				"<provincia>Buenos Aires</provincia>" +
				" <localidad>San Isidro</localidad>" +
				" <ddn>011</ddn>" +
				"<email>sucursal@empresa.example</email>" +
				" <horario>DE 10 A 18 HS</horario>" +
				"<telDirecto>4000-0002 2000 - Encargado</telDirecto>" +
				" <codFilial>60</codFilial>" +
				"<codCap>12</codCap> " +
			"</DatosEdificio> " +
		"</Edificios>";
	}

	/**
	 * Returns two CAP entries under filial 60 and empresa 1, one with publicaInternet 1 and one
	 * with 0; traerFilial has no effect.
	 */
	@Override
	public String obtenerCAPs(String codigoFilial, String empreNro,
			String traerFilial) {
		return "<CAPs>" +
				"<CAP>" +
				"<idCap>182</idCap>" +
				"<codCap>31</codCap>" +
				"<nombre>ADROGUÉ CAP</nombre>" +
				"<publicaInternet>1</publicaInternet>" +
				"<codFilial>60</codFilial>" +
				"<empreNro>1</empreNro>" +
				"</CAP>" +
				"<CAP> <idCap>399</idCap> <codCap>0</codCap> <nombre>ANEXO SALUDCO MADERO</nombre> <publicaInternet>0</publicaInternet> <codFilial>60</codFilial> <empreNro>1</empreNro></CAP>" +
				"</CAPs>";
	}

	/**
	 * Returns five Empresa entries numbered 1, 2, 3, 5 and 6, so empreNro cannot be used as a
	 * dense index.
	 */
	@Override
	public String obtenerEmpresas() {
		return "<datosEmpresas>" +
				" <Empresa>" +
				" <empreNro>1</empreNro>" +
				" <empreCodi>SALUDCO</empreCodi>" +
				"<Descrip>Saludco Plan</Descrip>" +
				" </Empresa>" +
				" <Empresa>" +
				" <empreNro>2</empreNro>" +
				"<empreCodi>BINARIA</empreCodi>" +
				" <Descrip>Binaria Seguros</Descrip>" +
				" </Empresa>" +
				"<Empresa>" +
				" <empreNro>3</empreNro>" +
				" <empreCodi>ARAUCABIT</empreCodi>" +
				" <Descrip>Arauca Bit</Descrip>" +
				"</Empresa>" +
				" <Empresa>" +
				" <empreNro>5</empreNro>" +
				" <empreCodi>URGENCIAS</empreCodi>" +
				"<Descrip>Urgencias</Descrip>" +
				" </Empresa>" +
				" <Empresa>" +
				" <empreNro>6</empreNro>" +
				"<empreCodi>INTERTURIS</empreCodi>" +
				" <Descrip>Interturis</Descrip>" +
				" </Empresa>" +
				" </datosEmpresas>";
	}

	/**
	 * Always returns one Filial with empreNro 1, so obtenerFiliales("2") still returns a branch of
	 * company 1.
	 */
	@Override
	public String obtenerFiliales(String empreNro) {
		return "<Filiales>" +
				" <Filial>" +
				" <IDFilial>395</IDFilial>" +
				" <nombre>ARAUCA</nombre>" +
				" <publicaInternet>0</publicaInternet>" +
				"<codFilial>95</codFilial>" +
				" <empreNro>1</empreNro>" +
				"</Filial>" +
				"</Filiales>";
	}
}
