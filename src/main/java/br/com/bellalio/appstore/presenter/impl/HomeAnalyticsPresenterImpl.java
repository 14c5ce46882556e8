/*
 * Reports views of home sections to the metrics service as a timed event named VIEW_HOME_SECTION:
 * sendAnalytics starts the timing with the section name and any extra attributes, and
 * endTimedAnalytics ends it.
 */
package br.com.bellalio.appstore.presenter.impl;

import br.com.prinevo.appsclub.analytics.AnalyticsCustomEventBuilder;
import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.presenter.HomeAnalyticsPresenter;

import java.util.HashMap;
import java.util.Map;

public class HomeAnalyticsPresenterImpl implements HomeAnalyticsPresenter {

    private final IMetricsService iMetricsService = AppStoreApplication.getInstance().getMetricsFactory().providesMetricService();

    @Override
    public void sendAnalytics(String sectionName) {
        // A fresh map makes section_name the only attribute sent by the one-argument form.
        sendAnalytics(sectionName, new HashMap<String, String>());
    }

    @Override
    public void sendAnalytics(String sectionName, Map<String, String> hashMap) {
        // The caller's map is modified: section_name is added, replacing any value already stored
        // under that key.
        hashMap.put("section_name", sectionName);

        AnalyticsCustomEventBuilder eventBuilder = new AnalyticsCustomEventBuilder();

        // Every entry of the map, section_name included, becomes an attribute of the event.
        for (String key : hashMap.keySet()) {
            eventBuilder.with(key, hashMap.get(key));
        }

        iMetricsService.logEventTimed("VIEW_HOME_SECTION", eventBuilder);
    }

    @Override
    public void endTimedAnalytics(String sectionName) {
        new AnalyticsCustomEventBuilder()
                .with("section_name", sectionName);
        iMetricsService.logEndEventTime("VIEW_HOME_SECTION");
    }
}
