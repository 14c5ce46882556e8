package br.com.prinevo.medescope.exception;

/**
 * The download directory could not be resolved.
 */
public class PathNotFoundException extends DownloadBaseException {

    /**
     * Thrown both for an unresolved directory and for a null file name.
     */
    public PathNotFoundException(String message) {
        super(message);
    }
}
