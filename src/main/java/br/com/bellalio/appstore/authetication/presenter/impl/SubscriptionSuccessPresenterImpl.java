/*
 * Fills the footer of the subscription success screen from the selected frontend's texts and
 * payment method. The footer is shown only when that payment method has a trial period. Its text
 * then depends on whether the service reports the user as being on trial: either the frontend's
 * success footer with the trial period filled in, or a fixed app string. The constructor registers
 * on the bus and builds its own subscription service, so onDestroy must be called to unregister
 * and release them.
 */
package br.com.bellalio.appstore.authetication.presenter.impl;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.authetication.presenter.SubscriptionSuccessPresenter;
import br.com.bellalio.appstore.authetication.repository.impl.SubscriptionRepositoryHttpImpl;
import br.com.bellalio.appstore.authetication.service.SubscriptionService;
import br.com.bellalio.appstore.authetication.service.impl.SubscriptionServiceImpl;
import br.com.bellalio.appstore.authetication.view.SubscriptionSuccessView;
import br.com.bellalio.appstore.authetication.view.impl.SubscriptionConstants;
import br.com.bellalio.appstore.model.FrontendTextBean;
import br.com.bellalio.appstore.model.PaymentMethodBean;
import br.com.bellalio.appstore.util.BusProvider;

/**
 * Subscription Success Presenter
 */
public class SubscriptionSuccessPresenterImpl implements SubscriptionSuccessPresenter {

    private SubscriptionSuccessView mSuccessSubscriptionView;

    private SubscriptionService mSubscriptionService;

    public SubscriptionSuccessPresenterImpl(SubscriptionSuccessView subscriptionSuccessView) {

        BusProvider.getInstance().register(this);

        this.mSuccessSubscriptionView = subscriptionSuccessView;
        // Builds a separate service instance the same way the subscription presenter does.
        this.mSubscriptionService = new SubscriptionServiceImpl(AppStoreApplication.getInstance().provideHomeRepository(), new SubscriptionRepositoryHttpImpl(), AppStoreApplication.getInstance().providesUserRepository(), AppStoreApplication.getInstance().provideMessageRepository());
    }

    @Override
    public void loadView() {

        FrontendTextBean textFrontend = AppStoreApplication.getInstance().provideFrontendService().recoverFrontendTextsSelected();
        String paymentTypeChoosed = AppStoreApplication.getInstance().provideFrontendService().recoverPaymentMethodTypeFromSelectedFrontend();
        // The payment method is found by the selected type, so its trial data decides the footer.
        PaymentMethodBean payment = AppStoreApplication.getInstance().provideFrontendService().recoverPaymentMethodFromSelectedFrontendWith(paymentTypeChoosed);

        configureTextFooter(textFrontend, payment);

    }

    private void configureTextFooter(FrontendTextBean textFrontend, PaymentMethodBean payment) {
        // Without a trial period the footer is neither shown nor given any text.
        if (payment.hasTrialPeriod()) {
            mSuccessSubscriptionView.showFooter();

            if (mSubscriptionService.isUserOnTrial()) {
                // String.replace swaps every occurrence of the TRIAL_PERIOD_KEY placeholder for
                // the payment method's trial period text.
                mSuccessSubscriptionView.setTextFooter(textFrontend.getSubscriptionSuccessFooter().replace(SubscriptionConstants.TRIAL_PERIOD_KEY, payment.getTrialPeriod()));
            } else {
                mSuccessSubscriptionView.setTextFooter(AppStoreApplication.getInstance().getString(R.string.appstore_subscription_footer_gratuity));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before dropping the view, so no later bus event can reach it.
        BusProvider.getInstance().unregister(this);
        mSubscriptionService.onDestroy();
        mSuccessSubscriptionView = null;
    }
}
