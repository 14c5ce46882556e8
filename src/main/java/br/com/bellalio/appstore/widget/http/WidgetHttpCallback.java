/*
 * Declares success and error handlers that each receive an untyped response object.
 */
package br.com.bellalio.appstore.widget.http;

public interface WidgetHttpCallback {

    void onSuccess(Object response);

    void onError(Object response);

}
