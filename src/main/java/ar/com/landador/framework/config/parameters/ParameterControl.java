/*
 * Resolves ${name} placeholders inside resource bundle values, preferring an environment-specific
 * key. checkValue scans a string with one shared compiled pattern and looks each name up first as
 * name.<environment>, then as plain name. It substitutes until no placeholder is left, and
 * getValue applies the same resolution to a single key.
 */
package ar.com.landador.framework.config.parameters;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class ParameterControl {

    private static final Log LOGGER = LogFactory.getLog(ParameterControl.class);
    private static final String ENV_DEF = "desarrollo";
    private static final String KEY = "environment";
    /**
     * Read once when the class loads, from the environment system property, with desarrollo as the
     * default when it is unset; later changes to the property have no effect.
     */
    private static final String ENVIRONMENT = System.getProperty(KEY, ENV_DEF);
    /**
     * Placeholder names may hold letters, digits, underscore and dot; group 1 captures the name
     * between the braces.
     */
    private static final String PATTERN = "\\$\\{([A-Za-z0-9_.]+)\\}";
    private static final RE REGULAR_EXP;

    static {
        RE regExpression = null;
        try {
            regExpression = new RE(PATTERN);
        }
        catch (RESyntaxException e) {
            throw new RuntimeException("Error al generar Control de parametros.", e);
        }
        REGULAR_EXP = regExpression;
    }

    synchronized public static Object checkValue(Object originalValue, ResourceBundle bundle) {

        if (originalValue instanceof String) {
            String valueSource = (String) originalValue;
            // Loops instead of scanning once, so a substituted value that itself holds a
            // placeholder is resolved on a later pass.
            while (REGULAR_EXP.match(valueSource)) {
                String wholeExpr = REGULAR_EXP.getParen(1);

                String value = null;
                try {
                    value = getResourceValue(wholeExpr + "." + getEnvironment(), bundle);
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Se tomo el key " + wholeExpr + "." + getEnvironment());
                    }
                }
                catch (MissingResourceException m) {
                    // If the plain key is missing too, MissingResourceException propagates out of
                    // checkValue.
                    value = getResourceValue(wholeExpr, bundle);
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Se tomo el key " + wholeExpr);
                    }
                }

                valueSource = REGULAR_EXP.subst(valueSource, value, RE.REPLACE_FIRSTONLY);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Valor para el key " + wholeExpr + "=" + valueSource);
                }
            }
            return valueSource;
        }

        return originalValue;
    }

    public static String getResourceValue(String key, ResourceBundle bundle) {
        return bundle.getString(key);
    }

    /**
     * Method that chek if the resource bundle, has this key
     * next check if the entered value is a expression parseable
     * 
     * @param key the key contained for resolve the value.
     * @param bundle the ResourceBundle that will retrive a value.
     * @return a String value contained the ResourceBundle good constructed.
     */
    public static String getValue(String key,ResourceBundle bundle) {
    	String newKey = "${"+key+"}";
        String value = (String) checkValue(newKey,bundle);
        if(!newKey.equals(value)) {
        	return value;
        }
        return null;
    }

    public static String getEnvironment() {
        return ENVIRONMENT;
    }
}
