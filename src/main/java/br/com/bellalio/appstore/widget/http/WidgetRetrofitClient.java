/*
 * Declares the asynchronous widget refresh, which takes a typed callback and returns the client
 * for chaining.
 */
package br.com.bellalio.appstore.widget.http;

import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.widget.model.WidgetResponse;

public interface WidgetRetrofitClient {

    WidgetRetrofitClient updateWidgetAsync(GenericCallback<WidgetResponse> callback);

}
