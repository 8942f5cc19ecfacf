/*
 * Spring placeholder configurer that resolves each key per environment. The environment name comes
 * from the system property named by ENV_KEY_NAME and defaults to DEFAULT_ENV. A lookup for a key
 * tries key.<env> first and then the plain key, in both local and system properties. A placeholder
 * may carry a default after the separator, used when neither form resolves. Loading adds an
 * optional per-application file from an external directory on top of the configured property
 * files. setProgramaticallyProperties fills the store that resolvePropertyValue reads, applying
 * the same rules outside bean processing.
 */
package ar.com.landador.framework.spring.holder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;

public class OsdePlaceHolderConfigurer extends PropertyPlaceholderConfigurer {

	/**
	 * Default environment
	 */
	public static final String DEFAULT_ENV = "desarrollo";

	/**
	 * Environment key value
	 */
	public static final String ENV_KEY_NAME = "environment";

	/**
	 * By defaullt environment is desarrollo
	 */
	private String env = DEFAULT_ENV;

	/**
	 * reference to properties
	 */
	private Properties properties = null;

	/**
	 * By default system properties are used as fallback
	 */
	private int systemPropertiesOverrideMode = SYSTEM_PROPERTIES_MODE_FALLBACK;

	/**
	 * The value of this key names the application, and with it the external file
	 * osde-framework-<name>.properties read in loadProperties.
	 */
	private static final String APPLICATION_NAME_KEY = "osde.framework.application.name";

	private Resource externalDirectory = null;
	/**
	 * This is handed to StringTokenizer, so each character of it splits on its own; with the
	 * default, db.url|localhost splits into db.url and localhost.
	 */
	private String defaultValueSeparator = "|";

	/**
	 * The order depends on the mode. In override mode system properties win. Otherwise local
	 * properties, including a placeholder default, are tried first, and in fallback mode system
	 * properties are consulted only when that gives null. Returns null if nothing matches. The
	 * properties must first be set by setProgramaticallyProperties or processProperties.
	 */
	public String resolvePropertyValue(String placeHolder) {

		// resolvemos la property
		String value = null;
		// Try system properties
		if (systemPropertiesOverrideMode == SYSTEM_PROPERTIES_MODE_OVERRIDE) {
			value = resolveSystemProperty(placeHolder);
		}

		//Try overwritted placeholder
		if (value == null) {
			// Try local properties
			value = resolvePlaceholder(placeHolder, this.properties);
		}

		//try system property fallback
		if (value == null
				&& systemPropertiesOverrideMode == SYSTEM_PROPERTIES_MODE_FALLBACK) {
			value = resolveSystemProperty(placeHolder);
		}

		return value;
	}

	public Properties getProperties() {
		return this.properties;
	}

	/**
	 * Reads the environment and external directory, then merges the configured files and the
	 * external file into the given props, which become the store for resolvePropertyValue.
	 */
	public void setProgramaticallyProperties(Properties properties) {
		this.properties = properties;

		// Re-read on each call, so a change to the environment system property made before this
		// call takes effect.
		this.env = System.getProperty(ENV_KEY_NAME, DEFAULT_ENV);

		try {
			// Without jboss.server.config.url the external directory stays as set, and the
			// configured property files are loaded anyway.
			String configUrl = System.getProperty("jboss.server.config.url");
			if (configUrl != null) {
				this.externalDirectory = new UrlResource(configUrl);
			}
			// aplicamos la resolucion de environment al archivo de propiedades
			loadProperties(this.properties);
		} catch (IOException e) {
			// The failure is only logged and not rethrown, so startup goes on with whatever props
			// holds.
			logger.error("Error al cargar el archivo de propiedades ", e);
		}
	}

	public String getEnv() {
		return env;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.beans.factory.config.PropertyPlaceholderConfigurer
	 * #processProperties(org.springframework.beans.factory.config.
	 * ConfigurableListableBeanFactory, java.util.Properties)
	 */
	@Override
	protected void processProperties(
			ConfigurableListableBeanFactory beanFactoryToProcess,
			Properties props) throws BeansException {

		// Kept so resolvePropertyValue can still look up keys after bean processing.
		this.properties = props;

		// Re-read here so the environment in force when the context is refreshed is the one
		// applied.
		this.env = System.getProperty(ENV_KEY_NAME, DEFAULT_ENV);

		// aplicamos la resolucion de environment al archivo de propiedades
		super.processProperties(beanFactoryToProcess, props);
	}

