/*
 * Declares the networking entry point: an API and headers are injected, and each inject returns a
 * WebServiceManager so calls can be chained. It also exposes header maps and accumulated query
 * parameters.
 */
package br.com.bellalio.appstore.interfaces.webservice;

import java.util.Map;

public interface WebServiceManager {
    WebServiceApi providesWebServiceApi();

    WebServiceManager inject(WebServiceApi api);

    WebServiceManager inject(WebServiceHeaders webServiceHeaders);

    Map<String, String> getAuthHeaders();

    Map<String, String> getDefaultHeaders();

    void addQueryParam(String key, String value);

    Map<String, String> getQueryParams();
}
