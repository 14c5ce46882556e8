/*
 * Presenter for SMS sign-in. It works in two modes, chosen by the frontend's country code: "BR"
 * uses a local area-code field, and any other code uses an international calling-code field.
 * displayScreenType must run first because it sets countryCode, which every mode check reads.
 * requestSmsFromSender builds the phone number into mMsisdnBean and asks the auth service to send
 * an SMS. The outcome arrives as bus events while the presenter is registered between start() and
 * stop(). On success a countdown locks the inputs and animates progress.
 * generateMsisdnSMSAuthToken later turns the received token and mMsisdnBean into an authorization
 * header. The class also fills in price text, country selection and a reset that returns to the
 * home screen.
 */
package br.com.bellalio.appstore.authetication.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import br.com.prinevo.appsclub.analytics.IMetricsService;
import br.com.prinevo.utils.CacheUtil;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.HomeActivity;
import br.com.bellalio.appstore.authetication.presenter.SignInSmsPresenter;
import br.com.bellalio.appstore.authetication.service.AuthService;
import br.com.bellalio.appstore.events.RequestSmsErrorEvent;
import br.com.bellalio.appstore.events.RequestSmsSuccessEvent;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.interfaces.multicountry.MultiCountrySignInSmsView;
import br.com.bellalio.appstore.model.FrontendBean;
import br.com.bellalio.appstore.model.FrontendGroupBean;
import br.com.bellalio.appstore.model.MsisdnBean;
import br.com.bellalio.appstore.model.PaymentMethodBean;
import br.com.bellalio.appstore.repository.FrontendGroupRepository;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.CrashReportFacade;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

import org.telegram.PhoneFormat.PhoneFormat;

public class SignInSmsPresenterImpl implements SignInSmsPresenter {

    private static final String TAG = SignInSmsPresenterImpl.class.getSimpleName();
    public static final String COUNTRY_CODE_DEFAULT = "BR";
    /**
     * Passed to the view as the code field's maximum length and also used in isCodeValid as the
     * minimum length of a Brazilian code.
     */
    public static final int MAX_CODE_LENGTH_BRAZIL = 3;
    public static final int MAX_PHONE_LENGTH_BRAZIL = 10;
    public static final int MIN_PHONE_LENGTH_DEFAULT = 5;
    public static final int MAX_CODE_LENGTH_DEFAULT = 5;
    public static final int MIN_PHONE_LENGTH_BRAZIL = 8;
    public static final int MAX_PHONE_LENGTH_DEFAULT = 17;


    /**
     * Null until the first countdown starts; it is replaced on each new countdown.
     */
    private CountDownTimer mCountDownTimer;

    private MultiCountrySignInSmsView mView;
    private AuthService mAuthService;
    private FrontendService mFrontendService;
    private IMetricsService metricsService;

    /**
     * Stays null until displayScreenType runs. Null counts as international, because
     * "BR".equals(null) is false.
     */
    private String countryCode;
    /**
     * Set only by requestSmsFromSender. generateMsisdnSMSAuthToken dereferences it, so that method
     * depends on an SMS having been requested first.
     */
    private MsisdnBean mMsisdnBean;
    /**
     * Timer callbacks post their view updates through this main-looper handler.
     */
    private Handler mUiThread;

    /**
     * The constructor does not register on the bus; start() does that.
     */
    public SignInSmsPresenterImpl(MultiCountrySignInSmsView view) {
        this.mView = view;
        this.mAuthService = AppStoreApplication.getInstance().provideAuthService();
        this.mFrontendService = AppStoreApplication.getInstance().provideFrontendService();
        this.metricsService = AppStoreApplication.getInstance().getMetricsFactory().providesMetricService();
        this.mUiThread = new Handler(Looper.getMainLooper());
    }

    public void inject(FrontendService frontendService) {
        this.mFrontendService = frontendService;
    }

    @Override
    public void requestSmsFromSender() {
        // The dialog opened here is closed by either bus handler, onRequestSmsSuccessEvent or
        // onRequestSmsErrorEvent.
        mView.showSendingDialog();

        String countryCallingCode = mFrontendService.recoverCountryCallingCode();
        String ddd = "";
        // In Brazilian mode only the last two characters of the code field are kept, so "011"
        // becomes "11". In international mode the area code stays empty and the calling code comes
        // from the frontend service, not from the field.
        if (!hasInternationalCallingCodeField()) {
            ddd = mView.getCodeField().getText().toString();
            if (ddd != null)
                ddd = ddd.substring(ddd.length() - 2, ddd.length());
        }

        String phoneNumber = mView.getPhoneField().getText().toString();
        // The typed number is reduced to its digits before it goes into the phone number bean.
        if (phoneNumber != null)
            phoneNumber = PhoneFormat.stripExceptNumbers(phoneNumber);
        else
            phoneNumber = "";

        mMsisdnBean = new MsisdnBean.MsisdnBeanBuilder()
                .withDDI(countryCallingCode)
                .withDDD(ddd)
                .withPhoneNumber(phoneNumber)
                .buildMsisdn();

        // The call does not return a result; the outcome comes back through the bus subscribers
        // below.
        mAuthService.requestSmsFromSender(mMsisdnBean);
    }

