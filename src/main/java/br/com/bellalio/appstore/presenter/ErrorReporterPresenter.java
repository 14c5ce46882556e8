package br.com.bellalio.appstore.presenter;

import java.util.Map;

/**
 * Contract between presenter and view for sending error report.
 *
 */
public interface ErrorReporterPresenter {

    /**
     * Properties are sent as string key/value pairs.
     */
    void sendReport(Map<String, String> properties);

}
