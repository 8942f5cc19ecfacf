/*
 * Answers the extranet user-info contract with one constant XML document and ignores the token,
 * application and user id. Most data sits in attributes rather than element text: each propiedad
 * is a nombre/valor pair, each permiso carries only a nombre, and each menu opcion carries texto,
 * URL and three flags. The tabs between tags remain as whitespace text nodes.
 */
package ar.com.landador.framework.service.intranet.mock;

import ar.com.landador.framework.service.intranet.impl.ExtranetWS;

public class ExtranetWSMock implements ExtranetWS {

	/**
	 * Fields with no data, such as Email, Piso, Telefono2 and Fax, are present with valor set to
	 * the empty string, so a reader gets an empty value, not a missing attribute.
	 */
	@Override
	public String obtenerInfoUsuario(String tokenAutorizacionExtranet,
			String aplicacion, String userId) {
		// The element especialidad appears both at top level and inside grpespecialidades, so a
		// document-wide getElementsByTagName("especialidad") yields three nodes, not one, and id
		// 185 shows up twice. The opcion flags cookie, resaltado and popup are the strings true or
		// false.
		return "<root>\t" + 
		"<propiedades>\t\t" + 
		"<propiedad nombre=\"Nombre\" valor=\"GOMEZ PEDRO \" />\t\t" + 
		"<propiedad nombre=\"TipoDeUsuario\" valor=\"Prestador\" />\t\t" + 
		"<propiedad nombre=\"Email\" valor=\"\" />\t\t" + 
		"<propiedad nombre=\"Filial\" valor=\"33\" />\t\t" + 
		"<propiedad nombre=\"UsuarioCtaCte\" valor=\"0000000000000000000\" />\t\t" + 
		"<propiedad nombre=\"RazonSocial\" valor=\"GOMEZ PEDRO\" />\t\t" + 
		"<propiedad nombre=\"Calle\" valor=\"CALLE FALSA\" />\t\t" + 
		"<propiedad nombre=\"Numero\" valor=\"123\" />\t\t" + 
		"<propiedad nombre=\"Piso\" valor=\"\" />\t\t" + 
		"<propiedad nombre=\"Departamento\" valor=\"\" />\t\t" + 
		"<propiedad nombre=\"CodPostal\" valor=\"0000000\" />\t\t" + 
		"<propiedad nombre=\"Ciudad\" valor=\"PERGAMINO\" />\t\t" + 
		"<propiedad nombre=\"Provincia\" valor=\"Buenos Aires\" />\t\t" + 
		"<propiedad nombre=\"Telefono\" valor=\"00000 00-0000\" />\t\t" + 
		"<propiedad nombre=\"Telefono2\" valor=\"\" />\t\t" + 
		"<propiedad nombre=\"Fax\" valor=\"\" />\t\t" + 
		"<propiedad nombre=\"Directo/Centro\" valor=\"DIRECTO\" />\t" + 
		"</propiedades>\t" + 
		"<permisos>\t\t" + 
		"<permiso nombre=\"Ex_ACROBATREADER\" />\t\t" + 
		"<permiso nombre=\"Ex_Anexos_Facturacion\" />\t\t" + 
		"<permiso nombre=\"Ex_COMUNICACION_Vis_Pre_FilialUsuario_EspUsuario\" />\t\t" + 
		"<permiso nombre=\"Ex_COMUNICACION_Vis_Pro_FilialUsuario_EspUsuario\" />\t\t" + 
		"<permiso nombre=\"Ex_CTACTE_Vis\" />\t\t" + 
		"<permiso nombre=\"Ex_NOVEDADES_Categoria:1321478\" />\t\t" + 
		"<permiso nombre=\"Ex_NOVEDADES_Categoria:1321479\" />\t\t" + 
		"<permiso nombre=\"Ex_NOVEDADES_Categoria:1321480\" />\t" + 
		"</permisos>\t" + 
		"<especialidades>\t\t" + 
		"<especialidad id=\"185\" nombre=\"PSICOPATOLOGIA\" />\t" + 
		"</especialidades>\t" + 
		"<grpespecialidades>\t\t" + 
		"<grupos>\t\t\t" + 
		"<grupo id=\"GRPPSICOPATOLOGIA\" nombre=\"PSICOPATOLOGIA\">\t\t\t\t" + 
		"<especialidades>\t\t\t\t\t" + 
		"<especialidad id=\"185\" nombre=\"PSICOPATOLOGIA\" />\t\t\t\t\t" + 
		"<especialidad id=\"890\" nombre=\"PSIQUIATRIA\" />\t\t\t\t" + 
		"</especialidades>\t\t\t" + 
		"</grupo>\t\t" + 
		"</grupos>\t" + 
		"</grpespecialidades>\t" + 
		"<menu>\t\t" + 
		"<seccion id=\"Herramientas\">\t\t\t" + 
		"<opcion texto=\"Administrar Mis Usuarios\"  URL=\"https://extranet.empresa.example/admun2/GUI/usuariosn2/index.php\"  cookie=\"true\"  resaltado=\"false\"  popup=\"false\" />\t\t" + 
		"</seccion>\t\t" + 
		"<seccion id=\"Consulta\">\t\t\t" + 
		"<opcion texto=\"Anexos de Facturacion\"  URL=\"https://extranet.empresa.example/anexofactur/index.php?sector=1\"  cookie=\"true\"  resaltado=\"false\"  popup=\"false\" />\t\t\t" + 
		"<opcion texto=\"Descargar Lector de Archivos PDF\"  URL=\"http://www.adobe.es/\"  cookie=\"false\"  resaltado=\"false\"  popup=\"true\" />\t\t" + 
		"</seccion>\t" + 
		"</menu></root>";
	}
}
