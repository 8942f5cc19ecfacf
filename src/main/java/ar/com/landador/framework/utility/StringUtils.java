/*
 * Checks identifiers for, and converts them to, a form where separators are dropped and each word
 * starts with a single capital.
 */
package ar.com.landador.framework.utility;

public class StringUtils {
	private StringUtils() {
	}

	/**
	 * Null and empty count as camel case. The first char must be uppercase, no two uppercase chars
	 * may be adjacent, the last may not be uppercase, and -, _, space or dot fail: FooBar passes,
	 * FOo and Foo_bar fail.
	 */
	public static boolean isCamelCase(String k) {
		if (k == null) {
			return true;
		}

		if (k.length() == 0) {
			return true;
		}

		char[] src = k.toCharArray();

		boolean upperNext = true;
		boolean upperLast = false;
		for (int i = 0; i < src.length; i++) {
			char currentChar = src[i];

			switch (currentChar) {
			case '-':
			case '_':
			case ' ':
			case '.':
				return false;
			default:
				boolean isUpper = Character.isUpperCase(currentChar);
				if (isUpper && upperLast) {
					return false;
				}
				if (upperNext && !isUpper) {
					return false;
				}
				upperNext = false;
				upperLast = isUpper;
				break;
			}
		}

		if (upperLast) {
			return false;
		}

		return true;
	}

	public static String toCamelCase(String k) {
		if (isCamelCase(k)) {
			return k;
		}

		char[] buffer = new char[k.length()];
		char[] src = k.toCharArray();

		boolean upperNext = true;
		int j = 0;
		for (int i = 0; i < src.length; i++) {
			char currentChar = src[i];

			switch (currentChar) {
			case '-':
			case '_':
			case ' ':
			case '.':
				// This j-- cancels the j++ below, so separators are dropped and the next char is
				// capitalized; foo_bar becomes FooBar, but fooBar becomes Foobar because inner
				// letters are lowercased.
				j--;
				upperNext = true;
				break;
			default:
				if (upperNext) {
					buffer[j] = Character.toUpperCase(currentChar);
				} else {
					buffer[j] = Character.toLowerCase(currentChar);
				}
				upperNext = false;
				break;
			}
			j++;
		}

		return new String(buffer, 0, j);

	}
}
