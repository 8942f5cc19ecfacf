/*
 * Builds text identifiers from the current time plus a counter, and in generateUID also a random
 * number.
 */
package ar.com.landador.framework.utility;

import java.util.Random;

/**
 * Generador de identidades unicas.
 * 
 */
public final class IdentityGenerator {
	private static int counter = 0;

	private static Random random = new Random(System.currentTimeMillis());
	private static Long exceptionId = new Long(0);
	// Lock fijo: exceptionId se reasigna y no sirve como monitor.
	private static final Object LOCK = new Object();

	private IdentityGenerator() {
		super();
	}

	/**
	 * Returns millis_sequence, where the sequence starts at 0 and rises by one per call under
	 * LOCK, so calls within the same millisecond still differ.
	 */
	public static String next() {
		String pk = System.currentTimeMillis() + "_";
		synchronized (LOCK) {
			long aValue = exceptionId.longValue();
			pk += aValue;
			exceptionId = new Long(aValue + 1);
		}
		return pk;
	}

	public static String generateUID() {

		StringBuffer uid = new StringBuffer("UID:"
				+ String.valueOf(System.currentTimeMillis()));
		try {
			uid.append(counter++);
			uid.append(random.nextInt());

		} catch (Throwable t) {
			// On any Throwable the counter goes back to zero and the random source is reseeded
			// before appending again.
			counter = 0;
			random = new Random(System.currentTimeMillis());

			uid.append(counter++);
			uid.append(random.nextInt());

		}

		return uid.toString();
	}

}
