/*
 * Business exception that can carry a list of ValidationError and is exposed as a web service
 * fault. toString builds the message followed by the validation errors, and both printStackTrace
 * overloads print as usual and then log that text at debug level. The list stays null unless the
 * list constructors or the setter provide it.
 */
package ar.com.landador.framework.business.validation.exception;

import ar.com.landador.framework.business.exception.BusinessException;
import ar.com.landador.framework.services.validation.exception.ValidationError;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.List;

import javax.xml.ws.WebFault;

import org.apache.log4j.Logger;

@WebFault(name = "CommonException")
public class CommonException extends BusinessException {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = Logger.getLogger(CommonException.class);
    private List<ValidationError> validationErrors;

    public CommonException() {
        super("Error en el proceso de validacion.");
    }

    public CommonException(String message, List<ValidationError> validationErrors) {
        // Delegates with a null cause so the list is stored in one place.
        this(message, validationErrors, null);

    }

    public CommonException(String message, List<ValidationError> validationErrors, Throwable cause) {
        super(message, cause);
        this.validationErrors = validationErrors;
    }

    public CommonException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommonException(String message) {
        super(message);
    }

    public CommonException(Throwable cause) {
        super(cause);
    }

    public List<ValidationError> getValidationErrors() {
        return this.validationErrors;
    }

    public void setValidationErrors(List<ValidationError> validationErrors) {
        this.validationErrors = validationErrors;
    }

    @Override
    public void printStackTrace(PrintStream s) {
        super.printStackTrace(s);
        logValidationErrors();
    }

    @Override
    public void printStackTrace(PrintWriter s) {
        super.printStackTrace(s);
        logValidationErrors();
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append(super.getMessage()).append("\n");
        // A null list prints the empty marker, while an empty list prints only the header; with
        // message "X" and two errors the result is "X", the header, then each error, each on its
        // own line.
        if (validationErrors != null) {
            sb.append("Errores validacion: \n");
            for (ValidationError info : validationErrors) {
                sb.append(info).append("\n");
            }
        } else {
            sb.append("Errores validacion: vacio.");
        }

        return sb.toString();
    }

    private void logValidationErrors() {
        // Goes to the logger, not the stream given to printStackTrace, and shows nothing unless
        // debug is enabled.
        logger.debug(toString());
    }
}
