/*
 * Presenter contract for the subscription screen. The view, configuration repository, subscription
 * service, frontend service and home repository are set through inject overloads that each return
 * the presenter, so they can be chained before use. It then exposes loading, subscribe and
 * already-subscribed actions, and it takes subscriber-service load outcomes as Otto events.
 */
package br.com.bellalio.appstore.authetication.presenter;

import android.content.Intent;

import br.com.bellalio.appstore.authetication.service.SubscriptionService;
import br.com.bellalio.appstore.authetication.view.SubscriptionView;
import br.com.bellalio.appstore.events.LoadSubscriberServiceError;
import br.com.bellalio.appstore.events.LoadSubscriberServiceSuccess;
import br.com.bellalio.appstore.interfaces.HomeRepository;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;

import com.squareup.otto.Subscribe;

public interface SubscriptionPresenter {
    SubscriptionPresenter inject(SubscriptionView subscriptionView);

    SubscriptionPresenter inject(ConfigurationRepository configurationRepository);

    SubscriptionPresenter inject(SubscriptionService subscriptionService);

    SubscriptionPresenter inject(FrontendService frontendService);

    SubscriptionPresenter inject(HomeRepository homeRepository);

    void onDestroy();

    void subscriberUserCreditCard();

    void loadSubscriptionBean();

    void loadTitle();

    void subscribeButtonClick();

    void subscribe();

    /**
     * Receives the request code, result code and data Intent from the hosting activity's result
     * callback.
     */
    void onResult(int requestCode, int resultCode, Intent data);

    void imAlreadySubscribed();

    void alreadySubscriber();

    void showSubscriptionFooterMessage(String msgText);

    void chooseSubscribeUserType();

    @Subscribe
    void onLoadSubscriberServiceError(LoadSubscriberServiceError event);

    @Subscribe
    void onLoadSubscriberServiceSuccess(LoadSubscriberServiceSuccess event);
}
