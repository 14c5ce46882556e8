/*
 * Declares the footer callbacks of a subscription success screen.
 */
package br.com.bellalio.appstore.authetication.view;

public interface SubscriptionSuccessView {

    void showFooter();

    void setTextFooter(String footerText);
}
