/*
 * Issues the asynchronous media requests: keyword and filter searches, a single media item, the
 * user's downloaded and redeemed apps, a package-list upload and a game registration. Each method
 * looks up the rest adapter from the application at call time, takes the endpoint URL from its
 * WebServiceApi and the headers from its WebServiceManager, creates an ApiMedia proxy on the
 * Retrofit field and enqueues the call. Nothing is returned; each reply arrives only through the
 * given Callback.
 */
package br.com.bellalio.appstore.service.retrofit.media;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceApi;
import br.com.bellalio.appstore.interfaces.webservice.WebServiceManager;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.model.MediaResponseBean;
import br.com.bellalio.appstore.service.retrofit.media.interfaces.ApiMedia;
import br.com.bellalio.appstore.updateNotification.model.MyAppsBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class MediaAsyncRetrofitFacade {
	/**
	 * Built once per facade from the plain, non-cached Retrofit provider and reused by every
	 * request below.
	 */
	private Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

	/**
	 * The keyword goes as typed; WebServiceApiImpl percent-encodes it once.
	 */
	public void loadMediaListByKeyword(String keyword, Callback<MediaResponseBean> cb){
		// Unpaged search: only the keyword reaches the URL builder, unlike the overload that also
		// takes a limit and an offset.
		WebServiceApi api = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi();
		WebServiceManager authManager = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
		retrofit.create(ApiMedia.class)
				.getMediaResponseBean(api.getUrlMediaListByKeyword(keyword), authManager.getAuthHeaders())
				.enqueue(cb);
	}

	public void loadMediaListByKeyword(String keyword, int paramLimit, int paramOffset, Callback<MediaResponseBean> cb){
		WebServiceApi api = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi();
		WebServiceManager authManager = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
		retrofit.create(ApiMedia.class)
				.getMediaResponseBean(api.getUrlMediaListByKeyword(keyword, paramLimit, paramOffset), authManager.getAuthHeaders())
				.enqueue(cb);
	}

	/**
	 * paramLimit and paramOffset go to the URL builder unchecked, so any range rules are applied
	 * there.
	 */
	public void loadMediaList(String mediaFilter, int paramLimit, int paramOffset, Callback<MediaResponseBean> cb){
		WebServiceApi api = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi();
		WebServiceManager authManager = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
		retrofit.create(ApiMedia.class)
				.getMediaResponseBean(api.getUrlMediaList(mediaFilter,paramLimit,paramOffset), authManager.getAuthHeaders())
				.enqueue(cb);
	}
	
	/**
	 * The only request here that also sends query parameters, which come from the
	 * WebServiceManager alongside the auth headers.
	 */
	public void loadMedia(String mediaId, Callback<MediaResponseBean> cb){
		WebServiceApi api = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi();
		WebServiceManager authManager = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
		Map<String, String> headers = authManager.getAuthHeaders();
		Map<String, String> query = authManager.getQueryParams();
		retrofit.create(ApiMedia.class)
				.getMediaResponseBean(api.getUrlMediaURL(mediaId), headers, query)
				.enqueue(cb);
	}

	/**
	 * Takes nothing but the callback; the URL and auth headers come entirely from the rest
	 * adapter.
	 */
	public void getMyAppsList(Callback<MediaResponseBean> cb){
		WebServiceApi api = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi();
		WebServiceManager authManager = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
		retrofit.create(ApiMedia.class)
				.getMediaResponseBean(api.getUrlMyDownloads(), authManager.getAuthHeaders())
				.enqueue(cb);
	}

	/**
	 * Same shape as getMyAppsList, but against the redeemed-apps URL.
	 */
	public void getMyRedeemedAppsList(Callback<MediaResponseBean> cb){
		WebServiceApi api = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi();
		WebServiceManager authManager = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
		retrofit.create(ApiMedia.class)
				.getMediaResponseBean(api.getUrlMyRedeemedApps(), authManager.getAuthHeaders())
				.enqueue(cb);
	}

	/**
	 * myAppsBean must be non-null; its toJson output is sent as the POST body, and the reply is
	 * parsed as a MyAppsBean rather than a MediaResponseBean.
	 */
	public void postMyAppsListPackage(MyAppsBean myAppsBean, Callback<MyAppsBean> cb){
		WebServiceApi api = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi();
		WebServiceManager authManager = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter();
		retrofit.create(ApiMedia.class)
				.postMyApps(api.getUrlMyAppsListPackage(), myAppsBean.toJson(), authManager.getAuthHeaders())
				.enqueue(cb);
	}

	/**
	 * category is the filter given to the four-argument URL builder, while frontend travels only
	 * as a header whose name comes from the app's string resources.
	 */
	public void loadMediaListByFrontend(String frontend, String category, int paramLimit, int paramOffset, boolean addPreferences, Callback<MediaResponseBean> cb){
		WebServiceApi api = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi();
		Map<String, String> headers = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders();
		// getAuthHeaders builds a new map on each call, so the frontend header goes on this
		// request only.
		headers.put(AppStoreApplication.getInstance().getString(R.string.header_x_app_frontend), frontend);
		retrofit.create(ApiMedia.class)
				.getMediaResponseBean(api.getUrlMediaList(category, paramLimit, paramOffset,addPreferences), headers )
				.enqueue(cb);
	}

	/***
	 * Registra o jogo enviando um POST com corpo vazio, usando os headers padrão somados aos de autenticação.
	 * @param media
	 * @param cb
	 */
	public void registerGame(MediaBean media, Callback<String> cb) {
		// media must be non-null, since its id field is read directly to build the URL.
		String url = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi().getUrlRegisterGame(media.id);
		Map<String, String> headers = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders();
		Map<String,String> defaultHeaders = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getDefaultHeaders();
		// Default headers go in first and auth headers second, so when both maps hold the same key
		// the auth value is the one sent.
		Map<String,String> finalHeaders = new HashMap<>();
		finalHeaders.putAll(defaultHeaders);
		finalHeaders.putAll(headers);
		// The registration carries no payload, and the reply is read as a plain String.
		final String body = "";
		retrofit.create(ApiMedia.class)
				.post(url,body, finalHeaders)
				.enqueue(cb);
	}
}
