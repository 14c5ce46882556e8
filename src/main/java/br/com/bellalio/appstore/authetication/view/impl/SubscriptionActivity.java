package br.com.bellalio.appstore.authetication.view.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AddCreditCardActivity;
import br.com.bellalio.appstore.activity.AuthActivity;
import br.com.bellalio.appstore.activity.PaymentActivity;
import br.com.bellalio.appstore.activity.api.BaseActivity;
import br.com.bellalio.appstore.authetication.presenter.SubscriptionPresenter;
import br.com.bellalio.appstore.authetication.presenter.impl.SubscriptionPresenterImpl;
import br.com.bellalio.appstore.authetication.view.SubscriptionView;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.customviews.dialog.LabradorDialog;
import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.model.FrontendTextBean;
import br.com.bellalio.appstore.model.PaymentMethodBean;
import br.com.bellalio.appstore.util.BillingUtils;
import br.com.bellalio.appstore.util.CurrencyUtils;

/**
 * Native subscription screen. SubscriptionPresenterImpl decides everything (payment mode, login,
 * double opt-in, card or carrier billing, the alternative web flow); this activity only shows what
 * it is told and passes clicks and activity results back to it. It finishes with result 10 only
 * when the presenter says the server has the user subscribed.
 */
public class SubscriptionActivity extends BaseActivity implements SubscriptionView {

    private static final String TAG = SubscriptionActivity.class.getSimpleName();

    /** Request code of the credit-card payment, matched by SubscriptionPresenterImpl.onResult. */
    private static final int CREDIT_CARD_PAYMENT_REQUEST_CODE = 3541;

    private SubscriptionPresenter mPresenter;
    private ProgressDialog mProgressDialog;

