/*
 * Presenter contract for the subscription web-view screen. Besides init, it exposes getters for
 * the frontend, msisdn, voucher flag, consent success status codes and SubscriptionWebBean, and
 * subscribe takes a user id. Activity results arrive through onResult, and subscriber-service
 * outcomes arrive as Otto events.
 */
package br.com.bellalio.appstore.authetication.presenter;

import android.content.Intent;

import br.com.bellalio.appstore.events.LoadSubscriberServiceError;
import br.com.bellalio.appstore.events.LoadSubscriberServiceSuccess;
import br.com.bellalio.appstore.model.SubscriptionWebBean;

import com.squareup.otto.Subscribe;

public interface SubscriptionWebViewPresenter {
    void init();

    void onResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    String getFrontend();

    void openIntent(String intentURI);

    @Subscribe
    void onLoadSubscriberServiceError(LoadSubscriberServiceError event);

    @Subscribe
    void onLoadSubscriberServiceSuccess(LoadSubscriberServiceSuccess event);

    void onLoginClicked();

    String[] getConsentSuccessStatusCodes();

    Boolean isVoucherSubscription();

    String getMsisdn();

    SubscriptionWebBean getSubscriptionWebBean();

    void subscribe(String userID);
}
