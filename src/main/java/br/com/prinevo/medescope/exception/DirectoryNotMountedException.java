package br.com.prinevo.medescope.exception;

/**
 * The external storage that holds the downloads is not mounted.
 */
public class DirectoryNotMountedException extends DownloadBaseException {

    /**
     * Medescope puts the storage state that was found into the message.
     */
    public DirectoryNotMountedException(String message) {
        super(message);
    }
}
