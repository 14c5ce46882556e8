/*
 * Lazily created singleton that, while enabled, builds error text from a message, the fields of a
 * subscribed user and the current request headers. Each logging method starts a builder with its
 * own text and appends those parts in a fixed order.
 */
package br.com.bellalio.appstore.util;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.UserBean;

import java.util.Map;

/**
 * Facade for Crash Report Api
 */
public class CrashReportFacade {

    public static final String ERROR_JSON_PARSE = "Error during json parse";
    private static CrashReportFacade instance;

    /**
     * Set only inside getInstance, when the instance is created.
     */
    private boolean isEnabled;

    private CrashReportFacade() {
    }

    /**
     * The first call creates the instance and enables it, and later calls return that same object.
     */
    public static CrashReportFacade getInstance() {
        if (instance == null) {
            instance = new CrashReportFacade();
            instance.isEnabled = true;
        }

        return instance;
    }

    public void initialize() {
        if (isEnabled) {
        }
    }

    public void logException(String message, Exception e) {
        if (isEnabled) {
            StringBuilder stringBuilder = new StringBuilder(message);
            fillUser(stringBuilder);
            fillHeaders(stringBuilder);
        }
    }

    public void logConnectionError(Map<String, String> headers, int httpCode, String httpMessage) {
        if (isEnabled) {
            StringBuilder stringBuilder = new StringBuilder(httpMessage);
            fillUser(stringBuilder);

            // The reason text starts the builder and also appears here. The status code, request
            // headers and response headers follow, in that order.
            stringBuilder.append("Reason [" + httpMessage + "]");
            stringBuilder.append("StatusCode [" + httpCode + "]");

            fillHeaders(stringBuilder);
            stringBuilder.append("ResponseHeaders [" + headers + "]");
        }
    }

    /**
     * Used when a connection error occurs and we dont have the connection details (httpCode, url, headers).
     *
     * @param url
     */
    public void logGenericException(String url) {
        if (isEnabled) {
            StringBuilder stringBuilder = new StringBuilder(url);
            fillUser(stringBuilder);
            fillHeaders(stringBuilder);
        }
    }

    private static void fillUser(StringBuilder stringBuilder) {
        // Reads the stored home data. User fields are appended only when that data exists and
        // reports a subscribed user; otherwise nothing is added.
        HomeBean homeBean = AppStoreApplication.getInstance().provideHomeRepository().recoverHome();

        if (homeBean != null && homeBean.userExistsAndIsSubscribed()) {
            UserBean user = homeBean.user;

            stringBuilder.append("Status [" + user.getStatus() + "]");

            stringBuilder.append("StateName [" + user.getStateName() + "]");

            stringBuilder.append("SubscriptionId [" + user.getSubscriptionId() + "]");

            stringBuilder.append("SubscriptionStatus [" + user.getSubscriptionStatus() + "]");
        }
    }

    private static void fillHeaders(StringBuilder stringBuilder) {
        // Appends the auth headers that the app's REST adapter holds at the moment this runs.
        stringBuilder.append("RequestHeaders [" + AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders() + "]");
    }
}
