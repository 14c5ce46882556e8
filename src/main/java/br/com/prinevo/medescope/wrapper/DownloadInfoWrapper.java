package br.com.prinevo.medescope.wrapper;

/**
 * Translates the status and reason values of a download engine into the status and reason codes
 * of the Medescope API (see DownloadInfoReasonConstants).
 *
 * @param <S> type of the engine's status value
 * @param <R> type of the engine's reason value
 */
public interface DownloadInfoWrapper<S, R> {

    /**
     * Maps a status value of the engine to a Medescope status code.
     */
    int translateStatus(S status);

    /**
     * Maps a reason value of the engine to a Medescope reason code.
     */
    int translateReason(R reason);
}
