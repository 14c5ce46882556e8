/*
 * Declares the home analytics calls: by tag, by action name with parameters, and ending a timed
 * action.
 */
package br.com.bellalio.appstore.presenter;

import java.util.Map;

public interface HomeAnalyticsPresenter {
    void sendAnalytics(String tag);

    void sendAnalytics(String actionName, Map<String, String> params);

    void endTimedAnalytics(String action);
}
