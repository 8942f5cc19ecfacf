package ar.com.landador.framework.utility;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Generador de MD5 para strings.
 * 
 * Todos los algoritmos son deterministicos.
 * 
 * Los metodos no son sincronizados pero no cambian el estado interno.
 *
 */
public class MD5Generator {

    private static Log logger = LogFactory.getLog(MD5Generator.class);


	/**
	 * Construye un MD5 digest para el texto
	 * El texto es convertido en un array de byte's en una codificacion
	 * determinada alli se genera la digestion.
	 * 
	 * La digestion es un array de bytes que se convierte en hexadecimal.
	 * 
	 * @param message para el cual se genera el digest.
	 * @return digest MD5 generado en notacion hexadecimal ASCII.
	 */
	public String getMd5(String message) {
		// A null message returns null instead of throwing.
		if (message == null) return message;
		try {
			MessageDigest messageDigest = MessageDigest
					.getInstance("MD5");
			// UTF-8 bytes are hashed, so the same text gives the same digest on any platform
			// charset. Both checked exceptions are logged and turn into a null return.
			return getHex(messageDigest.digest(message.getBytes("UTF8")));
		}
		catch (NoSuchAlgorithmException e) {
			logger.error(e);
		}
		catch (UnsupportedEncodingException e) {
			logger.error(e);
		}
		return null;
	}

	/**
	 * Returns the hex encoding of byte[] _array.
	 *
	 * @param _array byte[] for which to produce the hex encoding
	 * @return hex encoding of byte[] _array
	 */
	public String getHex(byte[] _array) {

		//Solo creamos un StringBuffer aca.
		StringBuffer _buffer = new StringBuffer();

		// Adding 0x100 forces three hex digits, and substring(1,3) keeps the last two, so 0x0A
		// becomes "0A". Output is uppercase and twice the byte length, e.g. 32 characters for MD5.
		for (int i = 0; i < _array.length; i++) {
			//Encoding del byte con notacion hexadecimal, descartando el primer caracter y tomando los 2 siguientes.
			_buffer.append((Integer.toHexString(0x0100 + (_array[i] & 0x00FF))).toUpperCase().substring(1,3));
		}

		return _buffer.toString();
	}

}
