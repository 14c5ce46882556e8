/*
 * Decides what the account screen shows, from the home data stored when the presenter is built,
 * the selected frontend's payment type and the Facebook login state. The subscription status picks
 * between renew, recharge and plan details. The login state picks the login or logout controls and
 * then either fetches the profile or registers the login callback, and both paths feed the same
 * callback that fills in the avatar and name. The home snapshot is read once, so this instance
 * does not see later changes.
 */
package br.com.bellalio.appstore.presenter;

import android.text.TextUtils;

import com.facebook.login.LoginManager;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.facebook.service.FacebookProfileCallback;
import br.com.bellalio.appstore.facebook.service.FacebookService;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.interfaces.myAccount.MyAccountView;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.SubscriptionBean;

public class MyAccountPresenterImpl implements MyAccountPresenter {

    private static final String TAG = MyAccountPresenterImpl.class.getSimpleName();
    private MyAccountView mView;
    private HomeBean homeBean = AppStoreApplication.getInstance().provideHomeRepository().recoverHome();
    private FrontendService frontendService = AppStoreApplication.getInstance().provideFrontendService();
    private FacebookService facebookService = AppStoreApplication.getInstance().provideFacebookService();

    public MyAccountPresenterImpl(MyAccountView view) {
        mView = view;
    }

    /**
     * Replaces the frontend service and returns this for chaining, while the other collaborators
     * stay as the application provided them.
     */
    public MyAccountPresenterImpl inject(FrontendService frontendService) {
        this.frontendService = frontendService;
        return this;
    }

    @Override public void shouldShowRenewOrRecharge(ConfigurationRepository configurationBean) {
        if (isPendingSignature() ) {
            // Recharge is shown only when the configuration both shows the recharge button and
            // hides renew. Any other mix shows renew, for example recharge shown with renew not
            // hidden.
            if( !(configurationBean.shouldShowRechargeBtn() && configurationBean.shouldHideRenewBtn()) )  {
                mView.showRenewOption();
            } else {
                mView.showRechargeOption();
            }
        } else {
            mView.showPlanDetails();
        }
    }

    @Override public boolean isPendingSignature() {
        // Each null check short-circuits, so a missing user or status gives false instead of
        // throwing.
        return (homeBean.user != null && homeBean.user.getSubscriptionStatus() != null) && homeBean.user.getSubscriptionStatus() == SubscriptionBean.STATUS.PENDENTE;
    }

    @Override public void checkUserStateAndRemoveComponentsIfNeeded() {
        if ( facebookService.isLoggedIn() ) {
            mView.showMsisdnDetails();
            mView.showFacebookLogoutButton();
            facebookService.getFacebookProfileInfo(getFacebookProfileCallback());
        } else {
            mView.hideFacebookDetails();
            mView.showFacebookLoginButton();
            LoginManager.getInstance().registerCallback(facebookService.getCallBackManager(),
                    facebookService.getFacebookCallback(getFacebookProfileCallback()));
        }

        // This is true whenever the payment type is anything other than "CARRIER_BILLING", so a
        // credit card frontend gives true and a carrier billing one gives false.
        boolean isCarrierBillingAvailable = frontendService.recoverPaymentMethodTypeFromSelectedFrontend().equals("CARRIER_BILLING") ? false : true;
        // Non-subscribers lose the plan and cancel sections. Subscribers who pay by credit card
        // get the change payment section, but only when the frontend's payment type is not carrier
        // billing.
        if ( !homeBean.userExistsAndIsSubscribed() ) {
            mView.hideMyPlanView();
            mView.hideCancelSubscriptionView();
        } else if ( isPaymentCreditCard() && (isCarrierBillingAvailable)) {
            mView.buildChangePaymentSection();
        }
    }

    private FacebookProfileCallback getFacebookProfileCallback() {
        return new FacebookProfileCallback() {
            @Override
            public void setupProfilePicture(String url_photo) {
                mView.setUserImageAvatar(url_photo);
            }

            @Override
            public void setupProfileUserName(String userName) {
                mView.setProfileUserName(userName);
            }
        };
    }

    private boolean isPaymentCreditCard() {
        // Only the first subscription in the list is checked, and an empty or missing payment
        // method gives false.
        return homeBean.user != null && (homeBean.user.subscriptionList != null &&
            (!TextUtils.isEmpty(homeBean.user.subscriptionList.get(0).paymentMethod) &&
                (homeBean.user.subscriptionList.get(0).paymentMethod.equals("CREDIT_CARD")) ));
    }

    @Override public void hasMsisdn() {
            if (homeBean != null) {
                if ((homeBean.user != null && homeBean.user.userId != null)) {
                    mView.setMsisdnInUserDetails();
                    mView.hideFacebookLoginButton();
                }
            }
    }

    @Override public void logoutFacebook() {
        facebookService.logout();
    }
}
