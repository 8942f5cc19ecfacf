package ar.com.landador.framework.utility;

import ar.com.landador.framework.utility.exceptions.ObjectInstantiationException;

/**
 * Clase util para la obtenerci√≥n de las clases.
 *
 */
public class ClassUtils {

	/**
	 * Constructor privado.
	 */
	private ClassUtils() {
	}

	/**
	 *
	 * @param clazz
	 *            nombre de la clase
	 * @param cl
	 *            cargador de clases
	 * @return clase cargada
	 * @throws ObjectInstantiationException
	 */
	public static Class getClass(String clazz, ClassLoader cl)
			throws ObjectInstantiationException {

		// A null name is reported as ObjectInstantiationException, not a NullPointerException from
		// loadClass.
		if (clazz == null) {
			throw new ObjectInstantiationException("El nombre de la clase es NULL");
		}

		try {
			return cl.loadClass(clazz);

		} catch (ClassNotFoundException cnfe) {
			throw new ObjectInstantiationException(cnfe);
		}
	}

	/**
	 *
	 * @param clazz
	 *            nombre de la clase
	 * @return clase cargada
	 * @throws ObjectInstantiationException
	 */
	public static Class getClass(String clazz)
			throws ObjectInstantiationException {

		// Uses the loader that loaded ClassUtils, which may not see classes visible only to the
		// thread context loader.
		return getClass(clazz, ClassUtils.class.getClassLoader());
	}

	/**
	 *
	 * @param classname
	 *            nombre de la clase
	 * @return instancia de la clase
	 * @exception ObjectInstantiationException
	 */
	public static Object getInstance(String classname)
			throws ObjectInstantiationException {

		return getInstance(getClass(classname));
	}

	/**
	 *
	 * @param clazz
	 *            clase
	 * @return instancia de la clase
	 * @exception ObjectInstantiationException
	 */
	public static Object getInstance(Class clazz)
			throws ObjectInstantiationException {

		try {
			// Requires an accessible no-argument constructor; exceptions thrown by that
			// constructor are not wrapped here.
			return clazz.newInstance();

		} catch (InstantiationException e) {
			throw new ObjectInstantiationException(e);

		} catch (IllegalAccessException e) {
			throw new ObjectInstantiationException(e);
		}
	}

}