    @Override
    public void enableConfirmButtonIfIsNeeded() {
        if (isDDDAndPhoneNumberFieldsAreValid()) {
            mView.enableConfirmButton();
        } else {
            mView.disableConfirmButton();
        }
    }

    @Override
    public boolean isDDDAndPhoneNumberFieldsAreValid() {
        return isCodeValid() && isPhoneNumberValid();
    }

    @Override
    public void generateMsisdnSMSAuthToken(String smsToken) {
        // The header name comes from a string resource and the value from the bean built in
        // requestSmsFromSender.
        String smsAuthorizationTokenHeader = mMsisdnBean.generateMsisdnSmsAuthorizationTokenHeader(smsToken);
        HashMap<String, String> authorizationHeader = new HashMap<>();
        authorizationHeader.put(AppStoreApplication.getInstance().getString(R.string.header_x_mip_authorization), smsAuthorizationTokenHeader);
        mView.resultSuccess(authorizationHeader);
    }

    @Override
    public void manualRegistrationRequested() {
        // The timer is stopped first so it does not keep updating a screen the user is leaving.
        cancelCountDownTimer();
        mView.redirectToManualRegistrationScreen(mMsisdnBean);
    }

    @Override
    public void clearFields() {
        mView.hideCountdownTimeView();

        mView.clearFieldDdd();
        mView.clearFieldPhone();
        mView.enableDDDField();
        mView.enablePhoneField();
        mView.requestFocusFieldDDD();

        mView.hideSoftKeyBoard();
    }

