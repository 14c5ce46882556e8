/*
 * Finishes registering a stored credit card by asking for its security code and posting it to a
 * payment service. The card arrives serialized in the fragment arguments and is read in
 * onCreateView before loadViewComponents, which fills the user number, brand, last digits and fee.
 * loadListener then uses the button and field created there. As a TextWatcher, the fragment
 * enables the confirm button only at the brand's exact digit count. The button, the keyboard Go
 * action and the error handler's retry all call registeringCard. The inner Callback saves the
 * returned home data and returns the card to the calling activity, or hands errors to
 * DialogErrorHandler.
 */
package br.com.bellalio.appstore.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.constants.Constants;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.credcard.DialogErrorHandler;
import br.com.bellalio.appstore.credcard.ErrorHandlerClickListener;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.model.CreditCardBean;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.PaymentMethodBean;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.paymentCreditCard.PaymentCreditCardAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.UIFormatterUtils;

import retrofit2.Call;
import retrofit2.Response;

public class CardVerificationValueFragment extends BaseFragment implements TextWatcher {

    /**
     * Extra key under which the card bean goes back to the calling activity on success.
     */
    public static final String EXTRA_RESULT_CVV = "extra_result_cvv";
    private static final String TAG = CardVerificationValueFragment.class.getSimpleName();

    private View mView;
    private ViewGroup mContainer;
    private EditText mTextCVV;
    private Button mBtnConfirm;
    private ImageView mImgCvv;

    /**
     * The current confirmation call, read by the progress dialog's cancel listener.
     */
    private Call<HomeBean> mCallHomeBean;

    /**
     * Shown while the confirmation call is in flight. It is closed by the callback methods and by
     * removeDialog on destroy or detach.
     */
    private ProgressDialog progressDialog;
    private CreditCardBean mCreditCardBean;
    private ErrorHandlerClickListener mErrorHandlerClickListener;

    public static CardVerificationValueFragment newInstance(final CreditCardBean creditCardBean) {
        final CardVerificationValueFragment fragment = new CardVerificationValueFragment();
        final Bundle args = new Bundle();
        // The key must match the one checked and read in onCreateView.
        args.putSerializable("creditCardBean", creditCardBean);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.appstore_fragment_card_verification_value, container, false);
        mContainer = (ViewGroup) mView.findViewById(R.id.fragCardVerificationValue_rootLayout);

        if (getArguments() != null && getArguments().containsKey("creditCardBean")) {
            mCreditCardBean = (CreditCardBean) getArguments().getSerializable("creditCardBean");
        }
        // Must come before loadListener, because mBtnConfirm and mTextCVV are assigned inside
        // loadViewComponents.
        loadViewComponents();
        loadListener();

