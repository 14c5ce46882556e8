/*
 * Holds the URL provider and the header loader that the Retrofit facades read through the rest
 * adapter, plus a mutable map of query parameters. The constructor builds default implementations
 * of both from the context, and either inject method swaps one out and returns this so calls can
 * be chained. Header requests go straight to whatever header loader is current.
 */
package br.com.bellalio.appstore.service.webservice;

import android.content.Context;

import br.com.bellalio.appstore.interfaces.webservice.WebServiceApi;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceHeaders;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceManager;
import br.com.bellalio.appstore.repository.webservice.WebServiceApiImpl;
import br.com.bellalio.appstore.repository.webservice.WebServiceHeadersImpl;

import java.util.HashMap;
import java.util.Map;

public class WebServiceManagerImpl implements WebServiceManager {

	private WebServiceApi webServiceApi;
	private WebServiceHeaders webServiceHeaders;
	/**
	 * Returned by reference from getQueryParams, so callers see, and can change, entries added
	 * through addQueryParam.
	 */
	private Map<String, String> queryParams;

	/** Context for the lazy providers below. */
	private Context context;

	public WebServiceManagerImpl(Context context) {
		this.context = context;
		webServiceHeaders = new WebServiceHeadersImpl(context);
		webServiceApi = new WebServiceApiImpl(context);
		queryParams = new HashMap<>();
	}

	@Override
	public WebServiceManager inject(WebServiceApi webServiceApi) {
		this.webServiceApi = webServiceApi;
		return this;
	}

	@Override
	public WebServiceManager inject(WebServiceHeaders webServiceHeaders) {
		this.webServiceHeaders = webServiceHeaders;
		return this;
	}

	@Override
	public WebServiceApi providesWebServiceApi() {
		// Rebuilds the default only if inject was given null, because the constructor always sets
		// this field.
		if (webServiceApi == null) {
			this.webServiceApi = new WebServiceApiImpl(context);
		}
		return webServiceApi;
	}
	
	public WebServiceHeaders providesWebServiceHeaders() {
		if (webServiceHeaders == null) {
			this.webServiceHeaders = new WebServiceHeadersImpl(context);
		}
		return webServiceHeaders;
	}
	 
	@Override
	public Map<String, String> getAuthHeaders() {
		// Reads the field directly, not through providesWebServiceHeaders, so after inject(null)
		// this throws NullPointerException instead of rebuilding the default.
		return webServiceHeaders.loadAuthHeaders();
	}

	@Override
	public Map<String, String> getDefaultHeaders() {
		return webServiceHeaders.loadDefaultHeaders();
	}

	@Override
	public void addQueryParam(String key, String value) {
		// A repeated key overwrites the earlier value.
		queryParams.put(key, value);
	}

	@Override
	public Map<String, String> getQueryParams() {
		return queryParams;
	}

}
