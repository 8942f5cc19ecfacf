/*
 * Adapts a Permission to Spring Security's GrantedAuthority, so the permission code becomes the
 * authority string.
 */
package ar.com.landador.framework.security.model.user;

import ar.com.landador.framework.entities.user.Permission;

import org.springframework.security.core.GrantedAuthority;

/**
 * Wrapper para los permisos. 
 *
 */
public class GrantedAuthorityPermissionWrapper implements GrantedAuthority {

	private static final long serialVersionUID = 1L;
	private Permission permission;
	
	public GrantedAuthorityPermissionWrapper(Permission permission){
		this.permission = permission;
	}
	
	public String getAuthority() {
		// Example: a permission with code "000001" grants authority "000001".
		return getPermission().getCode();
	}

	public int compareTo(Object other) {
		// Returns 0 for any argument, so every instance compares equal to any other.
		return 0;
	}

	public Permission getPermission() {
		return permission;
	}

	public void setPermission(Permission permission) {
		this.permission = permission;
	}

}
