package ar.com.landador.framework.security.model.user;

import ar.com.landador.framework.entities.user.FrameworkUser;
import ar.com.landador.framework.entities.user.Permission;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * The Class FrameworkUserWrapper.
 * Le agrega métodos de contextos de seguridad a un frameworkUser
 * 
 *
 */
public class FrameworkUserWrapper implements UserDetails {

	private static final long serialVersionUID = -8617972019855459593L;
	private FrameworkUser frameworkUser;
	
	public FrameworkUserWrapper(FrameworkUser user){
		setFrameworkUser(user);
	}

	/**
	 * A new list is built on each call, one authority per permission; a null permission list
	 * throws NullPointerException.
	 */
	public List<GrantedAuthorityPermissionWrapper> getAuthorities() {
		List<GrantedAuthorityPermissionWrapper> grants = new ArrayList<GrantedAuthorityPermissionWrapper>();
		
		for(Permission permission : getFrameworkUser().getPermissions()){
			grants.add(new GrantedAuthorityPermissionWrapper(permission));
		}
		
		return grants;
	}

	public String getPassword() {
		// A fixed placeholder is returned; the real password is never exposed through this
		// wrapper.
		return "<private>";
	}

	public String getUsername() {
		return getFrameworkUser().getUserName();
	}

	
	/* (non-Javadoc)
	 * @see org.springframework.security.core.userdetails.UserDetails#isAccountNonExpired()
	 */
	public boolean isAccountNonExpired() {
		// TODO Data de expiracion.
		return true;
	}

	public boolean isAccountNonLocked() {
		// TODO Blockeo por intentos fallidos.
		return true;
	}

	public boolean isCredentialsNonExpired() {
		// TODO expiracion de clave.
		return true;
	}

	/**
	 * All four status checks always return true, so the account is never treated as expired,
	 * locked or disabled.
	 */
	public boolean isEnabled() {
		// TODO usuario activo o bloqueado.
		return true;
	}

	/**
	 * @return El usuario generado por framework.
	 */
	public FrameworkUser getFrameworkUser() {
		return frameworkUser;
	}

	/**
	 * @param frameworkUser El usuario generado por framework.
	 */
	public final void setFrameworkUser(FrameworkUser frameworkUser) {
		this.frameworkUser = frameworkUser;
	}

}
