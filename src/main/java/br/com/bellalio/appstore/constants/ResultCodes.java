/*
 * Lists int result codes as static constants with no methods; a returned code is compared by value
 * against these.
 */
package br.com.bellalio.appstore.constants;

public class ResultCodes {
    /**
     * These three equal the HTTP status codes 200, 500 and 401.
     */
    public static final int SUCCESS = 200;
    public static final int GENERIC_ERROR = 500;
    public static final int UNAUTHORIZED = 401;

    public static final int SUBSCRIPTION_SUCESS = 10;
    public static final int SUBSCRIPTION_ERROR = 11;
    public static final int SUBSCRIPTION_EXTERNAL = 1200;

    public static final int CONFIRM_SUBSCRIPTION = 200;

    public static final int FINISH_MY_ACCOUNT = 1111;
    public static final int BACK_FROM_WIZARD = 1313;

    public static final int AUTHENTICATION_FAILED = 1518;
    /**
     * Numbers in the 1111 to 1518 band mark returns from specific screens or install outcomes.
     */
    public static final int BACK_FROM_FRONTEND_GROUP_SELECTION = 1414;

    public static final int NO_MSISDN_FOUND_STATUS_CODE = 3000;

    public static final int INSTALLED_ERROR = 1516;
    public static final int INSTALLED_SUCCESS = 1515;
    public static final int INSTALLED_UNKNOWN = 1517;

    public static final int BACK_FROM_PERMISSION = 5742;

    /**
     * -1 is the value Android uses for RESULT_OK.
     */
    public static final int FACEBOOK_SUCESS = -1;
}