    private TextView mTextTitle;
    private TextView mTextUser;
    private TextView mTextDescription;
    private TextView mTextPrice;
    private TextView mTextPriceCreditCard;
    private TextView mTextFooter;
    private TextView mTextFooterBody;
    private Button mButtonSubscribe;
    private Button mButtonLogin;
    private View mLayoutCreditCard;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SubscriptionActivity.class));
    }

    /**
     * The caller gets result 10 once the user is subscribed (RequestCode.SUBSCRIPTION_REQUEST_CODE).
     */
    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SubscriptionActivity.class),
                RequestCode.SUBSCRIPTION_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.appstore_screen_subscription, false);

        initActionBar(R.string.appstore_s3_subscription_textTitleActionbar, true);

        mTextTitle = (TextView) findViewById(R.id.screenSubscription_textTitle);
        mTextUser = (TextView) findViewById(R.id.screenSubscription_textUser);
        mTextDescription = (TextView) findViewById(R.id.screenSubscription_textDescription);
        mTextPrice = (TextView) findViewById(R.id.screenSubscription_textPrice);
        mTextPriceCreditCard = (TextView) findViewById(R.id.screenSubscription_textPriceCreditCard);
        mTextFooter = (TextView) findViewById(R.id.screenSubscription_textFooter);
        mTextFooterBody = (TextView) findViewById(R.id.screenSubscription_textFooterBody);
        mButtonSubscribe = (Button) findViewById(R.id.screenSubscription_btnSubscribe);
        mButtonLogin = (Button) findViewById(R.id.screenSubscription_btnLogin);
        mLayoutCreditCard = findViewById(R.id.screenSubscription_layoutCreditCard);

        mButtonSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.subscribeButtonClick();
            }
        });
        findViewById(R.id.screenSubscription_btnCreditCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.subscriberUserCreditCard();
            }
        });
        mButtonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.imAlreadySubscribed();
            }
        });

        mPresenter = new SubscriptionPresenterImpl(this);
        mPresenter.loadSubscriptionBean();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void finishSubscriptionWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public void showProgressDialog(String description) {
        if (!isFinishing()) {
            dismissProgressDialog();
            mProgressDialog = ProgressDialog.show(this, "", description, true, false);
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void redirectToSuccessSubscription() {
        startActivity(new Intent(this, SubscriptionSuccessActivity.class));
    }

    @Override
    public void showDialogError(MessageDialog messageDialog) {
        if (messageDialog == null) {
            messageDialog = AppStoreApplication.getInstance().provideMessageRepository().getErrorGeneric();
        }
        if (isFinishing()) {
            Toast.makeText(AppStoreApplication.getInstance(), messageDialog.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        new LabradorDialog.DialogRequestBuilder()
                .withImage(messageDialog.getImage())
                .withTitle(textOr(messageDialog.getTitle(), R.string.appstore_error_generic_title))
                .withMessage(textOr(messageDialog.getMessage(), R.string.appstore_error_generic_message))
                .withPositiveButton(textOr(messageDialog.getPositiveButton(), R.string.appstore_button_confirmation))
                .isCancelable(true)
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build().show(this);
    }

    /**
     * "Try again" asks the presenter to subscribe again (it checks login and subscription first);
     * the negative button opens the network settings.
     */
    @Override
    public void showDialogErrorNetwork(MessageDialog messageDialog) {
        if (isFinishing()) {
            Toast.makeText(AppStoreApplication.getInstance(), messageDialog.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        new LabradorDialog.DialogRequestBuilder()
                .withImage(messageDialog.getImage())
                .withTitle(textOr(messageDialog.getTitle(), R.string.appstore_error_generic_title))
                .withMessage(textOr(messageDialog.getMessage(), R.string.appstore_error_generic_message))
                .withPositiveButton(textOr(messageDialog.getPositiveButton(), R.string.appstore_button_confirmation))
                .withNegativeButton(messageDialog.getNegativeButton())
                .isCancelable(true)
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPresenter.subscribe();
                    }
                })
                .negativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                }).build().show(this);
    }

    @Override
    public void login() {
        AuthActivity.startActivityForResult(this);
    }

    @Override
    public void changeLoginButtonVisibility(int visibility) {
        mButtonLogin.setVisibility(visibility);
    }

    @Override
    public void userAlreadySubscribed() {
        // The presenter found the user subscribed (home state 3): it says so and closes with 10.
        mPresenter.alreadySubscriber();
    }

    /**
     * The presenter's title is the user's formatted MSISDN, null when unknown.
     */
    @Override
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mTextUser.setVisibility(View.GONE);
        } else {
            mTextUser.setText(getString(R.string.appstore_s3_subscription_textUser, title));
            mTextUser.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPriceMessageCustom(String userPricePoint) {
        mTextPrice.setText(userPricePoint);
        mTextPrice.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFooterBodyMessage(String body) {
        mTextFooterBody.setText(body);
        mTextFooterBody.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubscriptionFooterMessage(String subscriptionFooterText) {
        mTextFooter.setText(subscriptionFooterText);
        mTextFooter.setVisibility(View.VISIBLE);
    }

    /**
     * No known payment type: the default texts, no price and no credit-card block.
     */
    @Override
    public void showFallbackMode() {
        mTextPrice.setVisibility(View.GONE);
        mLayoutCreditCard.setVisibility(View.GONE);
    }

    @Override
    public void showCreditCardMode(FrontendTextBean frontendText, PaymentMethodBean paymentMethod) {
        showTexts(frontendText, paymentMethod);
        showPrice(mTextPrice, R.string.appstore_sign_in_footer_price_credit_card, paymentMethod);
        mLayoutCreditCard.setVisibility(View.GONE);
    }

    @Override
    public void showCarrierBillingMode(FrontendTextBean frontendText, PaymentMethodBean paymentMethod) {
        showTexts(frontendText, paymentMethod);
        showCarrierBillingPrice(paymentMethod);
        mLayoutCreditCard.setVisibility(View.GONE);
    }

    /**
     * Main button: carrier billing; the credit-card block below it. The two methods are told apart
     * by their type, not by their position in the call.
     */
    @Override
    public void showHybridMode(FrontendTextBean frontendText, PaymentMethodBean creditCardPaymentMethod,
                               PaymentMethodBean carrierBillingPaymentMethod) {
        PaymentMethodBean creditCard = creditCardPaymentMethod;
        PaymentMethodBean carrierBilling = carrierBillingPaymentMethod;
        if (isType(creditCardPaymentMethod, "CARRIER_BILLING") || isType(carrierBillingPaymentMethod, "CREDIT_CARD")) {
            creditCard = carrierBillingPaymentMethod;
            carrierBilling = creditCardPaymentMethod;
        }
        showTexts(frontendText, carrierBilling != null ? carrierBilling : creditCard);
        showCarrierBillingPrice(carrierBilling);
        showPrice(mTextPriceCreditCard, R.string.appstore_sign_in_footer_price_credit_card, creditCard);
        mLayoutCreditCard.setVisibility(View.VISIBLE);
    }

    /**
     * Description of the double opt-in: with or without the trial, the trial period filled in.
     */
    @Override
    public String getSubscriptionOptInMessageDesc(FrontendTextBean frontendText, PaymentMethodBean paymentMethod) {
        if (frontendText == null) {
            return "";
        }
        boolean trial = paymentMethod != null && paymentMethod.hasTrialPeriod();
        return withTrialPeriod(trial ? frontendText.getSubscriptionDoubleOptInDescWithTrial()
                : frontendText.getSubscriptionDoubleOptInDescWithoutTrial(), paymentMethod);
    }

    /**
     * Confirming calls presenter.subscribe(); cancelling only closes the dialog.
     */
    @Override
    public void showDoubleOptInDialog(String messageDialog, FrontendTextBean frontendText, PaymentMethodBean paymentMethod) {
        if (isFinishing()) {
            return;
        }
        new LabradorDialog.DialogRequestBuilder()
                .withTitle(textOr(messageDialog, R.string.appstore_s3_subscription_buttonSubscribe))
                .withMessage(textOr(getSubscriptionOptInMessageDesc(frontendText, paymentMethod),
                        R.string.appstore_s3_subscription_textDoubleOptInFallback))
                .withPositiveButton(getString(R.string.appstore_button_confirmation))
                .withNegativeButton(getString(R.string.appstore_button_negative))
                .isCancelable(true)
                .positiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPresenter.subscribe();
                    }
                })
                .negativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build().show(this);
    }

    @Override
    public void redirectToAlternativeFlow() {
        ConsentPageWebViewActivity.startForResult(this);
    }

    @Override
    public void openSubscriptionPageOnBrowser(String subscribeUrl) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(subscribeUrl == null ? "" : subscribeUrl)));
        } catch (ActivityNotFoundException e) {
            LogUtil.error(TAG, "No browser for the subscription page", e);
            showDialogError(AppStoreApplication.getInstance().provideMessageRepository().getErrorGeneric());
        }
    }

    /**
     * With a default card the user picks a card (PaymentActivity), else adds one; both end with
     * result 200 (card confirmed with its CVV) or 500 under request code 3541.
     */
    @Override
    public void openCreditCardPayment() {
        Class<?> screen = BillingUtils.hasDefaultCard(AppStoreApplication.getInstance().provideHomeRepository().recoverHome())
                ? PaymentActivity.class : AddCreditCardActivity.class;
        startActivityForResult(new Intent(this, screen), CREDIT_CARD_PAYMENT_REQUEST_CODE);
    }

    @Override
    public void showAlreadySubscriber() {
        Toast.makeText(AppStoreApplication.getInstance(), getString(R.string.appstore_subscription_dialog_already_subscriber),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void showYouAreNotSubscribed() {
        Toast.makeText(this, getString(R.string.appstore_subscription_dialog_you_are_not_subscribed), Toast.LENGTH_LONG).show();
    }

    private void showTexts(FrontendTextBean frontendText, PaymentMethodBean paymentMethod) {
        if (frontendText == null) {
            return;
        }
        boolean trial = paymentMethod != null && paymentMethod.hasTrialPeriod();
        setTextIfAny(mTextTitle, frontendText.getSubscriptionTitle());
        setTextIfAny(mTextDescription, withTrialPeriod(trial ? frontendText.getSubscriptionDescription()
                : frontendText.getSubscriptionDescriptionWithoutTrial(), paymentMethod));
        setTextIfAny(mButtonSubscribe, withTrialPeriod(trial ? frontendText.getSubscriptionButtonSubscribe()
                : frontendText.getSubscriptionButtonSubscribeWithoutTrial(), paymentMethod));
    }

    private void showCarrierBillingPrice(PaymentMethodBean paymentMethod) {
        if (AppStoreApplication.getInstance().getConfigurationRepository().getConfiguration().isHideSubscriptionFee()) {
            mTextPrice.setVisibility(View.GONE);
        } else {
            showPrice(mTextPrice, R.string.appstore_sign_in_footer_price_carrier_billing, paymentMethod);
        }
    }

    private void showPrice(TextView textView, int format, PaymentMethodBean paymentMethod) {
        String currency = new CurrencyUtils().getCurrency();
        if (paymentMethod == null || TextUtils.isEmpty(paymentMethod.getSubscriptionFee()) || currency == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        String price = AppStoreApplication.getInstance().provideFrontendGroupRepository()
                .getPriceFormatted(currency, paymentMethod.getSubscriptionFee());
        textView.setText(getString(format, price));
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog builder refuses empty texts, so an empty one is replaced by a default.
     */
    private String textOr(String text, int defaultText) {
        return TextUtils.isEmpty(text) ? getString(defaultText) : text;
    }

    private static String withTrialPeriod(String text, PaymentMethodBean paymentMethod) {
        if (text == null || paymentMethod == null || paymentMethod.getTrialPeriod() == null) {
            return text;
        }
        return text.replace(SubscriptionConstants.TRIAL_PERIOD_KEY, paymentMethod.getTrialPeriod());
    }

    private static boolean isType(PaymentMethodBean paymentMethod, String type) {
        return paymentMethod != null && type.equalsIgnoreCase(paymentMethod.getType());
    }

    private static void setTextIfAny(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }
}
