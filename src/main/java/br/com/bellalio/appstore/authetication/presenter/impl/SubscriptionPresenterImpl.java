/*
 * Drives the subscription screen: on load it reads the selected frontend's payment method type and
 * texts, picks one of the hybrid, credit card, carrier billing or fallback layouts, and opens
 * login right away for an unauthenticated user. Button handlers go through subscribe and
 * chooseSubscribeUserType, which lead to login, the credit card screen, a web or browser
 * alternative flow, or an asynchronous carrier billing subscription through the service. Before
 * each login request, subscriptionAction records which button asked for it, so onResult can resume
 * that action when login returns success. Asynchronous subscription outcomes arrive as bus events
 * handled by the two @Subscribe methods. That is why the constructor registers on the bus and
 * onDestroy must be called to unregister and release the view and service.
 */
package br.com.bellalio.appstore.authetication.presenter.impl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AuthActivity;
import br.com.bellalio.appstore.authetication.presenter.SubscriptionPresenter;
import br.com.bellalio.appstore.authetication.repository.impl.SubscriptionRepositoryHttpImpl;
import br.com.bellalio.appstore.authetication.service.SubscriptionService;
import br.com.bellalio.appstore.authetication.service.impl.SubscriptionServiceImpl;
import br.com.bellalio.appstore.authetication.view.SubscriptionView;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.events.LoadSubscriberServiceError;
import br.com.bellalio.appstore.events.LoadSubscriberServiceSuccess;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.interfaces.HomeRepository;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.message.repository.MessageRepository;
import br.com.bellalio.appstore.model.FrontendBean;
import br.com.bellalio.appstore.model.FrontendGroupBean;
import br.com.bellalio.appstore.model.FrontendTextBean;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.PaymentMethodBean;
import br.com.bellalio.appstore.model.SubscriptionWebBean;
import br.com.bellalio.appstore.model.UserBean;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.UIFormatterUtils;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;

/**
 * Presenter implementation for {@link SubscriptionPresenter}
 */
public class SubscriptionPresenterImpl implements SubscriptionPresenter {

    // Actions that decide what happens after the user returns from the login
    public static final String ACTION_LOGIN = "ACTION_LOGIN";
    public static final String ACTION_TRY_BUTTON_CLICK = "ACTION_TRY_BUTTON_CLICK";
    public static final String ACTION_ALREADY_SUBSCRIBED_BUTTON_CLICK = "ACTION_ALREADY_SUBSCRIBED_BUTTON_CLICK";
    public static final String ACTION_SUBSCRIBE_CREDIT_CARD_CLICK = "ACTION_SUBSCRIBE_CREDIT_CARD_CLICK";

    private HomeRepository homeRepository;
    private SubscriptionService mSubscriptionService;
    private FrontendService mFrontendService;
    private MessageRepository messageRepository;
    private SubscriptionView mSubscriptionView;
    /**
     * Holds one of the ACTION_ constants, or the empty string set by loadSubscriptionBean.
     * onResult compares it after a successful login to decide what to do next.
     */
    private String subscriptionAction;
    private ConfigurationRepository configurationRepository;

    private static final String TAG = SubscriptionPresenterImpl.class.getSimpleName();

    /**
     * Creates a new {@link SubscriptionPresenterImpl} with its default implementations
     */
    public SubscriptionPresenterImpl(SubscriptionView subscriptionView) {
        // Registration comes first so the @Subscribe handlers receive LoadSubscriberService events
        // from the moment the presenter exists; onDestroy undoes it.
        BusProvider.getInstance().register(this);

        this.mSubscriptionView = subscriptionView;
        this.homeRepository = AppStoreApplication.getInstance().provideHomeRepository();
        // The service gets its own HTTP repository plus the application-provided repositories. A
        // later inject(HomeRepository) changes only this presenter's field, not the repository
        // already handed to this service.
        this.mSubscriptionService = new SubscriptionServiceImpl(homeRepository, new SubscriptionRepositoryHttpImpl(),
                AppStoreApplication.getInstance().providesUserRepository(), AppStoreApplication.getInstance().provideMessageRepository());
        this.mFrontendService = AppStoreApplication.getInstance().provideFrontendService();
        this.messageRepository = AppStoreApplication.getInstance().provideMessageRepository();
        this.configurationRepository = AppStoreApplication.getInstance().getConfigurationRepository();
    }

