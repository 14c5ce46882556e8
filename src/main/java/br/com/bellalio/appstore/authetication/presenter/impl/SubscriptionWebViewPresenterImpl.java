/*
 * Drives the subscription web screen: it decides whether to ask for login, start a subscription or
 * report an existing one, and fills defaults into the web page settings. The constructor registers
 * on the Otto bus, so the results of a subscription arrive as LoadSubscriberServiceSuccess or
 * LoadSubscriberServiceError events in the two @Subscribe methods. subscribe and onLoginClicked
 * record in subscriptionAction which button led to the login screen, and onResult reads that value
 * after login to resume the right flow. onDestroy unregisters and drops the view and service, so
 * the presenter must not be used after it.
 */
package br.com.bellalio.appstore.authetication.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AuthActivity;
import br.com.bellalio.appstore.authetication.presenter.SubscriptionWebViewPresenter;
import br.com.bellalio.appstore.authetication.repository.impl.SubscriptionRepositoryHttpImpl;
import br.com.bellalio.appstore.authetication.service.SubscriptionService;
import br.com.bellalio.appstore.authetication.service.impl.SubscriptionServiceImpl;
import br.com.bellalio.appstore.authetication.view.SubscriptionWebView;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.events.LoadSubscriberServiceError;
import br.com.bellalio.appstore.events.LoadSubscriberServiceSuccess;
import br.com.bellalio.appstore.interfaces.HomeRepository;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.SubscriptionWebBean;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.UIFormatterUtils;

import com.squareup.otto.Subscribe;

public class SubscriptionWebViewPresenterImpl implements SubscriptionWebViewPresenter {

    /**
     * Values for subscriptionAction that tell onResult which button opened the login screen.
     */
    public static final String ACTION_ALREADY_SUBSCRIBED_BUTTON_CLICK = "ACTION_ALREADY_SUBSCRIBED_BUTTON_CLICK";
    public static final String ACTION_TRY_BUTTON_CLICK = "ACTION_TRY_BUTTON_CLICK";
    private SubscriptionWebView mView;
    private SubscriptionService mSubscriptionService;
    private FrontendService mFrontendService;
    /**
     * Empty after init; onResult compares it against the two action constants, and an empty value
     * leads only to a reload.
     */
    private String subscriptionAction;
    private HomeRepository homeRepository;
    private ConfigurationRepository configurationRepository;

    public SubscriptionWebViewPresenterImpl(SubscriptionWebView view) {
        // Registration happens before the fields are assigned, so bus events are delivered to this
        // instance from the moment it exists.
        BusProvider.getInstance().register(this);
        mView = view;
        homeRepository = AppStoreApplication.getInstance().provideHomeRepository();
        mFrontendService = AppStoreApplication.getInstance().provideFrontendService();
        // The presenter owns this service and its new HTTP repository, and it releases them
        // through mSubscriptionService.onDestroy.
        mSubscriptionService = new SubscriptionServiceImpl(
                homeRepository,
                new SubscriptionRepositoryHttpImpl(),
                AppStoreApplication.getInstance().providesUserRepository(),
                AppStoreApplication.getInstance().provideMessageRepository()
        );
        configurationRepository = AppStoreApplication.getInstance().getConfigurationRepository();
    }

    @Override
    public void init() {
        // Clears any earlier action, so a login result that follows only reloads the page instead
        // of subscribing.
        subscriptionAction = "";
        // The login button is shown only to unauthenticated users, who are also sent straight to
        // the login screen.
        mView.changeLoginButtonVisibility(mSubscriptionService.isUserNotAuthenticated() ? View.VISIBLE : View.GONE);
        if (mSubscriptionService.isUserNotAuthenticated()) {
            mView.login();
        }
    }


    @Override
    public SubscriptionWebBean getSubscriptionWebBean() {
        SubscriptionWebBean subscriptionWebviewBean = AppStoreApplication.getInstance().provideConfigurationService().getSubscriptionWebviewBean();

        // TextUtils.isEmpty is true for null or zero length, so a missing value and a blank value
        // both get the fallback; the bean from the configuration service is changed in place and
        // returned.
        if (TextUtils.isEmpty(subscriptionWebviewBean.getSubscribeUrl())) {
            subscriptionWebviewBean.setSubscribeUrl("http://subscription.example?consent_redirect=1&utm_source=store_app");
        }

        if (TextUtils.isEmpty(subscriptionWebviewBean.getParameterKey())) {
            subscriptionWebviewBean.setParameterKey("StatusCode");
        }

        if (TextUtils.isEmpty(subscriptionWebviewBean.getListenableRedirectUrl())) {
            subscriptionWebviewBean.setListenableRedirectUrl("subscription.example/redirect");
        }
        return subscriptionWebviewBean;
    }

