/*
 * Lets the user pick a frontend, either by tapping a sample media item or by pressing a select
 * button. Its media, frontend and metrics services default to those the application provides, and
 * the inject overloads can swap them. Both selection paths persist the choice, log a
 * CLICK_FRONTEND_SELECT event tagged with the action, and then navigate. Media results come back
 * through the LoadMediaCallback methods, start and stop handle bus registration, and onDestroy
 * clears every reference.
 */
package br.com.bellalio.appstore.presenter;

import br.com.prinevo.appsclub.analytics.AnalyticsCustomEventBuilder;
import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.prinevo.appsclub.analytics.MetricsService;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.interfaces.LoadMediaCallback;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.interfaces.frontendSelection.FrontendSelectionFragmentView;
import br.com.bellalio.appstore.mediadetails.presenter.BasePresenter;
import br.com.bellalio.appstore.model.MediaBean;
import br.com.bellalio.appstore.service.MediaService;
import br.com.bellalio.appstore.util.BusProvider;

import java.util.List;

public class FrontendPresenterImpl implements FrontendPresenter, LoadMediaCallback {

    private FrontendSelectionFragmentView mView;

    private MediaService mediaService = AppStoreApplication.getInstance().providesMediaService();
    private FrontendService frontendService = AppStoreApplication.getInstance().provideFrontendService();
    private IMetricsService metricsService = AppStoreApplication.getInstance().getMetricsFactory().providesMetricService();

    /**
     * Each inject overload replaces one collaborator and returns this, so the calls can be chained
     * after construction.
     */
    public BasePresenter inject(MediaService mediaService) {
        this.mediaService = mediaService;
        return this;
    }

    public BasePresenter inject(FrontendService frontendService) {
        this.frontendService = frontendService;
        return this;
    }

    public BasePresenter inject(MetricsService metricsService) {
        this.metricsService = metricsService;
        return this;
    }

    @Override public void loadMediaList(String frontend) {
        mView.showLoading();
        // Passes this presenter as the callback with a fixed category key, so the result arrives
        // in onMediaLoaded, onGenericError or onConnectionError.
        mediaService.loadMediaByFrontendAndCategory(frontend, "apps-store-amostra", this);
    }

    @Override public void onMediaClick(String selectedFrontend, String selectedFrontendId, MediaBean mediaBean) {
        // In both selection paths the choice is persisted before the event is logged and before
        // navigation.
        frontendService.persistSelectedFrontend(selectedFrontendId, selectedFrontend);
        // The frontend name is upper-cased for the event, so "abc" is logged as "ABC". The media
        // id and name are attached to show which item was tapped.
        metricsService.logEvent("CLICK_FRONTEND_SELECT", new AnalyticsCustomEventBuilder()
                .with("frontend", selectedFrontend.toUpperCase())
                .with("selected_frontend_action", "MEDIA_SELECTION")
                .with("app_id", mediaBean.id)
                .with("app_name", mediaBean.name));
        mView.openMediaDetails(mediaBean);
    }

    @Override public void onSelectFrontend(String selectedFrontend, String selectedFrontendId, boolean closeFrontendSelectionOnFinish) {
        frontendService.persistSelectedFrontend(selectedFrontendId, selectedFrontend);
        metricsService.logEvent("CLICK_FRONTEND_SELECT", new AnalyticsCustomEventBuilder()
                .with("frontend", selectedFrontend.toUpperCase())
                .with("selected_frontend_action", "BUTTON_CLICK"));

        // With the flag set the selection screen closes; without it the view opens the splash.
        if(closeFrontendSelectionOnFinish) {
            mView.close();
        } else {
            mView.openSplash();
        }
    }

    @Override public void start() {
        BusProvider.getInstance().register(this);
    }

    @Override public void stop() {
        BusProvider.getInstance().unregister(this);
    }


    /**
     * Clears references only, because bus unregistration happens in stop. After this call the
     * callbacks below ignore late results, and only the inject methods can restore the
     * collaborators.
     */
    @Override public void onDestroy() {
        mView = null;
        mediaService = null;
        frontendService = null;
        metricsService = null;
    }

    @Override public BasePresenter inject(FrontendSelectionFragmentView view) {
        mView = view;
        return this;
    }

    @Override public void onMediaLoaded(List<MediaBean> mediaBeans) {
        // Null check guards against media arriving after onDestroy; the two error callbacks have
        // the same guard.
        if(mView != null) mView.showMediaList(mediaBeans);
    }

    @Override public void onGenericError() {
        if(mView != null) mView.showGenericError();
    }

    @Override public void onConnectionError() {
        if(mView != null) mView.showNoConnectionError();
    }

}
