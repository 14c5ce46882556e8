/*
 * Checked application exception whose four constructors pass the message and cause straight to
 * Exception, so callers can wrap a lower failure with context.
 */
package br.com.bellalio.appstore.exception;

public class AppStoreException extends Exception {

	public AppStoreException() {
	    super();
    }

    public AppStoreException(String message) {
        super(message);
    }

    public AppStoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppStoreException(Throwable cause) {
        super(cause);
    }
}
