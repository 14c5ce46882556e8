package br.com.prinevo.medescope.exception;

/**
 * Base of the checked exceptions thrown by Medescope.
 */
public class DownloadBaseException extends Exception {

    /**
     * Checked, so callers must handle both subclasses or declare them.
     */
    public DownloadBaseException(String message) {
        super(message);
    }
}