    @Override
    public void subscribe(String word) {
        // Set before the branches so that, if login is needed first, onResult can continue the
        // subscription after a successful login.
        subscriptionAction = ACTION_TRY_BUTTON_CLICK;

        if (mSubscriptionService.isUserNotAuthenticated()) {
            mView.login();
        } else if (mSubscriptionService.isNotSubscribed()) {
            mView.showProgressDialog(AppStoreApplication.getInstance().getString(R.string.appstore_subscription_dialog_signing));
            // A null or empty word means carrier billing; any other text is sent as a voucher.
            if (TextUtils.isEmpty(word))
                mSubscriptionService.subscribe("CARRIER_BILLING");
            else
                mSubscriptionService.subscribeByVoucher(word);
        } else {
            mView.alreadySubscribed();
        }
    }

    @Override
    @Subscribe
    public void onLoadSubscriberServiceSuccess(LoadSubscriberServiceSuccess event) {
        // Success closes the progress dialog opened by subscribe or onResult, then finishes the
        // screen with SUBSCRIPTION_SUCESS.
        mView.dismissProgressDialog();
        mView.redirectToSuccessSubscription();
        mView.finishSubscriptionWithResult(ResultCodes.SUBSCRIPTION_SUCESS);
    }

    @Override
    @Subscribe
    public void onLoadSubscriberServiceError(LoadSubscriberServiceError event) {
        // On error the screen stays open and shows the dialog that the event carries.
        mView.dismissProgressDialog();
        mView.showDialogError(event.getMessageDialog());
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to a successful return from AuthActivity. If the user is still unsubscribed,
        // ACTION_TRY_BUTTON_CLICK starts a carrier-billing subscription,
        // ACTION_ALREADY_SUBSCRIBED_BUTTON_CLICK shows the not-subscribed message and then
        // reloads, and an empty action just reloads. A subscribed user is told so and the screen
        // finishes.
        if (requestCode == AuthActivity.REQUEST_CODE && resultCode == ResultCodes.SUCCESS) {
            mView.changeLoginButtonVisibility(mSubscriptionService.isUserAuthenticated() ? View.GONE : View.VISIBLE);
            if (mSubscriptionService.isNotSubscribed()) {
                if (subscriptionAction.equals(ACTION_ALREADY_SUBSCRIBED_BUTTON_CLICK)) {
                    showYouAreNotSubscribed();
                } else if (subscriptionAction.equals(ACTION_TRY_BUTTON_CLICK)) {
                    mView.showProgressDialog(AppStoreApplication.getInstance().getString(R.string.appstore_subscription_dialog_signing));
                    mSubscriptionService.subscribe("CARRIER_BILLING");
                    // Returns here so that no reload happens while the subscription request is
                    // still running.
                    return;
                }
                mView.reload();
            } else {
                alreadySubscribed();
            }
        }
        // A separate check, not an else branch: any result from the external subscription request
        // finishes the screen, whatever its result code.
        if (requestCode == RequestCode.SUBSCRIPTION_EXTERNAL_REQUEST) {
            mView.finishSubscriptionWithResult(ResultCodes.SUBSCRIPTION_EXTERNAL);
        }
    }

    private void alreadySubscribed() {
        mView.alreadySubscribed();
        mView.finishSubscriptionWithResult(ResultCodes.SUBSCRIPTION_SUCESS);
    }

    private void showYouAreNotSubscribed() {
        mView.showYouAreNotSubscribed();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events from reaching the handlers once mView is null.
        // After this, any method that uses mView or mSubscriptionService would fail.
        BusProvider.getInstance().unregister(this);
        mSubscriptionService.onDestroy();
        mSubscriptionService = null;
        mView = null;
    }

    @Override
    public void onLoginClicked() {
        // Marks the login as coming from the already-subscribed button, so onResult shows the
        // not-subscribed message if the login finds no subscription.
        subscriptionAction = ACTION_ALREADY_SUBSCRIBED_BUTTON_CLICK;
        mView.login();
    }

    @Override
    public String getMsisdn() {
        // Returns null unless the stored home has a user with a userId; otherwise it returns that
        // id formatted for display.
        HomeBean homeBean = homeRepository.recoverHome();
        if (homeBean != null && homeBean.user != null && homeBean.user.userId != null) {
            return UIFormatterUtils.getMsisdnFormatted(homeBean.user.userId);
        }
        return null;
    }

    @Override
    public String getFrontend() {
        return mFrontendService.recoverSelectedFrontend().getId();
    }

    @Override
    public String[] getConsentSuccessStatusCodes() {
        return configurationRepository.getConsentSuccessStatusCodes();
    }

    @Override
    public Boolean isVoucherSubscription() {
        return configurationRepository.getConfiguration().isVoucherSubscription();
    }

    @Override
    public void openIntent(String intentName) {
        // Intents are started only for authenticated users; everyone else is sent to login
        // instead.
        if (mSubscriptionService.isUserNotAuthenticated()) {
            mView.login();
        } else {
            mView.startIntent(intentName);
        }
    }
}
