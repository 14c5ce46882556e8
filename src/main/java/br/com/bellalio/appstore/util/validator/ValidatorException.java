/*
 * Checked exception for validation failures, with constructors matching those of Exception for a
 * message, a cause, both or neither.
 */
package br.com.bellalio.appstore.util.validator;

public class ValidatorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ValidatorException() {
    }

    public ValidatorException(String message, Throwable cause) {
        super(message, cause);
    }

    public ValidatorException(String detailMessage) {
        super(detailMessage);
    }

    public ValidatorException(Throwable throwable) {
        super(throwable);
    }
}
