package br.com.prinevo.medescope.constant;

/**
 * Reason codes reported by Medescope (see wrapper.impl.DMDownloadInfoWrapper): pause reasons in
 * the 2000 range, error reasons in the 3000 range. Any other value is passed through unchanged,
 * such as the HTTP status a server answered a download with.
 */
public final class DownloadInfoReasonConstants {

    /**
     * Pause reasons: 2001 to 2004.
     */
    public static final int PAUSED_WAITING_TO_RETRY = 2001;
    public static final int PAUSED_WAITING_FOR_NETWORK = 2002;
    public static final int PAUSED_QUEUED_FOR_WIFI = 2003;
    public static final int PAUSED_UNKNOWN = 2004;

    /**
     * Error reasons: the 3000 range.
     */
    public static final int ERROR_FILE_ERROR = 3001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 3002;
    public static final int ERROR_HTTP_DATA_ERROR = 3004;
    public static final int ERROR_TOO_MANY_REDIRECTS = 3005;
    public static final int ERROR_INSUFFICIENT_SPACE = 3006;
    public static final int ERROR_DEVICE_NOT_FOUND = 3007;
    /**
     * Also reported when a download cannot be resumed.
     */
    public static final int ERROR_UNKNOWN = 3008;
    public static final int ERROR_FILE_ALREADY_EXISTS = 3009;
    /**
     * The download could not be handed to the download engine for lack of a permission.
     */
    public static final int ERROR_PERMISSION = 3011;

    /**
     * Holds constants only; never instantiated.
     */
    private DownloadInfoReasonConstants() {
    }

    /**
     * Readable name of a reason code, for logs and debug screens.
     */
    public static String getDownloadReasonText(int reason) {
        // Every code defined above maps to its own name.
        switch (reason) {
            case PAUSED_WAITING_TO_RETRY:
                return "PAUSED_WAITING_TO_RETRY";
            case PAUSED_WAITING_FOR_NETWORK:
                return "PAUSED_WAITING_FOR_NETWORK";
            case PAUSED_QUEUED_FOR_WIFI:
                return "PAUSED_QUEUED_FOR_WIFI";
            case PAUSED_UNKNOWN:
                return "PAUSED_UNKNOWN";
            case ERROR_FILE_ERROR:
                return "ERROR_FILE_ERROR";
            case ERROR_UNHANDLED_HTTP_CODE:
                return "ERROR_UNHANDLED_HTTP_CODE";
            case ERROR_HTTP_DATA_ERROR:
                return "ERROR_HTTP_DATA_ERROR";
            case ERROR_TOO_MANY_REDIRECTS:
                return "ERROR_TOO_MANY_REDIRECTS";
            case ERROR_INSUFFICIENT_SPACE:
                return "ERROR_INSUFFICIENT_SPACE";
            case ERROR_DEVICE_NOT_FOUND:
                return "ERROR_DEVICE_NOT_FOUND";
            case ERROR_UNKNOWN:
                return "ERROR_UNKNOWN";
            case ERROR_FILE_ALREADY_EXISTS:
                return "ERROR_FILE_ALREADY_EXISTS";
            case ERROR_PERMISSION:
                return "ERROR_PERMISSION";
            default:
                // Values from 100 to 599 are taken as passed-through HTTP statuses, e.g. 404 gives
                // "HTTP_404" and 42 gives "UNKNOWN_REASON_42".
                if (reason >= 100 && reason < 600) {
                    return "HTTP_" + reason;
                }
                return "UNKNOWN_REASON_" + reason;
        }
    }
}
