/*
 * Declares what a splash screen's presenter offers its view: lifecycle hooks that attach it to the
 * Otto bus, calls that start configuration, system-data and home requests, and handlers that react
 * to the events those requests post. The usual path is loadSystemData, then a LoadSystemDataEvent
 * that triggers the private home request, then a success or error event that either routes the
 * user onward or shows an error. onStart must come before the request calls, because results
 * arrive only as bus events.
 */
package br.com.bellalio.appstore.presenter;

import android.content.Intent;
import android.os.AsyncTask;

import br.com.prinevo.msf.api.SystemData;
import br.com.prinevo.msf.api.SystemInfo;
import br.com.bellalio.appstore.events.LoadSystemDataEvent;
import br.com.bellalio.appstore.events.RequestConfigurationErrorEvent;
import br.com.bellalio.appstore.events.RequestConfigurationNoConnectionErrorEvent;
import br.com.bellalio.appstore.events.RequestConfigurationSuccessEvent;
import br.com.bellalio.appstore.events.RequestPrivateHomeErrorEvent;
import br.com.bellalio.appstore.events.RequestPrivateHomeSuccessEvent;
import br.com.bellalio.appstore.events.RequestPublicErrorEvent;
import br.com.bellalio.appstore.events.RequestPublicSuccessEvent;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

public interface SplashPresenter {

    void cancelGetSystemDataTask(AsyncTask task);
    void cancelPrivateRequest();
    void cancelPublicRequest();
    void changeSplashMessage();
    void doConfigurationRequest();
    void frontendGroupSelectionSuccess();
    /**
     * In SplashPresenterImpl this returns the data kept from the last LoadSystemDataEvent, which
     * is null before that event and after onDestroy.
     */
    SystemData getCachedSystemData();
    void getDataFromDeepLink(Intent intent);
    void loadSystemData(SystemInfo systemInfo);

    void onDestroy();

    @Subscribe
    void onLoadSystemData(LoadSystemDataEvent event);

    @Subscribe
    void onReceiveVersionControlHeadersOnConfiguration(VersionControlHeadersEvent event);

    @Subscribe
    void onRequestConfigurationErrorEvent(RequestConfigurationErrorEvent event);

    @Subscribe
    void onRequestConfigurationNoConnectionErrorEvent(RequestConfigurationNoConnectionErrorEvent event);

    @Subscribe
    void onRequestConfigurationSuccess(RequestConfigurationSuccessEvent event);

    @Subscribe
    void onRequestPrivateHomeError(RequestPrivateHomeErrorEvent event);

    @Subscribe
    void onRequestPrivateHomeSuccess(RequestPrivateHomeSuccessEvent event);

    @Subscribe
    void onRequestPublicHomeError(RequestPublicErrorEvent event);

    @Subscribe
    void onRequestPublicHomeSuccess(RequestPublicSuccessEvent event);

    void onStart();
    void onStop();
    /**
     * In SplashPresenterImpl this is the private home request made with the cached system data,
     * not the public one.
     */
    void requestHome();
    void requestPrivateHome(SystemData systemData);
    void requestPrivateHome(HashMap<String, String> extraParams, SystemData systemData);
    void requestPublicHome();

    void routeToCorrectStartWorkflow();

    void skipLogin();
    void verticalSelectionSuccess();
}
