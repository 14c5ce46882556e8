/*
 * Holds shared status codes and a header name. Positive values are standard HTTP statuses, and
 * negative values are app-defined states.
 */
package br.com.bellalio.appstore.service.retrofit;

public class HttpCons {
    public static final int HTTP_STATUS_OK = 200;
    /**
     * Negative codes cannot collide with real HTTP statuses, which are always positive.
     */
    public static final int HTTP_CONECTION_OUT = -1001;
    public static final int HTTP_OK_CACHED_CONTENT_WITHOUT_CONNECTION = -1002;
    public static final int HTTP_STATUS_MOVED_TEMPORALY = 302;
    public static final int HTTP_OK_CACHED_CONTENT_WITH_CONNECTION = -1003;
    public static final int HTTP_ERROR_INVALID_URL = -1101;
    public static final int HTTP_STATUS_UNAUTHORIZED = 401;
    public static final String HTTP_HEADER_X_MC_CACHED_RESPONSE = "X-MC-CACHED-RESPONSE";
}