        return mView;
    }

    private void loadListener() {
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                registeringCard();
            }
        });

        mTextCVV.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
                // Go submits only when the digit count matches. Returning false lets the
                // keyboard's default handling still run.
                if (actionId == EditorInfo.IME_ACTION_GO && enableConfirmButton()) {
                    registeringCard();
                }
                return false;
            }
        });

        // A retry from the error dialog resends whatever code is currently in the field.
        mErrorHandlerClickListener = new ErrorHandlerClickListener() {
            @Override
            public void onButtonClick() {
                registeringCard();
            }
        };
    }

    private void loadViewComponents() {
        mContainer.setVisibility(View.VISIBLE);
        final TextView textUserNumber = (TextView) mView.findViewById(R.id.fragCardVerificationValue_textUserNumber);

        final HomeBean homeBean = AppStoreApplication.getInstance().provideHomeRepository().recoverHome();

        // Falls back to an empty string when homeBean, its user or the userId is null.
        final String userNumber = homeBean != null && homeBean.user != null && homeBean.user.userId != null ? homeBean.user.userId : "";

        textUserNumber.setText(UIFormatterUtils.getMsisdnFormatted(userNumber));

        final TextView textCardBrand = (TextView) mView.findViewById(R.id.fragtcardVerificationValue_textCardBrand);
        textCardBrand.setText(mCreditCardBean.getBrand());

        final TextView textCardNumber = (TextView) mView.findViewById(R.id.fragCardVerificationValue_textCardNumber);
        // Only the last digits of the card are shown, after the literal prefix "final ".
        textCardNumber.setText("final " + mCreditCardBean.getLastNumbers());

        mTextCVV = (EditText) mView.findViewById(R.id.fragCardVerificationValue_cvvEditText);
        mTextCVV.requestFocus();
        mTextCVV.addTextChangedListener(this);

        TextView textMsgCvv = (TextView) mView.findViewById(R.id.fragCardVerificationValue_textMsgCVV);

        // For Amex the field is capped at CVV2_DIGITS and the Amex image and message resources are
        // used. Other brands keep the layout's default image and get the other message, with no
        // length filter.
        if (mCreditCardBean.getBrand().equalsIgnoreCase(Constants.CREDIT_CARD_KEY_AMEX)) {
            mTextCVV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constants.CVV2_DIGITS)});
            mImgCvv = (ImageView) mView.findViewById(R.id.fragCardVerificationValue_cvvImage);
            mImgCvv.setImageResource(R.drawable.appstore_img_card_cvv_4digit);
            textMsgCvv.setText(getString(R.string.appstore_cardVerificationValue_textMsgCVV4));
        } else {
            textMsgCvv.setText(getString(R.string.appstore_cardVerificationValue_textMsgCVV3));
        }

        final TextView textCurrencyInfo = (TextView) mView.findViewById(R.id.fragCardVerificationValue_textTotalValueCurrencyInfo);
        final TextView textSubscriptionAmountBig = (TextView) mView.findViewById(R.id.fragCardVerificationValue_textSubscriptionAmountBig);
        final TextView textSubscriptionAmountSmall = (TextView) mView.findViewById(R.id.fragCardVerificationValue_textSubscriptionAmountSmall);

        mBtnConfirm = (Button) mView.findViewById(R.id.fragCardVerificationValue_btnConfirm);

        // Looks up the "CREDIT_CARD" payment method of the selected frontend to display its
        // subscription fee.
        final PaymentMethodBean paymentMethod = AppStoreApplication.getInstance().provideFrontendService().recoverPaymentMethodFromSelectedFrontendWith(
                "CREDIT_CARD");
        if (paymentMethod != null && paymentMethod.isValid()) {
            final String valueMonet = paymentMethod.getSubscriptionFee();
            if (!TextUtils.isEmpty(valueMonet)) {
                // The fee is split at the comma so the integer part and the cents are styled
                // separately. For example, "19,90" becomes "19" and ",90". A fee without a comma
                // is shown whole as the integer part with no cents.
                final int commaIndex = valueMonet.indexOf(",");
                final String valueBig = commaIndex >= 0 ? valueMonet.substring(0, commaIndex) : valueMonet;
                final String valueSmall = commaIndex >= 0 ? valueMonet.substring(commaIndex, valueMonet.length()) : "";
                textSubscriptionAmountBig.setText(valueBig);
                textSubscriptionAmountSmall.setText(valueSmall);
            }
            // The currency comes from the selected frontend group. An empty value leaves the
            // layout's text unchanged.
            final String currencyInfo = AppStoreApplication.getInstance().provideFrontendService().recoverSelectedFrontendGroup().getCurrency();
            if (!TextUtils.isEmpty(currencyInfo)) {
                textCurrencyInfo.setText(currencyInfo);
            }
        } else {
            // With no valid credit card method, the activity finishes with GENERIC_ERROR, although
            // onCreateView still returns the inflated view.
            LogUtil.error(TAG, "There is no CreditCard Payment for this Frontend");
            mActivity.setResult(ResultCodes.GENERIC_ERROR);
            mActivity.finish();
        }
    }

    public void registeringCard() {
        //registro do cartao deve ser concluido com o CVV
        final CreditCardBean bean = new CreditCardBean();

        // When mCreditCardBean is null, the bean is posted with those fields unset.
        if (mCreditCardBean != null) {
            bean.setCardId(mCreditCardBean.getCardId());
            bean.setWalletId(mCreditCardBean.getWalletId());
            bean.setCvv(mTextCVV.getText().toString());
        }

        mCallHomeBean = new PaymentCreditCardAsyncRetrofitFacade().postConfirmCreditCard(bean);
        mCallHomeBean.enqueue(new Callback(mActivity, mErrorHandlerClickListener));
        // Not cancelable by the user, so the dialog is closed only by the callback or by
        // removeDialog.
        progressDialog = ProgressDialog.show(mActivity, "", getString(R.string.appstore_cardVerificationValue_dialogAddingCreditCard), true, false,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {

                        // Cancels only a call that was enqueued and is not already cancelled.
                        if (mCallHomeBean.isExecuted() && !mCallHomeBean.isCanceled()) {
                            mCallHomeBean.cancel();
                        }

                    }
                });

    }

    /**
     * A non-static inner class, so it reads progressDialog, mActivity and mCreditCardBean from the
     * fragment. DialogErrorHandler receives the activity and the retry listener.
     */
    private class Callback extends DialogErrorHandler implements GenericCallback<HomeBean> {

        public Callback(final Activity activity, final ErrorHandlerClickListener errorHandlerClickListener) {
            super(activity, errorHandlerClickListener);
        }

        @Override
        public void onGenericError(final Response<HomeBean> response) {
            progressDialog.dismiss();
            // The progress dialog is dismissed before the base handler shows its error, which
            // offers the retry listener.
            super.onError(response);
        }

        @Override
        public void onResponse(final Call<HomeBean> call, final Response<HomeBean> response) {
            progressDialog.dismiss();
            // Success needs both a successful HTTP response and a saveHome that returns true. For
            // example, a 200 whose save fails still goes to onGenericError.
            if (response.isSuccessful() && AppStoreApplication.getInstance().provideHomeRepository().saveHome(response.body())) {
                Toast.makeText(mActivity, mActivity.getString(R.string.appstore_toast_paymentChosenSuccessfully), Toast.LENGTH_LONG).show();
                final Intent returnIntent = new Intent();
                // Returns the original card bean received in the arguments, not the request bean
                // that carried the code.
                returnIntent.putExtra(EXTRA_RESULT_CVV, mCreditCardBean);
                mActivity.setResult(ResultCodes.SUCCESS, returnIntent);

                mActivity.finish();
            } else {
                onGenericError(response);
            }

        }

        @Override
        public void onFailure(final Call<HomeBean> call, final Throwable t) {
            // The progress dialog is not cancelable, so it must be closed here
            removeDialog();
        }

    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Re-evaluated on every edit, so deleting a digit disables the button again.
        mBtnConfirm.setEnabled(enableConfirmButton());
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }

    private boolean enableConfirmButton() {
        // Exact equality: Amex needs CVV2_DIGITS characters, every other brand needs CVV_DIGITS.
        if (mCreditCardBean.getBrand().equalsIgnoreCase(Constants.CREDIT_CARD_KEY_AMEX)) {
            return mTextCVV.getText().length() == Constants.CVV2_DIGITS;
        } else {
            return mTextCVV.getText().length() == Constants.CVV_DIGITS;
        }
    }

    @Override
    public void onDestroy() {
        // Closes any open progress dialog so it does not outlive the fragment's activity window.
        removeDialog();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        removeDialog();
        super.onDetach();
    }

    public void removeDialog() {
        // The null check is needed because the dialog exists only after the first registeringCard
        // call.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
