/*
 * Sends an error report map to the server through ReportAsyncRetrofitFacade without acting on the
 * outcome. It also exposes six public string constants.
 */
package br.com.bellalio.appstore.service.impl;

import br.com.bellalio.appstore.service.ErrorReporterService;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.report.ReportAsyncRetrofitFacade;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ErrorReporterServiceImpl implements ErrorReporterService {

    /**
     * Public constants that callers can use when building the report map; this class itself does
     * not read them.
     */
    public static final String CURRENT_URL = "currentUrl";
    public static final String FAILING_URL = "failingUrl";
    public static final String DESCRIPTION = "description";
    public static final String ERROR_CODE = "errorCode";
    public static final String CLASS = "class";
    public static final String HEADERD_REQUEST = "headerRequest";

    public ErrorReporterServiceImpl() {
        // do nothing
    }

    @Override
    public void sendReport(Map<String, String> report) {
        // Fire-and-forget: success, non-2xx replies and transport failures are all ignored. The
        // caller never learns whether the report arrived, and nothing is retried.
        new ReportAsyncRetrofitFacade().sendErrorReport(report, new GenericCallback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // do nothing
            }

            @Override
            public void onGenericError(Response<String> response) {
                // do nothing
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // do nothing
            }
        });
    }
}
