/*
 * Checked exception for this library, carrying a message and optionally a cause.
 */
package br.com.prinevo.veronica.exception;

public class VeronicaException extends Exception {

    public VeronicaException(String message) {
        super(message);
    }

    public VeronicaException(String message, Throwable e) {
        super(message, e);
    }
}
