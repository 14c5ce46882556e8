/*
 * Forwards a map of report parameters to the error reporter service taken from the application,
 * and stops any exception from reaching the caller by logging it instead.
 */
package br.com.bellalio.appstore.presenter.impl;

import android.util.Log;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.presenter.ErrorReporterPresenter;
import br.com.bellalio.appstore.service.ErrorReporterService;

import java.util.Map;

public class ErrorReporterPresenterImpl implements ErrorReporterPresenter {
    private static final String TAG = ErrorReporterPresenterImpl.class.getSimpleName();

    private final ErrorReporterService errorReporterService = AppStoreApplication.getInstance().provideErrorReporterService();

    @Override
    public void sendReport(Map<String, String> params) {
        try {
            errorReporterService.sendReport(params);
        } catch (Exception ex) {
            // A failed send only produces an error log entry; the caller gets no signal.
            Log.e(TAG, String.format("[ERROR] Send reporter erro %s", ex));
        }
    }
}
