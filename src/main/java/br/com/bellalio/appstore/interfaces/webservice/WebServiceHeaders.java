/*
 * Declares how request headers are built: default and auth header maps, filled from a context, a
 * chosen vertical and a server type, with checks on the vertical and the user token, and pruning
 * of invalid values.
 */
package br.com.bellalio.appstore.interfaces.webservice;

import android.content.Context;

import java.util.Map;

public interface WebServiceHeaders {
    Map<String, String> loadDefaultHeaders();

    Map<String, String> loadAuthHeaders();

    void assignsDefaultValueHeader(Context context, Map<String, String> headersDefault, String verticalName);

    boolean isSelectedVerticalValid();

    String recoverChosenVertical();

    void assignsAuthValueHeader(Map<String, String> headersDefault, int serverType);

    Map<String, String> validateHeadersValueAndRemoveIfNeeded(Map<String, String> headersDefault);

    void checkValidateUserToken(Map<String, String> headersDefault);
}
