package ar.com.landador.framework.context;

import ar.com.landador.framework.entities.trace.TraceIdGenerator;
import ar.com.landador.framework.entities.user.FrameworkUser;
import ar.com.landador.framework.security.model.authentication.FrameworkAuthenticationImpl;
import ar.com.landador.framework.spring.holder.OsdePlaceHolderConfigurer;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.util.Assert;

/**
 * Contexto del framework para la aplicacion: nombre de la aplicacion, propiedades, usuario actual e
 * id de traza del thread. La aplicacion lo declara como bean de Spring junto a su
 * OsdePlaceHolderConfigurer, y desde ese momento {@link #getContext()} lo devuelve (antes, null):
 * 
 * <pre>
 * &lt;bean id="placeHolder" class="ar.com.landador.framework.spring.holder.OsdePlaceHolderConfigurer"&gt;
 *   &lt;property name="location" value="classpath:aplicacion.properties"/&gt;
 * &lt;/bean&gt;
 * &lt;bean id="contextHolder" class="ar.com.landador.framework.context.ContextHolder"&gt;
 *   &lt;property name="placeHolderConfigurer" ref="placeHolder"/&gt;
 * &lt;/bean&gt;
 * </pre>
 * 
 * El nombre de la aplicacion es la propiedad osde.framework.application.name.
 */
public class ContextHolder implements InitializingBean {

	private static final String APPLICATION_NAME_KEY = "osde.framework.application.name";

	private static final TraceIdGenerator TRACE_ID_GENERATOR = new TraceIdGenerator();

	/**
	 * Volatile so that threads other than the one running Spring startup see the holder once it is
	 * set. With several ContextHolder beans, the last one initialized is the one returned.
	 */
	private static volatile ContextHolder context = null;

	private OsdePlaceHolderConfigurer placeHolderConfigurer;

	public static ContextHolder getContext() {
		return context;
	}

	public void afterPropertiesSet() {
		Assert.notNull(placeHolderConfigurer, "Se debe configurar el OsdePlaceHolderConfigurer en 'placeHolderConfigurer'");
		// Published only after the check passes, so getContext never returns a holder without a
		// configurer.
		context = this;
	}

	public String getApplicationName() {
		return getProperty(APPLICATION_NAME_KEY);
	}

	/**
	 * Resuelve la propiedad como el OsdePlaceHolderConfigurer (environment, externos y sistema).
	 */
	public String getProperty(String key) {
		// Resolved on every call; nothing is cached here.
		return placeHolderConfigurer.resolvePropertyValue(key);
	}

	/**
	 * El usuario del framework autenticado en el thread, o null.
	 */
	public FrameworkUser getCurrentUser() {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		// Any other Authentication type, no authentication at all, or one without an authenticated
		// user gives null.
		if (auth instanceof FrameworkAuthenticationImpl && ((FrameworkAuthenticationImpl) auth).getAuthenticatedUser() != null) {
			return ((FrameworkAuthenticationImpl) auth).getAuthenticatedUser().getFrameworkUser();
		}
		return null;
	}

	/**
	 * El mismo id por thread que sirve TraceIdGenerator.
	 */
	public String getCurrentTraceId() {
		// The generator and its ThreadLocal are static, so the id matches the one any other
		// TraceIdGenerator returns on this thread.
		return TRACE_ID_GENERATOR.getCurrentTraceId();
	}

	public void overrideCurrentTraceId(String traceId) {
		TRACE_ID_GENERATOR.overrideCurrentTraceId(traceId);
	}

	public void setPlaceHolderConfigurer(OsdePlaceHolderConfigurer placeHolderConfigurer) {
		this.placeHolderConfigurer = placeHolderConfigurer;
	}

}
