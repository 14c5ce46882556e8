/*
 * Builds download-finished event beans and posts them in the background through
 * DownloadAsyncRetrofitFacade. getDownloadEventFromMedia fills the bean from a MediaBean plus the
 * stored home's logged-in user, and sendAsyncDownloadFinishedEvent sends it with a callback. In
 * that callback, a non-2xx response is passed to onGenericError, and a transport failure is logged
 * and reported to Crashlytics wrapped in an AppStoreException. The class keeps no state of its
 * own.
 */
package br.com.bellalio.appstore.statistics;

import android.content.Context;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.model.DownloadEventBean;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.download.DownloadAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.Utils;

import com.crashlytics.android.Crashlytics;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class StatisticsSender
{

    protected static final String TAG = StatisticsSender.class.getSimpleName();

    public static final String ERROR_SEND_DOWNLOAD_FINISH_EVENT = "Erro ao tentar enviar evento de download finalizado.";

    public static final String CRASHLYTICS_ERROR_MSG = "Reason: %s.\nStatusCode:%d";

    /**
     * Returns at once; the outcome is handled only inside the callback, on whatever thread the
     * facade delivers it.
     */
    public void sendAsyncDownloadFinishedEvent(final Context context, DownloadEventBean eventBean)
    {

        DownloadAsyncRetrofitFacade asyncRetrofitTask = new DownloadAsyncRetrofitFacade();

        asyncRetrofitTask.postDownloadFinishEvent(eventBean, new GenericCallback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (!response.isSuccessful())
                {
                    // When response returns with Http Status Code != 2XX or 200
                    onGenericError(response);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() + "Erro :" + t.getMessage());
                // The exception keeps the original throwable as its cause, so Crashlytics records
                // the underlying stack trace along with the URL.
                AppStoreException exception = new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), t);
                Crashlytics.logException(exception);
            }

            @Override
            public void onGenericError(Response<ResponseBody> response)
            {
                // Guards against being called with no response.
                if (response != null)
                {
                    Locale locale = Locale.getDefault();
                    String headers = getHeadersFormattedFromHttpData(response);
                    String.format(locale, "Reason: %s\nStatusCode:%d\n %s", ERROR_SEND_DOWNLOAD_FINISH_EVENT, response.code(), headers);
                }
            }
        });
    }

    /**
     * @return Download Finished event object with some attributes calculated
     */
    public DownloadEventBean getDownloadEventFromMedia(MediaBean mediaBean)
    {

        // A bean is always returned, even for a null mediaBean, in which case the package name is
        // left unset.
        DownloadEventBean downloadEventBean = new DownloadEventBean();

        if (mediaBean != null)
            downloadEventBean.setPackageName(mediaBean.appPackageName);

        // The home comes from the repository's stored copy and may be null, for example before any
        // home has been loaded.
        HomeBean home = AppStoreApplication.getInstance().provideHomeRepository().recoverHome();

        // The user id is sent as the MSISDN only when a home exists and its user is logged in (an
        // anonymous public download has no user).
        if (home != null && home.userExistsAndIsLoggedIn())
        {
            downloadEventBean.setMsisdn(home.user.userId);
        }

        return downloadEventBean;
    }

    /**
     * Returns an empty string when the response is null or has no headers; otherwise it returns
     * one line per header in the map's key order, e.g. "Header Name: Content-Type Value:
     * text/plain\n".
     */
    public String getHeadersFormattedFromHttpData(Response<ResponseBody> response)
    {
        String headersFormatted = "";
        if (response != null && response.headers() != null && response.headers().size() > 0)
        {
            Map<String, String> headers = Utils.getHeaders(response.headers());
            Set<String> headerNames = headers.keySet();
            for (String s : headerNames)
            {
                headersFormatted += String.format("Header Name: %s Value: %s\n", s, headers.get(s));
            }
        }

        return headersFormatted;
    }

}