	// quita los espacios finales del valor
	protected String convertPropertyValue(String originalValue) {
		// Only trailing whitespace is removed: "  abc \t" becomes "  abc".
		return originalValue.replaceFirst("\\s+$", "");
	}

	@Override
	protected String resolvePlaceholder(String placeholder, Properties props) {

		StringTokenizer token = new StringTokenizer(placeholder,
				getDefaultValueSeparator());

		// The first token is the key; "timeout|30" yields key timeout and default 30. Any text
		// after a second separator is ignored.
		String holder = token.nextToken();

		String inPropertyValue = resolverInternalPlaceHolder(holder, props);

		// The default applies only when neither key.<env> nor the plain key resolves; with no
		// separator in the placeholder, null is returned.
		if (inPropertyValue == null && token.hasMoreTokens()) {
			inPropertyValue = token.nextToken();
		}

		logger.debug("Actual Value property[" + placeholder + "] value["
				+ inPropertyValue + "]");

		return inPropertyValue;
	}

	private String resolverInternalPlaceHolder(String placeholder,
			Properties props) {

		// With env produccion, key db.url looks for db.url.produccion before db.url.
		String value = super.resolvePlaceholder(placeholder + "." + this.getEnv(),
				props);

		if (value == null) {
			return super.resolvePlaceholder(placeholder, props);
		}

		return value;

	}

	@Override
	protected String resolveSystemProperty(String key) {

		// Same environment-first order as for local properties: key.<env>, then key.
		String value = super.resolveSystemProperty(key + "." + this.getEnv());

		if (value == null) {
			return super.resolveSystemProperty(key);
		}

		return value;

	}

	@Override
	public void setSystemPropertiesMode(int systemPropertiesMode) {
		// Kept here for resolvePropertyValue and also passed to the parent, so Spring's own
		// resolution uses the same mode.
		systemPropertiesOverrideMode = systemPropertiesMode;
		super.setSystemPropertiesMode(systemPropertiesMode);
	}

	@Override
	protected void loadProperties(Properties props) throws IOException {

		// Configured locations load first, so keys in the external file loaded next replace
		// theirs.
		super.loadProperties(props);

		String appName = (String) props.get(APPLICATION_NAME_KEY);

		if (getExternalDirectory() != null
				&& getExternalDirectory().getFilename().indexOf("$") == -1) {

			logger.debug("PlaceHolder [" + appName
					+ "]intentando cargar properties externo desde "
					+ getExternalDirectory().getDescription());

			// getFile throws an IOException, which reaches the caller, when the resource is not in
			// the file system.
			File dir = this.getExternalDirectory().getFile();

			// If the application name key is absent, the concatenation gives
			// osde-framework-null.properties.
			File externalProperty = new File(dir, "osde-framework-" + appName
					+ ".properties");

			// A missing file is not an error; only the configured properties are used then.
			if (externalProperty.exists()) {
				logger.debug("Cargando archivo properties externo para aplicacion "
						+ appName);
				FileInputStream io = new FileInputStream(externalProperty);
				try {
					props.load(io);
				} finally {
					// Closed in finally so a failed load does not leave the stream open.
					io.close();
				}
			}

		}

	}

	public Resource getExternalDirectory() {
		return externalDirectory;
	}

	public void setExternalDirectory(Resource externalDirectory) {
		this.externalDirectory = externalDirectory;
	}

	/**
	 * @return the defaultValueSeparator
	 */
	public String getDefaultValueSeparator() {
		return defaultValueSeparator;
	}

	/**
	 * @param defaultValueSeparator
	 *            the defaultValueSeparator to set
	 */
	public void setDefaultValueSeparator(String defaultValueSeparator) {
		this.defaultValueSeparator = defaultValueSeparator;
	}

}