    @Override
    public void cancelCountDownTimer() {
        // This guard is needed because the timer exists only after a countdown has started.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void startCountDownUntilReceiveSMS(final long timeUntilSMSArrives) {

        // All inputs and buttons are locked for the countdown. hideLoading unlocks them again.
        mView.showTryAgainButton(View.INVISIBLE);
        mView.showCountdownTimerView();
        mView.showWaitingMessage(View.VISIBLE);
        mView.getCodeField().setEnabled(false);
        mView.getPhoneField().setEnabled(false);
        mView.disableButtonCountryChange();
        mView.disableConfirmButton();

        String timeTextSeconds = buildRemainingTimeText(timeUntilSMSArrives);
        mView.updateProgressText(timeTextSeconds);
        // The progress maximum is in milliseconds and each tick reports elapsed milliseconds. With
        // 30000 ms, a tick at 12000 ms remaining sets progress to 18000.
        mView.setMaxProgressSpinnerCountdown((int) timeUntilSMSArrives);

        // The timer ticks every 50 ms, which keeps the spinner smooth.
        mCountDownTimer = new CountDownTimer(timeUntilSMSArrives, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                int countdown = buildRemainingTime(millisUntilFinished, timeUntilSMSArrives);
                String timeTextSeconds = buildRemainingTimeText(millisUntilFinished);
                mUiThread.post(new UpdateCountDownView(countdown, timeTextSeconds));
            }

            @Override
            public void onFinish() {
                // On finish the progress is set to its maximum with the text "00", and the retry
                // button appears.
                mUiThread.post(new FinishCountDownView((int) timeUntilSMSArrives, "00"));
            }
        }.start();
    }

    @Override
    public void cancelSendingRequestForSms() {
        mAuthService.cancelRequestSms();
    }

    private String buildRemainingTimeText(long millisUntilFinished) {
        // Whole seconds rounded upward with a one-second offset. 12000 ms gives "13", 9500 ms
        // gives "10", and 900 ms gives "1", which is padded to "01".
        String timeTextSeconds = String.valueOf(millisUntilFinished / 1000 + 1);

        if (timeTextSeconds.length() == 1) {
            timeTextSeconds = "0" + timeTextSeconds;
        }

        return timeTextSeconds;
    }

    private int buildRemainingTime(long millisUntilFinished, long timeUntilSMSArrives) {
        // Elapsed time in milliseconds, the total minus what remains.
        return (int) (timeUntilSMSArrives - millisUntilFinished);
    }

    private class UpdateCountDownView implements Runnable {

        private int remainingTimeProgress;
        private String remainingTimeText;

        public UpdateCountDownView(int remainingTimeProgress, String remainingTimeText) {
            this.remainingTimeProgress = remainingTimeProgress;
            this.remainingTimeText = remainingTimeText;
        }

        @Override
        public void run() {
            mView.updateProgressSpinnerCountdown(remainingTimeProgress);
            mView.updateProgressText(remainingTimeText);
        }
    }

    private class FinishCountDownView implements Runnable {

        private int finishTimeProgress;
        private String finishTimeText;

        public FinishCountDownView(int finishTimeProgress, String finishTimeText) {
            this.finishTimeProgress = finishTimeProgress;
            this.finishTimeText = finishTimeText;
        }

        @Override
        public void run() {
            mView.updateProgressSpinnerCountdown(finishTimeProgress);
            mView.updateProgressText(finishTimeText);
            mView.showTryAgainButton(View.VISIBLE);
            mView.showWaitingMessage(View.INVISIBLE);
        }
    }

    private boolean isCodeValid() {
        String code = mView.getCodeField().getText().toString();

        if (hasInternationalCallingCodeField()) {
            // An international code needs at least two characters and a leading "+", for example
            // "+1".
            return code.length() >= 2 && code.startsWith("+");
        } else {
            // A Brazilian code needs at least three characters and must not contain "00" anywhere.
            // "011" passes, while "001" and "100" fail.
            return !TextUtils.isEmpty(code) && code.length() >= MAX_CODE_LENGTH_BRAZIL && !code.contains("00");
        }
    }

    private boolean isPhoneNumberValid() {
        if (TextUtils.isEmpty(mView.getPhoneField().getText().toString())) {
            return false;
        }

        // Formatting characters are stripped before counting, so only digits count toward the
        // minimum: 5 in international mode, 8 in Brazil.
        String phoneNumber = mView.getPhoneField().getText().toString();
        phoneNumber = PhoneFormat.stripExceptNumbers(phoneNumber);

        if (hasInternationalCallingCodeField()) {
            return phoneNumber.length() >= MIN_PHONE_LENGTH_DEFAULT;
        } else {
            return phoneNumber.length() >= MIN_PHONE_LENGTH_BRAZIL;
        }
    }


    @Override
    @Subscribe
    public void onRequestSmsSuccessEvent(RequestSmsSuccessEvent event) {
        mView.hideSendingDialog();
        // The wait time comes from an integer resource and is used as milliseconds by
        // CountDownTimer.
        startCountDownUntilReceiveSMS(
                AppStoreApplication.getInstance().getResources().getInteger(R.integer.appstore_wait_time_to_sms_arrive)
        );
    }

    @Override
    @Subscribe
    public void onRequestSmsErrorEvent(RequestSmsErrorEvent event) {
        mView.hideSendingDialog();
        // The event carries both the message and the kind of click handling the view should apply.
        mView.showDialog(event.dialogClickListenerType, event.messageDialog);
    }

    @Override
    public void displayScreenType() {

        // Must come before any mode check, since hasInternationalCallingCodeField reads this
        // field.
        this.countryCode = this.mFrontendService.recoverCountryCode();

        mView.loadComponents();

        this.metricsService.logEvent("VIEW_LOGIN_SCREEN");

        mView.loadListeners();

        String paymentMethod = mFrontendService.recoverPaymentMethodTypeFromSelectedFrontend();
        FrontendBean selectedFrontend = mFrontendService.recoverSelectedFrontend();

        if (!TextUtils.isEmpty(paymentMethod)) {

            // Only "CREDIT_CARD" selects the credit-card texts. Any other non-empty payment type
            // gets the carrier-billing price.
            if (paymentMethod.equals("CREDIT_CARD")) {
                mView.setListItemPriceCreditCardText(getPrice("CREDIT_CARD"));
                mView.setListItemCreditCardText();
            } else {

                mView.setListItemPriceCarrierBillingText(getPrice("CARRIER_BILLING"));
                mView.setListItemNoCreditCardText();
            }

            // The custom price message is shown only when the selected frontend defines one.
            if(!TextUtils.isEmpty(selectedFrontend.getSubscriptionMessagePrice())){
                mView.showPriceMessageCustom(selectedFrontend.getSubscriptionMessagePrice());
            }


        } else {
            // With no payment type, the missing price is logged and reported, and the view falls
            // back to its default price text.
            LogUtil.error(TAG, "There is no price set!");
            CrashReportFacade.getInstance().logException("There is no price set!", new Exception());
            mView.setListItemPriceText();
        }


    }

    public String getPrice(String keyPaymentMethod) {

        // The result stays empty when the payment method, the currency or the fee is missing.
        String Price = "";

        PaymentMethodBean paymentMethod = mFrontendService.recoverPaymentMethodFromSelectedFrontendWith(keyPaymentMethod);
        String currencySymbol = mFrontendService.recoverSelectedFrontendGroup().getCurrency();
        FrontendGroupRepository frontendGroupRepository = AppStoreApplication.getInstance().provideFrontendGroupRepository();

        if (paymentMethod != null && currencySymbol != null && paymentMethod.getSubscriptionFee() != null) {
            Price = frontendGroupRepository.getPriceFormatted(currencySymbol, paymentMethod.getSubscriptionFee());
        }
        return Price;
    }

    @Override
    public String recoverCountryCode() {
        return this.countryCode;
    }

    @Override
    public String recoverCountryCallingCode() {
        return this.mFrontendService.recoverCountryCallingCode();
    }

    @Override
    public boolean hasInternationalCallingCodeField() {
        // Any code other than exactly "BR", including null, selects the international layout.
        return (!COUNTRY_CODE_DEFAULT.equals(countryCode));
    }

    @Override
    public void setupPhoneFields() {
        if (hasInternationalCallingCodeField()) {
            // International input allows 17 phone characters and 5 code characters; Brazilian
            // input allows 10 and 3.
            mView.setupInputWithCountryCallCode(MAX_PHONE_LENGTH_DEFAULT, false, MAX_CODE_LENGTH_DEFAULT);
        } else {
            mView.setupInputWithoutCountryCallCode(MAX_PHONE_LENGTH_BRAZIL, true, MAX_CODE_LENGTH_BRAZIL);
        }
    }

    @Override
    public void shouldShowCountrySelection() {

        // A single frontend group is persisted first. The selection is shown only when there is
        // more than one group and the stored selection is valid.
        mFrontendService.persistFrontendGroupWhenHaveJustOne();

        if(mFrontendService.hasMoreThanOneFrontendGroup()) {
            FrontendGroupBean selectedFrontendGroup = mFrontendService.recoverSelectedFrontendGroup();
            if (selectedFrontendGroup != null && selectedFrontendGroup.isValid()) {
                mView.showCountrySelected(selectedFrontendGroup);
            }
        }

    }

    @Override
    public void clearDataAndRedirectToHome(Context context) {
        // All cached and stored selections are cleared before the redirect. The home screen then
        // receives COUNTRY_CHANGED=true, and CLEAR_TOP drops the activities above it.
        CacheUtil.clearCacheData(context);
        clearFrontendData();
        clearFrontendGroupData();
        clearWizardData();
        redirectToHome(context);
    }

    private void clearFrontendGroupData() {
        mFrontendService.clearFrontendGroupData();
    }

    private void clearWizardData() {
        AppStoreApplication.getInstance().provideWizardService().clearWizardPreference();
    }

    private void redirectToHome(Context context) {
        Intent intentHome = new Intent(context, HomeActivity.class);
        intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putBoolean("COUNTRY_CHANGED", true);
        intentHome.putExtras(bundle);
        context.startActivity(intentHome);
    }

    private void clearFrontendData() {
        mFrontendService.clearFrontendData();
    }

    @Override
    public void hideLoading() {
        mView.hideCountdownTimeView();
        // Resets the screen to its pre-request state and reapplies the length limits for the
        // current mode.
        mView.getCodeField().setText("");
        mView.getPhoneField().setText("");
        mView.getCodeField().setEnabled(true);
        mView.getPhoneField().setEnabled(true);
        mView.enableButtonCountryChange();
        setupPhoneFields();
    }

    @Override
    public boolean removeZeroIfFirstDigit(CharSequence s, int start, boolean hasInternationalCallingCode) {
        // True only in international mode, when the change starts at index 1 and the text begins
        // with '0'.
        return start == 1 && s.charAt(0) == '0' && hasInternationalCallingCode;
    }

    @Override
    public void start() {
        BusProvider.getInstance().register(this);
    }

    @Override
    public void stop() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public SignInSmsPresenter inject(MultiCountrySignInSmsView view) {
        // The view passed in only has loadComponents called on it. The presenter keeps working
        // with the view given to the constructor.
        view.loadComponents();
        return this;
    }
}