    /**
     * Each inject method replaces one collaborator set by the constructor and returns this, so the
     * calls can be chained.
     */
    @Override
    public SubscriptionPresenter inject(ConfigurationRepository configurationRepository) {
        this.configurationRepository = configurationRepository;
        return this;
    }

    @Override
    public SubscriptionPresenter inject(HomeRepository homeRepository) {
        this.homeRepository = homeRepository;
        return this;
    }

    @Override
    public SubscriptionPresenter inject(SubscriptionService service) {
        this.mSubscriptionService = service;
        return this;
    }

    @Override
    public SubscriptionPresenter inject(FrontendService frontendService) {
        this.mFrontendService = frontendService;
        return this;
    }

    @Override
    public SubscriptionPresenter inject(SubscriptionView view) {
        this.mSubscriptionView = view;
        return this;
    }

    @Override
    public void loadSubscriptionBean() {
        // Builds the whole screen: title first, then the layout for the payment type, then the
        // login prompt, then the optional footer and price texts.
        FrontendTextBean textFrontend = mFrontendService.recoverFrontendTextsSelected();
        FrontendBean selectedFrontend = mFrontendService.recoverSelectedFrontend();

        // Modifica e libera layout conforme tipo de pagamento.
        String paymentTypeChoosed = mFrontendService.recoverPaymentMethodTypeFromSelectedFrontend();

        loadTitle();

        // The comparisons ignore case, so "hybrid" also selects the hybrid layout. Any other
        // value, including an empty string, is logged, reported to Crashlytics and shown in
        // fallback mode.
        if (paymentTypeChoosed.equalsIgnoreCase("HYBRID")) {
            showHybridScreenMode(textFrontend);
        } else if (paymentTypeChoosed.equalsIgnoreCase("CREDIT_CARD")) {
            showCreditCardScreenMode(textFrontend);
        } else if (paymentTypeChoosed.equalsIgnoreCase("CARRIER_BILLING")) {
            showCarrierBillingScreenMode(textFrontend);
        } else {
            LogUtil.error(TAG, "ERROR! There is No Price on Subscription Screen!!");
            Crashlytics.logException(new AppStoreException("There is No Price on Subscription Screen!!"));
            showFallbackScreenMode();
        }

        // Defini a ação inicial que o usuario irá tomar
        subscriptionAction = "";

        // For an unauthenticated user the action becomes ACTION_LOGIN and login opens immediately.
        // onResult has no ACTION_LOGIN branch, so a successful login for a non-subscriber only
        // logs, then refreshes the login button and the title.
        if (!mSubscriptionService.isUserAuthenticated()) {
            subscriptionAction = ACTION_LOGIN;
            mSubscriptionView.login();
            mSubscriptionView.changeLoginButtonVisibility(View.VISIBLE);
        } else {
            mSubscriptionView.changeLoginButtonVisibility(View.GONE);
        }

        // Each optional text is shown only when it is non-empty. TextUtils.isEmpty also treats
        // null as empty, so a null message is simply skipped.
        if (!TextUtils.isEmpty(selectedFrontend.getSubscriptionFooterMessage())) {
            showSubscriptionFooterMessage(selectedFrontend.getSubscriptionFooterMessage());
        }

        if (!TextUtils.isEmpty(selectedFrontend.getSubscriptionMessagePrice())) {
            mSubscriptionView.showPriceMessageCustom(selectedFrontend.getSubscriptionMessagePrice());
        }
        if (!TextUtils.isEmpty(selectedFrontend.getSubscriptionFooterBody())) {
            mSubscriptionView.showFooterBodyMessage(selectedFrontend.getSubscriptionFooterBody());
        }
    }

    /**
     * Prepares the UI if the price is not set
     *
     */
    private void showFallbackScreenMode() {
        mSubscriptionView.showFallbackMode();
    }

    /**
     * Prepare the UI if the user uses the Carrier Billing
     *
     * @param textFrontend - The frontend texts
     */
    private void showCarrierBillingScreenMode(FrontendTextBean textFrontend) {
        PaymentMethodBean payment = mFrontendService.recoverPaymentMethodFromSelectedFrontendWith("CARRIER_BILLING");
        mSubscriptionView.showCarrierBillingMode(textFrontend, payment);
    }

