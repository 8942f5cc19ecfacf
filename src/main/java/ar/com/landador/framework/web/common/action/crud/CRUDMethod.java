/*
 * Names the CRUD steps. getName gives the string stored in nextMethod and compared against it.
 */
package ar.com.landador.framework.web.common.action.crud;

public enum CRUDMethod {
	LIST("list"), SHOW("show"), SAVE("save"), UPDATE("update"), REMOVE("remove");
	
	private final String name;
	
	private CRUDMethod(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	
}
