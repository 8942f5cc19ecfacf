/*
 * Immutable field and message pair describing one validation failure.
 */
package ar.com.landador.framework.services.validation.exception;

import java.io.Serializable;

/**
 * Un error de validacion: el campo y su mensaje.
 */
public class ValidationError implements Serializable {

	private static final long serialVersionUID = 1L;

	private String field;
	private String message;

	public ValidationError(String field, String message) {
		this.field = field;
		this.message = message;
	}

	public String getField() {
		return field;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Renders as field: message, e.g. nombre: requerido, which CommonException writes one per line
	 * in its text.
	 */
	@Override
	public String toString() {
		return field + ": " + message;
	}

}
