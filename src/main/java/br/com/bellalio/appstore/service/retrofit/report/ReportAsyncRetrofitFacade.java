/*
 * Sends error reports to the backend in two ways. postSubmitReportError returns an unstarted POST
 * call carrying a ReportErrorBean's JSON. sendErrorReport builds its own JSON body, enqueues the
 * POST at once, and reports the outcome through the given callback.
 */
package br.com.bellalio.appstore.service.retrofit.report;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.ReportErrorBean;
import br.com.bellalio.appstore.service.retrofit.report.interfaces.ApiReport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class ReportAsyncRetrofitFacade {

    private final Retrofit retrofit = AppStoreApplication.getInstance().provideRetrofitInstance();

    public Call<String> postSubmitReportError(ReportErrorBean reportErrorBean) {
        ApiReport apiReport = retrofit.create(ApiReport.class);
        return apiReport.post(AppStoreApplication.getInstance().getRestFactory()
                .providesRestAdapter().providesWebServiceApi().getUrlSubmitReportError(), reportErrorBean.getJson(),
                AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().getAuthHeaders());
    }

    public void sendErrorReport(Map<String, String> reportMap, Callback<String> callback) {
        Map<String, String> authHeaders = AppStoreApplication.getInstance().getRestFactory().
                providesRestAdapter().getAuthHeaders();
        Map<String, String> defaultHeaders = AppStoreApplication.getInstance().getRestFactory().
                providesRestAdapter().getDefaultHeaders();
        // Default headers are copied in first and auth headers second, so an auth header replaces
        // a default header that has the same name.
        Map<String, String> headers = new HashMap<>();
        headers.putAll(defaultHeaders);
        headers.putAll(authHeaders);
        // The merged headers are also written into reportMap and therefore appear as fields of the
        // JSON body; this changes the caller's map, which must be modifiable.
        reportMap.putAll(headers);
        String url = AppStoreApplication.getInstance().getRestFactory().providesRestAdapter().providesWebServiceApi().getUrlErrorReporter();
        ApiReport api = retrofit.create(ApiReport.class);
        // JSONObject turns the map into one flat JSON object, for example {"k":"v"}; the same
        // merged headers are also sent as request headers.
        Call<String> call = api.post(url, new JSONObject(reportMap).toString(), headers);
        call.enqueue(callback);
    }
}
