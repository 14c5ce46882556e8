package br.com.bellalio.appstore.authetication.view.impl;

/**
 * Constants of the subscription screens.
 */
public final class SubscriptionConstants {

    /**
     * Placeholder in the frontend's subscription-success footer text that is replaced with the
     * payment method's trial period (same {name} form as the other frontend-text placeholders,
     * e.g. {carrier}, {subscriptionFee}).
     */
    public static final String TRIAL_PERIOD_KEY = "{trialPeriod}";

    private SubscriptionConstants() {
    }
}
