/*
 * Starts the asynchronous banner request by handing the caller's callback to the retrofit facade,
 * then returns itself so calls can be chained.
 */
package br.com.bellalio.appstore.widget.http;

import android.content.Context;

import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.widget.WidgetAsyncRetrofitFacade;
import br.com.bellalio.appstore.widget.model.WidgetResponse;

public class BellalioWidgetRetrofitClient implements WidgetRetrofitClient {

    private GenericCallback<WidgetResponse> callback;
    private Context context;

    public BellalioWidgetRetrofitClient(Context context) {
        this.context = context;
    }

    @Override
    public WidgetRetrofitClient updateWidgetAsync(GenericCallback<WidgetResponse> callback) {
        // A null callback is rejected before any request is sent, because the result could reach
        // nobody.
        if (callback == null) {
            throw new IllegalStateException("Callback should be set for this request");
        }

        // A new facade is created for each call; the response reaches the caller only through the
        // callback.
        new WidgetAsyncRetrofitFacade().loadWidgetBanner(callback);
        return this;
    }
}
