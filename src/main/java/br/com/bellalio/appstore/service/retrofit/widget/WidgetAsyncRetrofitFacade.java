/*
 * Requests the widget banner asynchronously, sending the authentication headers plus a
 * device-density header, and delivers the parsed WidgetResponse to the caller's callback.
 */
package br.com.bellalio.appstore.service.retrofit.widget;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.service.retrofit.widget.interfaces.ApiWidget;
import br.com.bellalio.appstore.util.Utils;
import br.com.bellalio.appstore.widget.model.WidgetResponse;

import java.util.Map;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class WidgetAsyncRetrofitFacade {

    /**
     * Set once from the application singleton when the facade is constructed.
     */
    private Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();


    public void loadWidgetBanner(Callback<WidgetResponse> widgetResponseCallback) {

        String urlWidget = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter()
                .providesWebServiceApi().getUrlWidget();

        Map<String, String> headersMap = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter()
                .getAuthHeaders();
        // The header name comes from a string resource and the value from Utils.getDensity; put
        // replaces any entry that already has the same name.
        headersMap.put(AppStoreApplication.getInstance().getString(R.string.header_device_density),
                Utils.getDensity(AppStoreApplication.getInstance()));

        // The request runs off the calling thread; the result arrives only through
        // widgetResponseCallback.
        retrofit
                .create(ApiWidget.class)
                .get(urlWidget, headersMap)
                .enqueue(widgetResponseCallback);

    }
}
