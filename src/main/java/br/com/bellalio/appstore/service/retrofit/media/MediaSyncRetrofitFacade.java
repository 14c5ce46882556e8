/*
 * Runs the media-list and keyword searches synchronously, blocking the calling thread in execute
 * until the reply arrives. Both methods build the URL from the rest adapter, send it with fresh
 * auth headers and return the parsed body only when Utils.isValidResponse accepts the response. If
 * the check fails, or on an IOException, they return null, so callers cannot tell a failed call
 * from a rejected reply.
 */
package br.com.bellalio.appstore.service.retrofit.media;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceApi;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceManager;
import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.service.retrofit.media.interfaces.ApiMedia;
import br.com.bellalio.appstore.util.Utils;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

public class MediaSyncRetrofitFacade {
    private static final String TAG = MediaSyncRetrofitFacade.class.getSimpleName();
	private Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

	public MediaResponseBean getMediaList(String mediaFilter, int paramLimit, int paramOffset){
		WebServiceApi api = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi();
		WebServiceManager authManager = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
		// Built before the try so the catch block can include it in the error log.
		String requestUrl = api.getUrlMediaList(mediaFilter, paramLimit, paramOffset);
		try {
			Response<MediaResponseBean> response = retrofit.create(ApiMedia.class).
					getMediaResponseBean(requestUrl,authManager.getAuthHeaders()).execute();
			// A response that fails this check falls through to the null return, the same result
			// as a network error.
			if(Utils.isValidResponse(response)){
                return response.body();
			}
		} catch (IOException ioe) {
			LogUtil.error(TAG, "Erro ao realizar chamada http: " + requestUrl, ioe);
		}
		return null;
	}

	public MediaResponseBean getMediaListByKeyword(String keyword, int paramLimit, int paramOffset){
		WebServiceApi api = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi();
		WebServiceManager authManager = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
		// Same flow as getMediaList; only the URL builder differs, taking the keyword in place of
		// a filter.
		String requestUrl = api.getUrlMediaListByKeyword(keyword, paramLimit, paramOffset);
		try {
			Response<MediaResponseBean> response = retrofit.create(ApiMedia.class).
					getMediaResponseBean(requestUrl,authManager.getAuthHeaders()).execute();
			if(Utils.isValidResponse(response)){
                return response.body();
			}
		} catch (IOException ioe) {
			LogUtil.error(TAG, "Erro ao realizar chamada http: " + requestUrl, ioe);
		}
		return null;
	}
}
