/*
 * Presenter contract for the multi-country SMS sign-in view, built on BasePresenter. It covers
 * phone-field setup and validation, a countdown started with a number of seconds that can be
 * cancelled, and cancellation of the pending SMS request. The two Otto-annotated methods take
 * request success and error events, which Otto delivers only to objects registered on its bus.
 */
package br.com.bellalio.appstore.authetication.presenter;

import android.content.Context;

import br.com.bellalio.appstore.events.RequestSmsErrorEvent;
import br.com.bellalio.appstore.events.RequestSmsSuccessEvent;
import br.com.bellalio.appstore.interfaces.multicountry.MultiCountrySignInSmsView;
import br.com.bellalio.appstore.mediadetails.presenter.BasePresenter;

import com.squareup.otto.Subscribe;

/**
 *  Presenter specialization for the view SignInSms
 *
 *  Mantain all behavior from {@link BasePresenter} plus the behavior needed for the view sign in sms
 */
public interface SignInSmsPresenter extends BasePresenter<MultiCountrySignInSmsView> {

    boolean isDDDAndPhoneNumberFieldsAreValid();

    void startCountDownUntilReceiveSMS(long seconds);

    void cancelCountDownTimer();

    void cancelSendingRequestForSms();

    @Subscribe
    void onRequestSmsSuccessEvent(RequestSmsSuccessEvent event);

    @Subscribe
    void onRequestSmsErrorEvent(RequestSmsErrorEvent event);

    void shouldShowCountrySelection();

    void manualRegistrationRequested();

    String recoverCountryCode();

    String recoverCountryCallingCode();

    boolean hasInternationalCallingCodeField();

    void enableConfirmButtonIfIsNeeded();

    void generateMsisdnSMSAuthToken(String countryISO);

    void hideLoading();

    void displayScreenType();

    void clearDataAndRedirectToHome(Context context);

    void clearFields();

    boolean removeZeroIfFirstDigit(CharSequence source, int start, boolean hasChosenPrefix);

    void setupPhoneFields();

    void requestSmsFromSender();
}