    /**
     * Prepare the UI if the user uses the Credit Card
     *
     * @param textFrontend - The frontend texts
     */
    private void showCreditCardScreenMode(FrontendTextBean textFrontend) {
        PaymentMethodBean payment = mFrontendService.recoverPaymentMethodFromSelectedFrontendWith("CREDIT_CARD");
        mSubscriptionView.showCreditCardMode(textFrontend, payment);
    }

    /**
     * Prepare the UI if the user uses the Hybrid Payment
     *
     * @param textFrontend - The frontend texts
     */
    private void showHybridScreenMode(FrontendTextBean textFrontend) {
        // Both payment methods are looked up, but the view receives them in the order credit card,
        // then carrier billing.
        PaymentMethodBean carrierBilling = mFrontendService.recoverPaymentMethodFromSelectedFrontendWith("CARRIER_BILLING");
        PaymentMethodBean creditCard = mFrontendService.recoverPaymentMethodFromSelectedFrontendWith("CREDIT_CARD");
        mSubscriptionView.showHybridMode(textFrontend, creditCard, carrierBilling);
    }

    /**
     * Shows the footer message of the subscription page
     *
     * @param message - The footer message
     */
    @Override
    public void showSubscriptionFooterMessage(String message) {
        mSubscriptionView.showSubscriptionFooterMessage(message);
    }

    /**
     * Loads the title, showing the MSISDN of the user
     */
    @Override
    public void loadTitle() {
        HomeBean home = homeRepository.recoverHome();
        // The formatted MSISDN is used only when home, its user and the userId all exist.
        // Otherwise the view is given null as the title.
        String msisdn = (home != null && home.user != null && home.user.userId != null) ? UIFormatterUtils.getMsisdnFormatted(home.user.userId) : null;
        mSubscriptionView.setTitle(msisdn);
    }

    /**
     * Loads the title of the Double Opt In. If there is not a trial period,
     * the text without trial is used.
     *
     * @param textFrontend   - The frontend texts
     * @param paymentMethod - The selected payment method
     * @return The title of the Double Opt In
     */
    private String getDoubleOptInTitle(FrontendTextBean textFrontend, PaymentMethodBean paymentMethod) {
        // A method with a trial period uses the subscribe-button text; one without a trial uses
        // the "without trial" variant.
        return paymentMethod.hasTrialPeriod() ? textFrontend.getSubscriptionButtonSubscribe() : textFrontend.getSubscriptionButtonSubscribeWithoutTrial();
    }

    /**
     * Shows that the user has been already subscribed
     */
    @Override
    public void alreadySubscriber() {
        // Finishes with SUBSCRIPTION_SUCESS, the same result code a new subscription produces, so
        // the caller cannot tell the two cases apart by result code.
        mSubscriptionView.showAlreadySubscriber();
        mSubscriptionView.finishSubscriptionWithResult(ResultCodes.SUBSCRIPTION_SUCESS);
    }

    @Override
    @Subscribe
    public void onLoadSubscriberServiceSuccess(LoadSubscriberServiceSuccess event) {
        // Closes the progress dialog opened before the service's subscribe or checkSubscription
        // call, then moves to the success screen and finishes.
        mSubscriptionView.dismissProgressDialog();

        mSubscriptionView.redirectToSuccessSubscription();
        mSubscriptionView.finishSubscriptionWithResult(ResultCodes.SUBSCRIPTION_SUCESS);
    }

    @Override
    @Subscribe
    public void onLoadSubscriberServiceError(LoadSubscriberServiceError event) {
        mSubscriptionView.dismissProgressDialog();
        mSubscriptionView.showDialogError(event.getMessageDialog());
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops bus events from reaching the view once it is set to null.
        // After this call no other method of the presenter can run, because the service and view
        // are null.
        BusProvider.getInstance().unregister(this);
        mSubscriptionService.onDestroy();
        mSubscriptionService = null;
        mSubscriptionView = null;
    }

    @Override
    public void subscriberUserCreditCard() {
        // Three outcomes: a user who is not logged in gets the action recorded and is sent to
        // login; an authenticated non-subscriber opens credit card payment; anyone else is told
        // they are already subscribed.
        if (mSubscriptionService.isUserNotAuthenticated()) {
            this.subscriptionAction = ACTION_SUBSCRIBE_CREDIT_CARD_CLICK;
            mSubscriptionView.login();
        } else if (mSubscriptionService.isNotSubscribed()) {
            mSubscriptionView.openCreditCardPayment();
        } else {
            mSubscriptionView.userAlreadySubscribed();
        }
    }

