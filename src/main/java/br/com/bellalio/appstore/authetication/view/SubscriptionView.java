/*
 * Declares the callbacks a subscription flow drives on its screen: progress and error dialogs,
 * login-button visibility, and title and footer texts. It also covers the credit-card,
 * carrier-billing or hybrid payment modes built from a FrontendTextBean and PaymentMethodBean
 * values, and redirects to a browser, credit-card payment or an alternative flow. The screen
 * finishes with an int result code.
 */
package br.com.bellalio.appstore.authetication.view;

import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.model.FrontendTextBean;
import br.com.bellalio.appstore.model.PaymentMethodBean;

public interface SubscriptionView {

    void finishSubscriptionWithResult(int resultCode);

    void showProgressDialog(String description);

    void dismissProgressDialog();

    void redirectToSuccessSubscription();

    void showDialogError(MessageDialog messageDialog);

    void login();

    void changeLoginButtonVisibility(int visibility);

    void userAlreadySubscribed();

    void setTitle(String title);

    void showPriceMessageCustom(String userPricePoint);

    void showFooterBodyMessage(String body);

    void showFallbackMode();

    void redirectToAlternativeFlow();

    void openCreditCardPayment();

    /**
     * The only member that returns a value: the opt-in description String for the given texts and
     * payment method.
     */
    String getSubscriptionOptInMessageDesc(FrontendTextBean frontendText, PaymentMethodBean paymentMethod);

    void showCreditCardMode(FrontendTextBean frontendText, PaymentMethodBean paymentMethod);

    void showCarrierBillingMode(FrontendTextBean frontendText, PaymentMethodBean paymentMethod);

    void showHybridMode(FrontendTextBean frontendText, PaymentMethodBean creditCardPaymentMethod, PaymentMethodBean carrierBillingPaymentMethod);

    void showDialogErrorNetwork(MessageDialog messageDialog);

    void openSubscriptionPageOnBrowser(String subscribeUrl);

    void showSubscriptionFooterMessage(String subscriptionFooterText);

    void showAlreadySubscriber();

    void showYouAreNotSubscribed();

    void showDoubleOptInDialog(String messageDialog, FrontendTextBean frontendText, PaymentMethodBean paymentMethod);
}
