/*
 * Sends the download-related requests through the shared Retrofit instance: it posts a finish
 * event, and it fetches a DownloadBean from a download or play URL that the caller supplies. Each
 * method creates an ApiDownload proxy, attaches the auth headers from the application's rest
 * adapter, and enqueues the call. The result arrives on the given callback rather than being
 * returned. Apart from the Retrofit instance taken at construction, nothing is kept between calls.
 */
package br.com.bellalio.appstore.service.retrofit.download;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.DownloadBean;
import br.com.bellalio.appstore.model.DownloadEventBean;
import br.com.bellalio.appstore.service.retrofit.download.interafaces.ApiDownload;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Facade to download resources
 *
 */
public class DownloadAsyncRetrofitFacade {
    private Retrofit retrofit;

    public DownloadAsyncRetrofitFacade() {
        this.retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();
    }

    /**
     * Post the download finish event
     *
     * @param downloadEventBean
     * @param callback
     */
    public void postDownloadFinishEvent(DownloadEventBean downloadEventBean, final Callback<ResponseBody> callback) {
        // The body is the String returned by downloadEventBean.getJson(), and a null
        // downloadEventBean throws here before any request is built.
        final Call<ResponseBody> call = retrofit.create(ApiDownload.class)
                .post(AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi().getUrlSubmitDownloadEvent(),
                        downloadEventBean.getJson(),
                        AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
        call.enqueue(callback);
    }

    /**
     * get download url
     *
     * @param urlDownload
     * @param callback
     */
    public void getDownloadUrl(String urlDownload, final Callback<DownloadBean> callback) {
        final Map<String, String> authHeaders =
                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders();
        // getDownloadUrl and getPlayUrl build the same GET. Unlike the other requests, the address
        // comes from the caller rather than from the web service configuration.
        final Call<DownloadBean> call = retrofit.create(ApiDownload.class)
                .get(urlDownload, authHeaders);
        call.enqueue(callback);
    }

    public void getPlayUrl(String urlPlay, final Callback<DownloadBean> callback) {
        final Map<String, String> authHeaders =
                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders();
        final Call<DownloadBean> call = retrofit.create(ApiDownload.class)
                .get(urlPlay, authHeaders);
        call.enqueue(callback);
    }
}