    @Override
    public void subscribe() {
        // Reads the user state from the home repository. A missing user or STATE_LOGGED_OUT
        // records ACTION_TRY_BUTTON_CLICK before login, so a successful login later reaches
        // chooseSubscribeUserType through onResult.
        HomeBean home = homeRepository.recoverHome();
        // state 1: not authenticated, state 3: subscriber
        if (home.user == null || home.user.state == UserBean.STATE_LOGGED_OUT) {
            this.subscriptionAction = ACTION_TRY_BUTTON_CLICK;
            mSubscriptionView.login();
        } else if(home.user.state != UserBean.STATE_SUBSCRIBED) {
            chooseSubscribeUserType();
        } else{
            mSubscriptionView.userAlreadySubscribed();
        }
    }

    @Override
    public void subscribeButtonClick() {
        // When the double opt-in flag is set, only the confirmation dialog is shown here.
        // Otherwise subscribe runs at once.
        if (shouldShowDoubleOptIn()) {
            FrontendTextBean textFrontend = this.mFrontendService.recoverFrontendTextsSelected();
            String paymentTypeChoosed = this.mFrontendService.recoverPaymentMethodTypeFromSelectedFrontend();
            // The payment method is looked up with the raw selected type string, so its trial
            // setting picks the dialog title.
            PaymentMethodBean paymentMethod = this.mFrontendService.recoverPaymentMethodFromSelectedFrontendWith(paymentTypeChoosed);
            mSubscriptionView.showDoubleOptInDialog(getDoubleOptInTitle(textFrontend, paymentMethod), textFrontend, paymentMethod);
        } else {
            subscribe();
        }
    }

    /**
     * Verifies if the Double Opt In has to be shown
     *
     * @return true if the Double Opt In has to be shown, false otherwise
     */
    private boolean shouldShowDoubleOptIn() {
        FrontendGroupBean frontendGroup = this.mFrontendService.recoverSelectedFrontendGroup();
        // A missing frontend group means no double opt-in.
        return frontendGroup != null && frontendGroup.isDoubleOptInDialog();
    }

