/*
 * Builds the root web application context and activates Spring profiles on it before handing it
 * back to the listener. The profile list comes from the property
 * osde.framework.security.profiles.active. OsdePlaceHolderConfigurer resolves that property over
 * the properties loaded from the classpath resource /osde-framework.properties. When the value
 * resolves to null or empty, the single profile "intra" is used.
 */
package ar.com.landador.framework.security.context.profile;

import ar.com.landador.framework.persistence.dao.crud.impl.hibernate.GenericCRUDDaoHIBImpl;
import ar.com.landador.framework.spring.holder.OsdePlaceHolderConfigurer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.context.ApplicationContextException;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;

public class ContextLoaderListenerProfile extends ContextLoaderListener {
	
	private static final Logger logger = Logger.getLogger(GenericCRUDDaoHIBImpl.class);

	private static final String NAME_PROFILE_DEFAULT = "intra";
	private static final String PROFILE_SEPARATOR = ",";
	
	/**
	 * Filled by loadProps, and each call loads the file again into this same instance, so keys
	 * read by an earlier call stay unless the file overwrites them.
	 */
	private Properties configProp = new Properties();

	@Override
	protected WebApplicationContext createWebApplicationContext(ServletContext sc) {
		Class<?> contextClass = determineContextClass(sc);
		if (!ConfigurableWebApplicationContext.class.isAssignableFrom(contextClass)) {
			throw new ApplicationContextException("Custom context class [" + contextClass.getName()
					+ "] is not of type [" + ConfigurableWebApplicationContext.class.getName() + "]");
		}
		ConfigurableWebApplicationContext wac = (ConfigurableWebApplicationContext) BeanUtils.instantiateClass(contextClass);
		
		// The value is split on commas with no trimming, so "intra,dev" activates the profiles
		// intra and dev, and a plain "intra" yields one profile.
		addActiveProfiles(wac, getProfiles().split(PROFILE_SEPARATOR));
		
		return wac;
	}
	
	private void addActiveProfiles(ConfigurableWebApplicationContext wac, String ... profiles) {
		for (String profile : profiles) {
			wac.getEnvironment().addActiveProfile(profile);
		}
	}
	
	private String getProfiles() {
		OsdePlaceHolderConfigurer configurer = new OsdePlaceHolderConfigurer();
		loadProps();
		configurer.setProgramaticallyProperties(configProp);
		
		String profiles =  configurer.resolvePropertyValue("osde.framework.security.profiles.active");
		if (profiles == null || profiles.isEmpty()) {
			return NAME_PROFILE_DEFAULT;
		}
		return profiles;
	}
	
	public void loadProps() {
		InputStream in = getClass().getResourceAsStream("/osde-framework.properties");
		// A missing resource is only logged, configProp stays as it was, and profile resolution
		// goes on with it.
		if (in == null) {
			logger.error("No se pudieron leer las propiedades del archivo osde-framework.properties");
			return;
		}
		try {
			try {
				configProp.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			logger.error("No se pudieron leer las propiedades del archivo osde-framework.properties");
		}
	}
	
}
