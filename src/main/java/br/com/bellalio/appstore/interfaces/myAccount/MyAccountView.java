/*
 * Declares the account screen contract: loading components and listeners, showing or hiding the
 * plan, phone number, Facebook, payment and subscription sections, and filling in the avatar, user
 * name and credit card details.
 */
package br.com.bellalio.appstore.interfaces.myAccount;

import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.appstore.model.CreditCardBean;

public interface MyAccountView {
    void loadViewComponents();
    void loadListeners();


    void showPlanDetails();
    void hideMyPlanView();
    void showMsisdnDetails();
    void hideAccountPlanView();
    void hideFacebookDetails();
    void showFacebookLoginButton();
    void hideFacebookLoginButton();
    void showFacebookLogoutButton();
    void hideCreditCardPaymentMethod();
    void showCancelSubscriptionsView();
    void hideCancelSubscriptionView();
    void showRechargeOption();
    void showRenewOption();
    void buildChangePaymentSection();

    void setUserImageAvatar(String avatarUrl);
    void setProfileUserName(String fbUsername);
    /**
     * The card setters take the widget to fill as a parameter alongside the card bean.
     */
    void setCreditCardBrand(CreditCardBean creditCardBean, ImageView imageView);
    void setTextCardNumber(CreditCardBean creditCardBean, TextView cardNumber);
    void setMsisdnInUserDetails();
}