    /**
     * Chooses the subscription flow: via Credit Card or Carrier Billing
     */
    @Override
    public void chooseSubscribeUserType() {
        String paymentTypeChoosed = mFrontendService.recoverPaymentMethodTypeFromSelectedFrontend();

        // Only "CREDIT_CARD", ignoring case, takes the card path. Every other type, including
        // HYBRID, takes the carrier billing branch below.
        if (paymentTypeChoosed.equalsIgnoreCase("CREDIT_CARD")) {
            subscriberUserCreditCard();
        } else { // CARRIER_BILLING

            SubscriptionWebBean subscriptionWebBean = this.configurationRepository.getConfiguration().getSubscriptionWebBean();

            // The web flow needs the configuration object, its alternative-flow flag, isValid()
            // and a known user id. If any of these is missing, the normal carrier billing
            // subscription runs instead.
            if (subscriptionWebBean != null && subscriptionWebBean.isAlternativeSubscriptionFlow() && subscriptionWebBean.isValid()) {
                // The home is read through the application's repository, not the injected
                // homeRepository field.
                HomeBean home = AppStoreApplication.getInstance().provideHomeRepository().recoverHome();
                if (home != null && home.user != null && home.user.userId != null) {
                    LogUtil.debug(TAG, "Redirecionando o usuário para o fluxo de assinatura via Webview..");

                    if (subscriptionWebBean.isOpenSubscriptionPageOnBrowser()) {
                        mSubscriptionView.openSubscriptionPageOnBrowser(subscriptionWebBean.getSubscribeUrl());
                    } else {
                        mSubscriptionView.redirectToAlternativeFlow();
                    }
                    // Returning here skips the progress dialog and the service call below, because
                    // the web flow reports back through onResult.
                    return;
                }
            }

            // The dialog stays open until one of the bus handlers dismisses it.
            mSubscriptionView.showProgressDialog(AppStoreApplication.getInstance().getString(R.string.appstore_subscription_dialog_signing));
            mSubscriptionService.subscribe("CARRIER_BILLING");
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // 3000: login, 3541: credit card payment, 9999: alternative subscription flow
        if (requestCode == AuthActivity.REQUEST_CODE && resultCode == ResultCodes.SUCCESS) {
            LogUtil.debug(TAG, "Seguindo o fluxo normal");
            // After a successful login, a subscriber goes straight to alreadySubscriber and the
            // screen finishes. A non-subscriber resumes the recorded action.
            if (mSubscriptionService.isNotSubscribed()) {
                LogUtil.debug(TAG, "Usuário sem assinatura, vou tentar assinar.");
                // Example: after the "already subscribed" button, a user who is still not
                // subscribed sees showYouAreNotSubscribed. After a credit card click, the card
                // payment screen opens.
                if (subscriptionAction.equals(ACTION_ALREADY_SUBSCRIBED_BUTTON_CLICK)) {
                    mSubscriptionView.showYouAreNotSubscribed();
                } else if (subscriptionAction.equals(ACTION_SUBSCRIBE_CREDIT_CARD_CLICK)) {
                    mSubscriptionView.openCreditCardPayment();
                } else if (subscriptionAction.equals(ACTION_TRY_BUTTON_CLICK)) {
                    chooseSubscribeUserType();
                } else {
                    LogUtil.debug(TAG, "I'VE LOGGED!!");
                }
                // Login may have changed the user, so the login button and the MSISDN title are
                // refreshed.
                mSubscriptionView.changeLoginButtonVisibility(mSubscriptionService.isUserAuthenticated() ? View.GONE : View.VISIBLE);
                loadTitle();
            } else {
                alreadySubscriber();
            }
        } else if (requestCode == RequestCode.SUBSCRIPTION_CREDIT_CARD) {
            // A successful card entry starts the CREDIT_CARD subscription behind a progress
            // dialog. GENERIC_ERROR shows the retry dialog, and other result codes are ignored.
            if (resultCode == ResultCodes.SUCCESS) {
                mSubscriptionView.showProgressDialog(AppStoreApplication.getInstance().getString(R.string.appstore_subscription_dialog_signing));
                mSubscriptionService.subscribe("CREDIT_CARD");
            } else if (resultCode == ResultCodes.GENERIC_ERROR) {
                mSubscriptionView.showDialogError(messageRepository.getErrorGenericWithTryAgain());
            }
        } else if (requestCode == RequestCode.REQUEST_CODE_ALTERNATIVE_SUBSCRIBE_FLOW) {
            // A success result does not subscribe again; it only checks the subscription, whose
            // outcome comes back through the bus handlers. Codes not matched below, apart from 0,
            // show the generic error.
            if (resultCode == ResultCodes.SUBSCRIPTION_SUCESS) {
                LogUtil.debug(TAG, "Acabou o fluxo de assinatura via Webview. Checando assinatura do usuario.");
                mSubscriptionView.showProgressDialog(AppStoreApplication.getInstance().getString(R.string.appstore_subscription_dialog_checking));
                mSubscriptionService.checkSubscription();
            } else if (resultCode == HttpCons.HTTP_CONECTION_OUT) {
                mSubscriptionView.showDialogErrorNetwork(messageRepository.getErrorNoInternetWithTryAgain());
            } else if (resultCode == 0) {
                // usuário cancelou o fluxo.
            } else if (resultCode == ResultCodes.NO_MSISDN_FOUND_STATUS_CODE) {
                mSubscriptionView.showDialogError(messageRepository.getNoCarrierNetworkErrorWithTryAgain());
            } else {
                mSubscriptionView.showDialogError(messageRepository.getErrorGenericWithTryAgain());
            }
        }
    }

    @Override
    public void imAlreadySubscribed() {
        // Login opens first, so onResult can tell the user either that they are subscribed or that
        // they are not.
        this.subscriptionAction = ACTION_ALREADY_SUBSCRIBED_BUTTON_CLICK;
        mSubscriptionView.login();
    }

    /**
     * Lets subclasses or same-package code set the value onResult compares without going through a
     * button handler.
     */
    protected void setSubscriptionAction(String subscriptionAction) {
        this.subscriptionAction = subscriptionAction;
    }
}
