/*
 * Runs the SMS sign-in screen, in which the user enters an area or calling code and a phone
 * number, asks for an SMS, and waits on a countdown while the code is read from an incoming SMS or
 * typed by hand. The activity passes itself to a presenter as the MultiCountrySignInSmsView, and
 * the presenter drives it through the view callbacks to fill fields, toggle buttons and show
 * dialogs, countdown and country. Two text watchers mask the code field and reformat the phone
 * field as the user types. While resumed, an SMS broadcast receiver and an Otto bus subscription
 * are registered; a received code reaches onSignInActionEvent and is passed to the presenter for a
 * token. On success the auth headers go back to the caller as the activity result.
 */
package br.com.bellalio.appstore.authetication.view.impl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.android.spinnercountdown.SpinnerProgress;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.authetication.presenter.SignInSmsPresenter;
import br.com.bellalio.appstore.authetication.presenter.impl.SignInSmsPresenterImpl;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.customviews.dialog.LabradorDialog;
import br.com.bellalio.appstore.events.SignInActionEvent;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.interfaces.multicountry.MultiCountrySignInSmsView;
import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.model.ConfigurationBean;
import br.com.bellalio.appstore.model.FrontendGroupBean;
import br.com.bellalio.appstore.model.MsisdnBean;
import br.com.bellalio.appstore.receiver.SmsReceiver;
import br.com.bellalio.appstore.util.BusProvider;
import br.com.bellalio.appstore.util.TelephonyUtil;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.Map;

import org.telegram.PhoneFormat.PhoneFormat;

/**
 * View half of the SMS sign-in flow; every user action is forwarded to mPresenter, and the
 * presenter calls back into the view methods below.
 */
public class SignInSmsActivity extends AppCompatActivity implements MultiCountrySignInSmsView, View.OnClickListener {

    private static final String TAG = SignInSmsActivity.class.getSimpleName();
    /**
     * Request code used by both start methods and the only one checked in onActivityResult, so
     * results from a child started with it are relayed back to this screen's caller.
     */
    public static final int REQUEST_CODE = 3001;
    /**
     * Read once in onCreate and not refreshed; later configuration changes are not seen by this
     * instance.
     */
    private ConfigurationBean configurationBean;


    private Toolbar mToolbar;
    private ProgressDialog mSendingRequestSmsProgressDialog;
    private SignInSmsPresenter mPresenter;
    private ConfigurationRepository configurationRepository;

    Button mButtonTryAgain;
    Button mButtonConfirm;
    TextView mTextTryAgainDesc;
    TextView buttonEditPhone;
    TextView buttonTypeCode;
    TextView footerDownload;
    TextView footerPremium;
    TextView footerAds;
    TextView footerNoCreditCard;
    TextView footerPrice;
    EditText mEditCode;
    EditText mEditPhone;
    SpinnerProgress mSpinnerCountDown;
    TextView mTextTime;
    TextView mTextTimeInfo;
    View mLayoutTime;
    TextView footerTitle;
    TextView cardFooter;


    Button mButtonCountryChange;
    CardView mCardCountrySelected;
    ImageView mImageFlagSelected;
    TextView mTextCountrySelected;

    /**
     * Guards PhoneTextWatcher against its own setText and reformat calls; it is set before the
     * field is rewritten and cleared right after, so nested watcher callbacks return early.
     */
    private boolean ignoreOnPhoneChange = false;

    /**
     * Last SMS code delivered through the bus; kept so onResume can submit it again.
     */
    private String mSmsCode;

