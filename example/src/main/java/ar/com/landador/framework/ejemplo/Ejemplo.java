/*
 * Command-line program that takes one cookie argument, starts a Spring context from
 * ejemplo-context.xml, authenticates the cookie through the context's AuthenticationManager and
 * prints the resulting intranet user, login CAP, positions, authorities and the group's companies.
 * The application name comes from ContextHolder, whose getContext() is non-null only once the XML
 * context has initialized that bean. The context is closed in a finally block, so it is released
 * even when authentication or printing throws.
 */
package ar.com.landador.framework.ejemplo;

import ar.com.landador.framework.business.intranet.IntranetOrganizationBO;
import ar.com.landador.framework.context.ContextHolder;
import ar.com.landador.framework.entities.organization.Empresa;
import ar.com.landador.framework.entities.user.impl.FunctionalPosition;
import ar.com.landador.framework.entities.user.impl.UserIntranet;
import ar.com.landador.framework.security.model.authentication.FrameworkAuthenticationImpl;
import ar.com.landador.framework.security.model.authentication.request.CookieFrameworkAuthenticationRequestToken;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.core.GrantedAuthority;

/**
 * Levanta el contexto del ejemplo, autentica la cookie de la intranet que recibe como argumento e
 * imprime el usuario y las empresas del grupo.
 */
public class Ejemplo {

	public static void main(String[] args) throws Exception {
		// Any argument count other than one prints usage and exits with status 2 before any
		// context is started.
		if (args.length != 1) {
			System.err.println("Uso: Ejemplo <cookie>");
			System.exit(2);
		}
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("ejemplo-context.xml");
		try {
			// This must run after the context is built, because ContextHolder.getContext() returns
			// null until the ContextHolder bean's afterPropertiesSet has run.
			String application = ContextHolder.getContext().getApplicationName();
			// The casts assume the manager returns a FrameworkAuthenticationImpl whose framework
			// user is a UserIntranet; any other type throws ClassCastException, and a rejected
			// cookie makes authenticate throw instead of returning.
			FrameworkAuthenticationImpl auth = (FrameworkAuthenticationImpl) context.getBean(AuthenticationManager.class)
					.authenticate(new CookieFrameworkAuthenticationRequestToken(application, args[0]));
			UserIntranet user = (UserIntranet) auth.getAuthenticatedUser().getFrameworkUser();

			System.out.println("Aplicacion: " + application);
			System.out.println("Usuario: " + user.getUserName() + " (" + user.getFirstName() + " " + user.getLastName() + ")");
			// Login cap and its filial are dereferenced without checks, so a user with either one
			// null throws NullPointerException here.
			System.out.println("Cap de login: " + user.getLoginCap().getCode() + " " + user.getLoginCap().getDescription()
					+ ", filial " + user.getLoginCap().getFilial().getCode());
			for (FunctionalPosition position : user.getPositions()) {
				System.out.println("Puesto: " + position.getNumber() + " " + position.getCode() + " " + position.getDescription());
			}
			for (GrantedAuthority authority : auth.getAuthorities()) {
				System.out.println("Permiso: " + authority.getAuthority());
			}
			// Companies are read from the IntranetOrganizationBO bean while the context is still
			// open, before finally closes it.
			for (Empresa empresa : context.getBean(IntranetOrganizationBO.class).getEmpresas()) {
				System.out.println("Empresa: " + empresa.getNumber() + " " + empresa.getCode() + " " + empresa.getDescription());
			}
		} finally {
			// Runs on both success and failure, so the Spring context and its beans are always
			// shut down.
			context.close();
		}
	}
}
