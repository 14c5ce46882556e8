/*
 * Shows the PIN entry card and passes user input to a presenter that is built from the MSISDN in
 * the fragment arguments. It implements PinCodeView, so once injected the presenter can set the
 * PIN length, title, listeners and validate-button state, and can return the token. The presenter
 * is created in onCreate, injected in onCreateView after the widgets are bound, started in
 * onResume and stopped in onPause. Text changes, the keyboard Go action and button clicks go to
 * the presenter. On success the host activity gets SUCCESS with an auth-header map and the MSISDN
 * value, then finishes.
 */
package br.com.bellalio.appstore.authetication.view.impl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.authetication.presenter.PinCodePresenter;
import br.com.bellalio.appstore.authetication.presenter.impl.PinCodePresenterImpl;
import br.com.bellalio.appstore.authetication.view.PinCodeView;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.model.MsisdnBean;

import java.util.HashMap;
import java.util.Locale;

public class PinCodeFragment extends BaseFragment implements PinCodeView, TextWatcher, View.OnClickListener {

    private static final String TAG = PinCodeFragment.class.getSimpleName();

    private PinCodePresenter presenter;

    private View mView;

    private EditText editCode;

    private TextView textCardTitle;

    private Button buttonValidate;

    private ProgressDialog progressDialog;

    /**
     * This is filled from the arguments in onCreate and stays null if the fragment has no
     * arguments.
     */
    private MsisdnBean mMsisdnBean;

    public PinCodeFragment() {
        // Required empty public constructor
    }

    /**
     * Uses the same key as PinCodeActivity's extra, so the bean passes through unchanged.
     */
    public static PinCodeFragment newInstance(MsisdnBean msisdnBean) {

        PinCodeFragment fragment = new PinCodeFragment();

        Bundle args = new Bundle();

        args.putParcelable("br.com.bellalio.recarga.multi.EXTRA_SMS_MSISDN", msisdnBean);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mMsisdnBean = getArguments().getParcelable("br.com.bellalio.recarga.multi.EXTRA_SMS_MSISDN");
        }

        // This must happen before onCreateView, which calls presenter.inject.
        presenter = new PinCodePresenterImpl(mMsisdnBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // It pairs with stop() in onPause, so start/stop can repeat over the fragment's life.
        presenter.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.appstore_fragment_pin_code, container, false);

        textCardTitle = (TextView) mView.findViewById(R.id.appstore_manual_registration_card_title);

        editCode = (EditText) mView.findViewById(R.id.appstore_manual_registration_card_edit_code);

        buttonValidate = (Button) mView.findViewById(R.id.appstore_manual_registration_card_button_validate);

        // This is called only after the widgets are bound, so view callbacks made during injection
        // find non-null fields.
        presenter.inject(this);

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setPinCodeSize(int size) {

        // Zero or negative sizes leave the current filters alone. A size of 6 replaces any filters
        // with a 6-character limit.
        if (size > 0)
            editCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(size)});
    }

    @Override
    public void showView(String shortCode) {
        // The shortCode is formatted into the string resource, then the result is parsed as HTML
        // so its markup renders.
        textCardTitle.setText(Html.fromHtml(getString(R.string.appstore_manual_registration_card_title, shortCode)));
    }

    @Override
    public void loadListeners() {

        buttonValidate.setOnClickListener(this);

        editCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                // Only the Go action is forwarded. Returning false leaves the event unconsumed, so
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {

                    presenter.onPinCodeIMEActionGo(editCode.getText().toString());
                }

                return false;
            }
        });

        // The watcher is attached only here, so edits made before loadListeners run are not
        // reported.
        editCode.addTextChangedListener(this);
    }

    @Override
    public void returnWithSMSToken(final String token) {

        final Intent intent = new Intent();

        // The header map goes under "extraAuthSpecificHeaders" and the MSISDN under "extraMsisdn"
        // for the caller's onActivityResult.
        intent.putExtra("extraAuthSpecificHeaders", populateSMSTokenHeader(token));

        intent.putExtra("extraMsisdn", mMsisdnBean.getMsisdnValue());

        mActivity.setResult(ResultCodes.SUCCESS, intent);

        mActivity.finish();
    }

    private HashMap<String, String> populateSMSTokenHeader(String token) {

        final HashMap<String, String> smsHeaderAsMap = new HashMap<String, String>();

        // Add SMS token authorization header
        smsHeaderAsMap.put(
            getString(R.string.header_x_mip_authorization),
            String.format(Locale.ENGLISH, "SMS %s", token)
        );

        return smsHeaderAsMap;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // This runs on every change and passes the whole current text, not just the changed span.
        presenter.onPinCodeEdit(charSequence.toString());
    }

    @Override
    public void enableButtonValidate() {
        buttonValidate.setEnabled(true);
    }

    @Override
    public void disableButtonValidate() {
        buttonValidate.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Sends the current text to validateCode, while the Go key path calls onPinCodeIMEActionGo
        // instead.
        presenter.validateCode(editCode.getText().toString());
    }
}