    /**
     * Passes the request URL and SMS sender prefixes as extras; the overload below starts the same
     * screen without extras.
     */
    @Deprecated
    public static void start(Activity activity, String authNonceUrl, String[] senderPrefixes) {
        LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "Abrindo tela de autenticação por SMS");
        Intent it = new Intent(activity, SignInSmsActivity.class);
        it.putExtra("br.com.bellalio.smsauth.EXTRA_REQUEST_SMS_AUTH_URL", authNonceUrl);
        it.putExtra("br.com.bellalio.smsauth.EXTRA_SMS_SENDER", senderPrefixes);
        activity.startActivityForResult(it, REQUEST_CODE);
    }

    public static void start(Activity activity) {
        LogUtil.debug(TAG, "LOG_AUTH_PROCCESS", "Abrindo tela de autenticação por SMS");
        Intent it = new Intent(activity, SignInSmsActivity.class);
        activity.startActivityForResult(it, REQUEST_CODE);
    }

    /**
     * Uses RequestCode.SIGN_IN instead of REQUEST_CODE, so the caller must match on that code when
     * handling the result.
     */
    public static void startActivityForResult(Activity activity, String url) {
        Intent intent = new Intent(activity, SignInSmsActivity.class);
        intent.putExtra("br.com.bellalio.smsauth.EXTRA_REQUEST_SMS_AUTH_URL", url);
        activity.startActivityForResult(intent, RequestCode.SIGN_IN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appstore_fragment_sign_in);

        // Configuration must be loaded before any view callback runs, since
        // setListItemPriceCarrierBillingText reads configurationBean.
        configurationRepository = AppStoreApplication.getInstance().getConfigurationRepository();
        configurationBean = configurationRepository.getConfiguration();
        mToolbar = (Toolbar) findViewById(R.id.screenSignInSms_toolbar);
        if (null != mToolbar) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(R.string.appstore_sign_in_toolbar_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // The presenter is built and injected before the three calls below, which drive the first
        // view callbacks.
        this.mPresenter = new SignInSmsPresenterImpl(this).inject(this);
        this.mPresenter.displayScreenType();
        this.mPresenter.shouldShowCountrySelection();
        // Only asks for RECEIVE_SMS; the request is asynchronous and onCreate continues without
        // waiting for the user's answer.
        SignInSmsActivity.validateSMSPermissionAndRequestIfNeeded(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadComponents() {

        mCardCountrySelected = (CardView) findViewById(R.id.appstore_sign_in_country_card);
        mImageFlagSelected = (ImageView) findViewById(R.id.appstore_sign_in_login_card_multi_country_flag_selected);
        mTextCountrySelected = (TextView) findViewById(R.id.appstore_sign_in_login_card_multi_country_name_selected);
        mButtonCountryChange = (Button) findViewById(R.id.appstore_sign_in_login_card_multi_country_change);

        mEditCode = (EditText) findViewById(R.id.appstore_sign_in_login_card_edit_code);
        mEditPhone = (EditText) findViewById(R.id.appstore_sign_in_login_card_edit_phone);
        mButtonConfirm = (Button) findViewById(R.id.appstore_sign_in_login_card_button_confirm);
        cardFooter = (TextView) findViewById(R.id.appstore_sign_in_login_card_footer);
        footerTitle = (TextView) findViewById(R.id.appstore_sign_in_footer_title);
        footerDownload = (TextView) findViewById(R.id.appstore_sign_in_footer_download);
        footerPremium = (TextView) findViewById(R.id.appstore_sign_in_footer_premium);
        footerAds = (TextView) findViewById(R.id.appstore_sign_in_footer_ads);
        footerNoCreditCard = (TextView) findViewById(R.id.appstore_sign_in_footer_no_credit_card);
        footerPrice = (TextView) findViewById(R.id.appstore_sign_in_footer_price);
        mLayoutTime = findViewById(R.id.appstore_sign_in_loading_layout);
        mSpinnerCountDown = (SpinnerProgress) findViewById(R.id.appstore_sign_in_loading_spinner_countdown);
        mTextTime = (TextView) findViewById(R.id.appstore_sign_in_loading_time);
        mTextTimeInfo = (TextView) findViewById(R.id.appstore_sign_in_loading_waiting_info);
        buttonEditPhone = (TextView) findViewById(R.id.appstore_sign_in_loading_button_edit_phone);
        buttonTypeCode = (TextView) findViewById(R.id.appstore_sign_in_loading_button_type_code);
        mTextTryAgainDesc = (TextView) findViewById(R.id.appstore_sign_in_loading_try_again_desc);
        mButtonTryAgain = (Button) findViewById(R.id.appstore_sign_in_loading_try_again_button);
    }

    @Override
    public void setListItemPriceText() {
        footerPrice.setText(getString(R.string.appstore_sign_in_footer_price));
    }

    @Override
    public void setListItemPriceCarrierBillingText(String price) {
        // When the configuration hides the subscription fee, the price line is hidden but its text
        // is still set, so showing it later displays the carrier-billing price.
        if (configurationBean.isHideSubscriptionFee()) {
            footerPrice.setVisibility(View.GONE);
        }
        footerPrice.setText(getString(R.string.appstore_sign_in_footer_price_carrier_billing, price));
    }

    @Override
    public void setListItemPriceCreditCardText(String price) {
        footerPrice.setText(getString(R.string.appstore_sign_in_footer_price_credit_card, price));
    }

    @Override
    public void showPriceMessageCustom(String price) {
        footerPrice.setText(price);
    }

    @Override
    public void setListItemNoCreditCardText() {
        footerNoCreditCard.setText(getString(R.string.appstore_sign_in_footer_no_credit_card));
    }

    @Override
    public void setListItemCreditCardText() {
        footerNoCreditCard.setText(getString(R.string.appstore_sign_in_footer_credit_card));
    }

    @Override
    public void loadListeners() {
        mButtonConfirm.setOnClickListener(this);
        buttonEditPhone.setOnClickListener(this);
        buttonTypeCode.setOnClickListener(this);
        mButtonTryAgain.setOnClickListener(this);
        mButtonCountryChange.setOnClickListener(this);
        mEditCode.addTextChangedListener(mCodeTextWatcher);
        mEditPhone.addTextChangedListener(mPhoneTextWatcher);
        mEditPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard Go action starts the SMS request only when the presenter accepts
                // both fields; returning false lets the system still handle the action.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (mPresenter.isDDDAndPhoneNumberFieldsAreValid()) {
                        mPresenter.requestSmsFromSender();
                    }
                }
                return false;
            }
        });

        // Prefilling the fields fires both text watchers, so the code is masked and the phone
        // formatted as if typed.
        recoverPhoneFromSimCard(mEditPhone, mEditCode);
    }


    /**
     * Index 0 of the helper's array is taken as the area code and index 1 as the mobile number.
     */
    private void recoverPhoneFromSimCard(EditText PhoneField, EditText codeField) {

        final TelephonyUtil simCardInfo = new TelephonyUtil(this);
        final String phoneNumberAndCodeAreaFromBrazil[] = simCardInfo.getPhoneNumberAndCodeAreaFromBrazil();

        final String mobile = phoneNumberAndCodeAreaFromBrazil[1];
        final String ddd = phoneNumberAndCodeAreaFromBrazil[0];

        PhoneField.setText(mobile);
        codeField.setText(ddd);
    }

    @Override
    public void showSendingDialog() {
        // Skips showing a dialog on an activity that is finishing; the dialog is cancelable and
        // cancelling it stops the pending SMS request through mCancelRequestSmsListener.
        if (!isFinishing()) {
            mSendingRequestSmsProgressDialog = ProgressDialog.show(this, "", getString(R.string.msg_dialogSending), true,
                    true, mCancelRequestSmsListener);
        }
    }

    @Override
    public void hideSendingDialog() {
        // Null only when showSendingDialog has never shown a dialog.
        if (mSendingRequestSmsProgressDialog != null) {
            mSendingRequestSmsProgressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A success from the child is forwarded unchanged to this screen's caller and the screen
        // closes; any other result resets the fields through the presenter.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == ResultCodes.SUCCESS) {
                setResult(ResultCodes.SUCCESS, data);
                finish();
            } else {
                mPresenter.clearFields();
            }
        }
    }

    @Override
    public void clearFieldPhone() {
        mEditPhone.getText().clear();
    }

    @Override
    public void clearFieldDdd() {
        mEditCode.getText().clear();
    }

    @Override
    public void enableConfirmButton() {
        mButtonConfirm.setEnabled(true);
    }

    @Override
    public void disableConfirmButton() {
        mButtonConfirm.setEnabled(false);
    }

    @Override
    public void enableDDDField() {
        mEditCode.setEnabled(true);
    }

    @Override
    public void disableDDDField() {
        mEditCode.setEnabled(false);
    }

    @Override
    public void enablePhoneField() {
        mEditPhone.setEnabled(true);
    }

    @Override
    public void disablePhoneField() {
        mEditPhone.setEnabled(false);
    }

    @Override
    public void showDialog(int position, MessageDialog messageDialogBean) {
        new LabradorDialog.DialogRequestBuilder()
                .withImage(messageDialogBean.getImage())
                .withTitle(messageDialogBean.getTitle())
                .withMessage(messageDialogBean.getMessage())
                .withButtonText(messageDialogBean.getPositiveButton())
                .isCancelable(true)
                .use(mDialogClickListeners[position])
                .build()
                .show(SignInSmsActivity.this);
    }

    @Override
    public EditText getCodeField() {
        return mEditCode;
    }

    @Override
    public EditText getPhoneField() {
        return mEditPhone;
    }

    @Override
    public void showCountdownTimerView() {
        mLayoutTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCountdownTimeView() {
        mLayoutTime.setVisibility(View.GONE);
    }

    @Override
    public void setMaxProgressSpinnerCountdown(int max) {
        mSpinnerCountDown.setMax(max);
    }

    @Override
    public void updateProgressSpinnerCountdown(int progress) {
        // The countdown may tick after the view is gone, hence the null check here only.
        if (mSpinnerCountDown != null) {
            mSpinnerCountDown.setProgress(progress);
        }
    }

    @Override
    public void updateProgressText(String seconds) {
        mTextTime.setText(seconds);
    }

    @Override
    public void showWaitingMessage(int visible) {
        mTextTimeInfo.setVisibility(visible);
    }

    @Override
    public void showTryAgainButton(int visible) {
        // Description and button always share one visibility value, e.g. View.VISIBLE or
        // View.GONE.
        mTextTryAgainDesc.setVisibility(visible);
        mButtonTryAgain.setVisibility(visible);
    }

    @Override
    public void resultSuccess(Map<String, String> headers) {
        // The timer is stopped before finishing so no further ticks reach this view.
        mPresenter.cancelCountDownTimer();
        Intent result = new Intent();
        // The cast requires a Serializable Map implementation such as HashMap; any other
        // implementation throws ClassCastException here.
        result.putExtra("extraAuthSpecificHeaders", (Serializable) headers);
        setResult(ResultCodes.SUCCESS, result);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bus and SMS receiver are registered here and released in onPause, so codes are only
        // received while the screen is in the foreground; the pairing must stay symmetric or
        // unregisterReceiver throws.
        BusProvider.getInstance().register(this);
        mPresenter.start();
        final IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Priority 1000 places this receiver high among ordered SMS broadcast receivers.
        intentFilter.setPriority(1000);
        registerReceiver(mSmsReceiver, intentFilter);
        // Replays a code received before the last pause, so a token request interrupted by leaving
        // the screen is retried on return.
        if (mSmsCode != null && !mSmsCode.isEmpty()) {
            mPresenter.generateMsisdnSMSAuthToken(mSmsCode);
        }
        mPresenter.setupPhoneFields();
        // Keeps the keyboard closed on resume even though fields may have focus.
        hideSoftKeyBoard();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setupInputWithoutCountryCallCode(int phoneLen, boolean isEnabled, int codeLen) {
        // Hint is the area code prompt; the code field stays editable depending on isEnabled.
        setupInputPhoneFields(phoneLen, isEnabled, R.string.appstore_sign_in_card_text_hint_code, codeLen);
    }

    @Override
    public void setupInputWithCountryCallCode(int phoneLen, boolean isEnabled, int codeLen) {
        setupInputPhoneFields(phoneLen, isEnabled, "", codeLen);
        // Set after the length filter, so codeLen must fit the plus sign and the calling code or
        // LengthFilter truncates it; CodeTextWatcher leaves text starting with "+" unmasked.
        mEditCode.setText("+" + mPresenter.recoverCountryCallingCode());
    }

    private void setupInputPhoneFields(int phoneLen, boolean isEnabled, int res, int codeLenght) {
        setupInputPhoneFields(phoneLen, isEnabled, AppStoreApplication.getInstance().getString(res), codeLenght);
    }

    private void setupInputPhoneFields(int phoneLen, boolean isEnabled, String hintText, int codeLength) {
        // Each call replaces the field's filters with a single length filter.
        mEditCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        mEditCode.setEnabled(isEnabled);
        mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(phoneLen)});
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.stop();
        BusProvider.getInstance().unregister(this);
        unregisterReceiver(mSmsReceiver);
        hideSoftKeyBoard();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not outlive the activity.
        mPresenter.cancelCountDownTimer();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Field initializers run in declaration order, so this watcher exists before loadListeners
     * attaches it.
     */
    private TextWatcher mCodeTextWatcher = new CodeTextWatcher();

    public class CodeTextWatcher implements TextWatcher {
        /**
         * Set while afterTextChanged rewrites the field, because setText fires this watcher again.
         */
        private boolean updating = false;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (updating) {
                return;
            }
            updating = true;
            // Rewriting replaces the text, which also moves the cursor, hence the explicit
            // selection below.
            mEditCode.setText(getMaskedDDD(s));
            // Three characters complete a masked area code: typing "11" becomes "011" and focus
            // jumps to the phone field, while "1" becomes "01" and the cursor stays at the end.
            if (mEditCode.getText().length() == 3) {
                mEditPhone.requestFocus();
            } else {
                mEditCode.setSelection(mEditCode.getText().length());
            }
            // The confirm button tracks validity after every code edit.
            mButtonConfirm.setEnabled(mPresenter.isDDDAndPhoneNumberFieldsAreValid());
            updating = false;
        }

        /**
         * Prefixes '0' unless the text is empty, already starts with '0', or starts with "+" for a
         * calling code; "21" gives "021", "021" and "+55" are returned as is.
         */
        private String getMaskedDDD(Editable dddEditable) {
            String ddd = dddEditable.toString();
            if (!TextUtils.isEmpty(ddd) && !ddd.startsWith("+")) {
                final StringBuilder dddBuilder = new StringBuilder();
                if (!ddd.startsWith("0")) {
                    dddBuilder.append('0');
                }
                dddBuilder.append(ddd);
                ddd = dddBuilder.toString();
            }
            return ddd;
        }
    }

    /**
     * Otto only delivers this between register in onResume and unregister in onPause.
     */
    @Subscribe
    public void onSignInActionEvent(SignInActionEvent event) {
        // Stored before use so onResume can submit the same code again.
        mSmsCode = event.smsCode;
        mPresenter.generateMsisdnSMSAuthToken(mSmsCode);
    }

    public class PhoneTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The presenter decides from the text, the number of inserted characters and the
            // configuration flag whether a leading zero must be rejected; when it returns true the
            // field is cleared.
            if (mPresenter.removeZeroIfFirstDigit(s, count, configurationRepository.isZeroRemovedFromMSISDN())) {
                mEditPhone.setText("");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            // Edits made by this watcher itself are ignored to avoid recursion.
            if (ignoreOnPhoneChange) {
                return;
            }

            // Deleting a single formatting character also removes the non-digits before it
            if (count == 1 && after == 0 && s.length() > 1) {
                // Only decimal digits are in this set, so any other character counts as
                // formatting.
                final String hexDigits = "0123456789";
                final String str = s.toString();
                // Only a deleted non-digit triggers the rewrite; deleting a digit is left to the
                // normal edit and reformat in afterTextChanged.
                if (!hexDigits.contains(str.substring(start, start + 1))) {
                    ignoreOnPhoneChange = true;
                    final StringBuilder phoneBuilder = new StringBuilder(str);
                    int deleteChars = 0;
                    // Counts non-digits walking back from the deleted one; for "(11) 9" deleting
                    // the space at start 4 counts the space and ")" for 2, stopping at the "1" at
                    // index 2.
                    for (int a = start; a >= 0; a--) {
                        if (hexDigits.contains(str.substring(a, a + 1))) {
                            break;
                        }
                        deleteChars++;
                    }
                    // Removes from the digit before the run through the deleted character: in the
                    // example delete(2, 5) gives "(19", so the nearest digit goes too; with no
                    // digit before, the start is clamped to 0.
                    phoneBuilder.delete(Math.max(0, start - deleteChars), start + 1);
                    final String phone = phoneBuilder.toString();
                    // If nothing but formatting would remain, the field is emptied instead of
                    // being reformatted.
                    if (PhoneFormat.strip(phone).length() == 0) {
                        mEditPhone.setText("");
                    } else {
                        mEditPhone.setText(phone);
                        ignoreOnPhoneChange = true;
                        // Reformats the shortened number with the current country calling code
                        // while the guard is on.
                        PhoneFormat.updatePhoneField(mEditPhone, mPresenter.recoverCountryCallingCode());
                        ignoreOnPhoneChange = false;
                    }
                    ignoreOnPhoneChange = false;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (ignoreOnPhoneChange) {
                return;
            }
            ignoreOnPhoneChange = true;
            // Every user edit reformats the number for the selected country, guarded so the
            // reformat's own setText is ignored.
            PhoneFormat.updatePhoneField(mEditPhone, mPresenter.recoverCountryCallingCode());
            ignoreOnPhoneChange = false;
            // Runs after the reformat so the presenter checks the final formatted text.
            mPresenter.enableConfirmButtonIfIsNeeded();
        }
    }

    private TextWatcher mPhoneTextWatcher = new PhoneTextWatcher();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Going back to edit the phone stops the countdown first, then hides the waiting
            // layout.
            case R.id.appstore_sign_in_loading_button_edit_phone:
                mPresenter.cancelCountDownTimer();
                mPresenter.hideLoading();
                break;
            case R.id.appstore_sign_in_loading_button_type_code:
                mPresenter.manualRegistrationRequested();
                break;
            // Try again and confirm both issue the same SMS request.
            case R.id.appstore_sign_in_loading_try_again_button:
                mPresenter.requestSmsFromSender();
                break;
            case R.id.appstore_sign_in_login_card_button_confirm:
                mPresenter.requestSmsFromSender();
                break;
            case R.id.appstore_sign_in_login_card_multi_country_change:
                showCountryChangeDialog();
                break;
        }
    }

    private DialogInterface.OnClickListener mDialogClickListenerDismissAndTryAgain = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            mPresenter.requestSmsFromSender();
        }
    };

    private DialogInterface.OnClickListener mDialogClickListenerDismiss = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Must stay declared after both listeners: field initializers run in order, and an earlier
     * array would hold nulls. Index order is the contract used by showDialog.
     */
    private DialogInterface.OnClickListener[] mDialogClickListeners = {mDialogClickListenerDismiss, mDialogClickListenerDismissAndTryAgain};

    /**
     * Created with this activity and registered only from onResume to onPause.
     */
    private BroadcastReceiver mSmsReceiver = new SmsReceiver(this);


    private DialogInterface.OnCancelListener mCancelRequestSmsListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            mPresenter.cancelSendingRequestForSms();
        }
    };

    @Override
    public void disableButtonCountryChange() {
        mButtonCountryChange.setEnabled(false);
    }

    @Override
    public void enableButtonCountryChange() {
        mButtonCountryChange.setEnabled(true);
    }

    @Override
    public void redirectToManualRegistrationScreen(MsisdnBean userData) {
        PinCodeActivity.startForResult(this, userData);
    }

    /**
     * Resolves the flag drawable by name from the lower-cased country code, e.g. "BR" gives
     * appstore_flag_br; getIdentifier returns 0 when no such drawable exists, so the default flag
     * is used.
     */
    @Override
    public void showCountrySelected(FrontendGroupBean country) {
        mCardCountrySelected.setVisibility(View.VISIBLE);
        final Context context = getApplicationContext();
        final Resources resources = context.getResources();
        final String drawable = "appstore_flag_" + country.getCountryCode().toLowerCase();
        final String defType = "drawable";
        final String defPackage = context.getPackageName();
        final int defaultImageCountryResources = R.drawable.appstore_flag_default;
        int resourceId = resources.getIdentifier(drawable, defType, defPackage);
        if (resourceId == 0) {
            resourceId = defaultImageCountryResources;
        }
        mImageFlagSelected.setImageResource(resourceId);
        mTextCountrySelected.setText(country.getName());
    }

    @Override
    public void showCountryChangeDialog() {

        AlertDialog.Builder dialogWarning = new AlertDialog.Builder(this);
        dialogWarning.setTitle(getString(R.string.appstore_multi_country_dialog_textTitle));
        dialogWarning.setMessage(getString(R.string.appstore_multi_country_dialog_textContent));
        // Confirming clears data through the presenter, which receives this activity to redirect
        // home, and then closes this screen; declining only closes the dialog.
        dialogWarning.setPositiveButton(getString(R.string.appstore_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.clearDataAndRedirectToHome(SignInSmsActivity.this);
                dialog.dismiss();
                finish();
            }
        });
        dialogWarning.setNegativeButton(getString(R.string.appstore_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogWarning.show();
    }

    @Override
    public void hideSoftKeyBoard() {
        // Nothing is done while finishing or when no input is active or no view has focus, since
        // the window token comes from the focused view.
        if (!isFinishing()) {
            InputMethodManager imm = (InputMethodManager) SignInSmsActivity.this.getSystemService(INPUT_METHOD_SERVICE);
            if (null != imm && imm.isAcceptingText()) {
                View focusedView = SignInSmsActivity.this.getCurrentFocus();
                if (focusedView != null) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(),
                            0);
                }
            }
        }
    }

    @Override
    public void requestFocusFieldDDD() {
        mEditCode.requestFocus();
    }

    /**
     * Static so other activities can reuse it; it only requests when RECEIVE_SMS is not already
     * granted, and the answer is delivered later with RequestCode.PERMISSION_SMS.
     */
    public static void validateSMSPermissionAndRequestIfNeeded(Activity activity) {
        int hasPermission = ActivityCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.RECEIVE_SMS);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECEIVE_SMS}, RequestCode.PERMISSION_SMS);
        }
    }
}
