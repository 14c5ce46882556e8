/*
 * Collects a credit card number, expiry month and two-digit expiry year, and sends them to the
 * payment service as a CreditCardBean over Retrofit. Text watchers on the three fields pick a
 * brand icon from regexes, store its drawable id as the image tag, and re-enable the confirm
 * button. The button is enabled only when the number has at least 13 digits with a recognized
 * brand and the expiry is not past. On a successful response the returned card and wallet ids go
 * into the same bean, and the card verification activity is opened. Its result finishes the host
 * activity, while the error dialog's retry button resends mLastCreditCard.
 */
package br.com.bellalio.appstore.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.CardVerificationValueActivity;
import br.com.bellalio.appstore.constants.Constants;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.credcard.DialogErrorHandler;
import br.com.bellalio.appstore.credcard.ErrorHandlerClickListener;
import br.com.bellalio.appstore.credcard.FilterCreditCard;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.model.CreditCardBean;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.paymentCreditCard.PaymentCreditCardAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.CrashReportFacade;
import br.com.bellalio.appstore.util.Utils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AddCreditCardFragment extends BaseFragment implements TextWatcher {

    /**
     * Log tag passed to LogUtil.
     */
    private static final String TAG = AddCreditCardFragment.class.getSimpleName();

    /**
     * Inflated root, used for every findViewById lookup in loadViewComponents.
     */
    private View mView;
    private ViewGroup mContainer;

    private EditText mTextCardNumber;
    private EditText mTextMonth;
    private EditText mTextYear;
    /**
     * Besides showing the brand, this view's tag holds the drawable id chosen by the card-number
     * watcher, and editCardIsValid reads it back.
     */
    private ImageView mImageCardBrand;
    private Button mBtnConfirm;

    /**
     * Latest submitted call, kept so the progress dialog's cancel listener can cancel it.
     */
    private Call<String> mCallAddCreditCard;
    /**
     * Shown by contentRequest and dismissed first in every callback path.
     */
    private ProgressDialog progressDialog;

    /**
     * Bean built by buttonAction; the callback fills in its ids and the retry listener resubmits
     * it unchanged.
     */
    private CreditCardBean mLastCreditCard;

    /**
     * Created in loadListener and handed to each PaymentCreditCardCallback, whose error dialog
     * calls it to retry.
     */
    private ErrorHandlerClickListener mErrorHandlerClickListener;

    public static AddCreditCardFragment newInstance() {
        return new AddCreditCardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        this.mView = inflater.inflate(R.layout.appstore_fragment_add_credit_card, container, false);

        mContainer = (ViewGroup) this.mView.findViewById(R.id.container);

        // loadViewComponents must run first, since the listeners added next use the fields it
        // assigns.
        loadViewComponents();
        loadListener();

        return this.mView;
    }

    private void loadViewComponents() {
        mContainer.setVisibility(View.VISIBLE);

        mTextCardNumber = (EditText) mView.findViewById(R.id.fragCreditCard_edtCardNumber);
        mTextCardNumber.requestFocus();
        // Digit and spacing rules for the number are left to FilterCreditCard, not to the watcher
        // below.
        mTextCardNumber.setFilters(new InputFilter[]{new FilterCreditCard()});
        // One focus listener is shared by the three fields and tells them apart by view id.
        mTextCardNumber.setOnFocusChangeListener(editTextFocusListener);

        mTextMonth = (EditText) mView.findViewById(R.id.fragCreditCard_edtCardMonth);
        mTextYear = (EditText) mView.findViewById(R.id.fragCreditCard_edtCardYear);

        mTextMonth.setOnFocusChangeListener(editTextFocusListener);
        mTextYear.setOnFocusChangeListener(editTextFocusListener);

        mImageCardBrand = (ImageView) mView.findViewById(R.id.fragCreditCard_imgBrand);
        mBtnConfirm = (Button) mView.findViewById(R.id.fragCreditCard_btnConfirmCard);
    }

    private void loadListener() {

        mTextCardNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				mImageCardBrand.setVisibility(View.VISIBLE);

				// Spaces are stripped so the brand regexes see digits only, e.g. "4111 1111"
				// becomes "41111111".
				String card = s.toString().replace(" ", "");

				// The first matching pattern wins, in the order Elo, Master, Visa, Amex, Diners,
				// so if patterns overlap the order decides the brand.
				if (card.matches(Constants.REG_ELO)) {
					mImageCardBrand.setImageResource(R.drawable.appstore_ic_flag_elo);
					mImageCardBrand.setTag(R.drawable.appstore_ic_flag_elo);

				} else if (card.matches(Constants.REG_MASTER)) {
					mImageCardBrand.setImageResource(R.drawable.appstore_ic_flag_mastercard);
					mImageCardBrand.setTag(R.drawable.appstore_ic_flag_mastercard);

				} else if (card.matches(Constants.REG_VISA)) {
					mImageCardBrand.setImageResource(R.drawable.appstore_ic_flag_visa);
					mImageCardBrand.setTag(R.drawable.appstore_ic_flag_visa);

				} else if (card.matches(Constants.REG_AMEX)) {
					mImageCardBrand.setImageResource(R.drawable.appstore_ic_flag_amex);
					mImageCardBrand.setTag(R.drawable.appstore_ic_flag_amex);

                } else if (card.matches(Constants.REG_DINERS)) {
                    mImageCardBrand.setImageResource(R.drawable.appstore_ic_flag_diners);
                    mImageCardBrand.setTag(R.drawable.appstore_ic_flag_diners);

                } else {
					// The placeholder tag makes editCardIsValid return false, so an unrecognized
					// number keeps the button disabled.
					mImageCardBrand.setImageResource(R.drawable.appstore_ic_flag_placeholder);
					mImageCardBrand.setTag(R.drawable.appstore_ic_flag_placeholder);

				}

                // Forwarded only after the tag is set, so the button state computed in
                // onTextChanged sees the new brand.
                AddCreditCardFragment.this.onTextChanged(s, start, before, count);

			}

				@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AddCreditCardFragment.this.beforeTextChanged(s, start, count, after);
			}

			@Override
			public void afterTextChanged(Editable s) {
                AddCreditCardFragment.this.afterTextChanged(s);
			}
		});
        mTextMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AddCreditCardFragment.this.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AddCreditCardFragment.this.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Moves focus to the year once a two-character month between 1 and 12 is typed,
                // e.g. "07" jumps and "13" stays; non-numeric text is logged.
                if (text != null && text.length() == 2) {
                    try {
                        int month = Integer.parseInt(text);
                        if (month >= 1 && month <= 12) {
                            mTextYear.requestFocus();
                        }
                    } catch (Exception e) {
                        LogUtil.error(TAG, "M\u00eas inv\u00e1lido", e);
                    }
                }

                AddCreditCardFragment.this.afterTextChanged(s);
                // Rechecks the full expiry on each month edit, after the base handler has run.
                revalidDate();
            }
        });
        mTextYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AddCreditCardFragment.this.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AddCreditCardFragment.this.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                AddCreditCardFragment.this.afterTextChanged(s);
                // Same expiry recheck as the month field, so editing either side clears or sets
                // both errors.
                revalidDate();
            }
        });
        mTextYear.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Pressing the keyboard's Go action submits only when the same check that enables
                // the button passes; returning false leaves default handling in place.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (enableConfirmButton()) {
                        buttonAction();
                    }
                }

                return false;
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    buttonAction();
			}
		});

        // Retry resends the bean from the last submit, not the current field contents.
        mErrorHandlerClickListener = new ErrorHandlerClickListener() {
            @Override
            public void onButtonClick() {
                contentRequest(mLastCreditCard);
            }
        };
    }

    /**
     * Runs only once both fields hold at least two characters, then sets the error on both fields
     * or clears it from both together.
     */
    private void revalidDate() {
        if (mTextMonth.getText().toString().length() > 1 && mTextYear.getText().toString().length() > 1) {
            if (!editValidityIsValid()) {
                Utils.setEditTextError(mTextMonth, "Data inv\u00e1lida");
                Utils.setEditTextError(mTextYear, "Data inv\u00e1lida");
            }
            else {
                Utils.setEditTextError(mTextMonth, null);
                Utils.setEditTextError(mTextYear, null);
            }
        }
    }

    View.OnFocusChangeListener editTextFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText edt = (EditText) v;

            // Validation runs only when a non-empty field loses focus; an empty field is never
            // flagged.
            if (!hasFocus && edt.getText().toString().length() > 0) {
                if (v.getId() == R.id.fragCreditCard_edtCardNumber) {
                    if (!editCardIsValid()) {
                        Utils.setEditTextError(edt, "n\u00famero do cart\u00e3o inv\u00e1lido");
                        // Hiding the brand icon marks the number as rejected alongside the error
                        // text.
                        mImageCardBrand.setVisibility(View.GONE);
                    }
                }
                // se mes e ano estiverem preenchidos
                else if ((v.getId() == R.id.fragCreditCard_edtCardMonth || v.getId() == R.id.fragCreditCard_edtCardYear)
                         && mTextMonth.getText().toString().length() > 0 && mTextYear.getText().toString().length() > 0) {
                    if (!editValidityIsValid()) {
                        Utils.setEditTextError(mTextMonth, "Data inv\u00e1lida");
                        Utils.setEditTextError(mTextYear, "Data inv\u00e1lida");
                    } else {
                        Utils.setEditTextError(mTextMonth, null);
                        Utils.setEditTextError(mTextYear, null);
                    }
                } else {
                    if (v.getId() == R.id.fragCreditCard_edtCardMonth) {
                        if (!editMonthIsValid()) {
                            Utils.setEditTextError(edt, "Mês inválido");
                        }
                    }
                    else if (v.getId() == R.id.fragCreditCard_edtCardYear) {
                        if (!editYearIsValid()) {
                            Utils.setEditTextError(edt, "Ano inválido");
                        }
                    }
                }

            }
        }
    };

    public void contentRequest(CreditCardBean creditCard) {
        // The call is stored before enqueueing so the cancel listener below can reach it.
        mCallAddCreditCard = new PaymentCreditCardAsyncRetrofitFacade().putAddCreditCard(creditCard);
        mCallAddCreditCard.enqueue(new PaymentCreditCardCallback(mActivity, mErrorHandlerClickListener));
        // The dialog is created with cancelable set to false, and its listener cancels the stored
        // call if cancellation happens and the call is still active.
        progressDialog = ProgressDialog.show(mActivity, "",
                getString(R.string.appstore_creditCard_dialogAddingCreditCard),
                true,
                false,
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mCallAddCreditCard != null && !mCallAddCreditCard.isCanceled()) {
                            mCallAddCreditCard.cancel();
                        }
                    }
                });
    }

    /**
     * Routes Retrofit outcomes: generic errors go to the DialogErrorHandler, whose dialog can call
     * the retry listener; success moves on to card verification.
     */
    private class PaymentCreditCardCallback extends DialogErrorHandler implements GenericCallback<String> {

        public PaymentCreditCardCallback(Activity activity, ErrorHandlerClickListener listener) {
            super(activity, listener);
        }

        @Override
        public void onGenericError(Response<String> response) {
            // Dismissed before delegating so the error dialog is not shown under the progress
            // dialog.
            progressDialog.dismiss();
            super.onError(response);
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            progressDialog.dismiss();
            if (response != null) {
                try {
                    // optString returns an empty string when a key is absent, so a body without
                    // "ccId" or "walletId" still leads to verification with empty ids.
                    final JSONObject cardResponse = new JSONObject(response.body());

                    mLastCreditCard.setCardId(cardResponse.optString("ccId"));
                    mLastCreditCard.setWalletId(cardResponse.optString("walletId"));

                    Intent it = new Intent(getActivity(), CardVerificationValueActivity.class);
                    it.putExtra("creditCardBean", mLastCreditCard);
                    // Started from the fragment so the result returns to this fragment's
                    // onActivityResult.
                    startActivityForResult(it, RequestCode.CARD_VERIFICATION_VALUE);

                } catch (JSONException e) {
                    // A body that is not a JSON object is logged and reported, and the user stays
                    // on this screen.
                    LogUtil.error(TAG, "Erro ao parsear os dados", e);
                    CrashReportFacade.getInstance().logException("Error during json parse", e);
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // A transport failure only closes the progress dialog; no error dialog or retry is
            // offered here.
            progressDialog.dismiss();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the verification request is handled; any other result code leaves this screen open.
        if (requestCode == RequestCode.CARD_VERIFICATION_VALUE) {

            if (resultCode == ResultCodes.SUCCESS) {
                mActivity.setResult(3541);
                mActivity.setResult(ResultCodes.SUCCESS);
                // Finishing hands the SUCCESS result back to whatever started the host activity.
                mActivity.finish();
            }

            else if (resultCode == ResultCodes.GENERIC_ERROR) {
                mActivity.setResult(ResultCodes.GENERIC_ERROR);
                mActivity.finish();
            }
        }
    }

    @Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change in any of the three fields recomputes whether the button is enabled.
        mBtnConfirm.setEnabled(enableConfirmButton());
	}
	@Override
	public void afterTextChanged(Editable s) {
	}

    private boolean enableConfirmButton() {
        // Shared by the button state and the keyboard Go action, so both enforce the same rules.
        return editCardIsValid() && editValidityIsValid();
    }

    private boolean editCardIsValid() {
        // Requires at least 13 digits once spaces are removed and a brand other than the
        // placeholder, e.g. 12 Visa digits fail.
        return mTextCardNumber.getText().toString().replace(" ", "").length() >= 13
                && (int) mImageCardBrand.getTag() != R.drawable.appstore_ic_flag_placeholder;
    }

    /**
     * Needs exactly two characters; "01" to "12" map to 0 to 11, so "7" or "00" return false.
     */
    private boolean editMonthIsValid() {
        if(mTextMonth.getText().toString().length() == 2) {
            try {
                int month = Integer.parseInt(mTextMonth.getText().toString()) - 1;
                if (month <= 11 && month >= 0) {
                    return true;
                }
            } catch (NumberFormatException ignore) {
                return false;
            }
        }

        return false;
    }

    private boolean editYearIsValid() {
        if(mTextYear.getText().length() == 2) {
            int currYear = Calendar.getInstance().get(Calendar.YEAR);
            try {
                // Two-digit years are read as 2000 plus the value and must be strictly after the
                // current year, so the current year's own two digits fail this field-only check.
                int year = Integer.parseInt(mTextYear.getText().toString()) + 2000;
                if (year > currYear) {
                    return true;
                }
            } catch (NumberFormatException ignore) {
                return false;
            }
        }

        return false;
    }

    /**
     * Both fields must hold exactly two characters; the month is made zero-based to compare with
     * Calendar.MONTH, which counts January as 0.
     */
    private boolean editValidityIsValid() {
        if(mTextMonth.getText().toString().length() == 2
                && mTextYear.getText().length() == 2) {
            int currYear = Calendar.getInstance().get(Calendar.YEAR);
            int currMonth = Calendar.getInstance().get(Calendar.MONTH);
            try {
                int year = Integer.parseInt(mTextYear.getText().toString()) + 2000;
                int month = Integer.parseInt(mTextMonth.getText().toString()) - 1;
                if (month <= 11 && month >= 0) {
                    if (year > currYear) {
                        return true;
                    } else {
                        // Within the current year the expiry month may equal the current month: in
                        // March (MONTH 2), "03" gives 2 and passes while "02" gives 1 and fails.
                        if (year == currYear && month >= currMonth)
                            return true;
                    }
                }
            } catch (NumberFormatException ignore) {
                return false;
            }
        }

        return false;
    }

    public void buttonAction() {
        // A new bean on each submit, replacing the one the retry listener and callback use.
        mLastCreditCard = new CreditCardBean();

        mLastCreditCard.setNumber(mTextCardNumber.getText().toString().replace(" ", ""));
        // The last four digits are stored only when the number has at least four, e.g.
        // "4111111111111111" gives "1111".
        if (mLastCreditCard.getNumber().length() - 4 >= 0) {
            mLastCreditCard.setLastNumbers(mLastCreditCard.getNumber().substring(mLastCreditCard.getNumber().length() - 4));
        }

        // Repeats the watcher's regex order, so the stored brand matches the icon shown; with no
        // match the brand is an empty string.
        if (mLastCreditCard.getNumber().matches(Constants.REG_ELO)) {
            mLastCreditCard.setBrand(Constants.CREDIT_CARD_KEY_ELO);
        } else if (mLastCreditCard.getNumber().matches(Constants.REG_MASTER)) {
            mLastCreditCard.setBrand(Constants.CREDIT_CARD_KEY_MASTER);
        } else if (mLastCreditCard.getNumber().matches(Constants.REG_VISA)) {
            mLastCreditCard.setBrand(Constants.CREDIT_CARD_KEY_VISA);
        } else if (mLastCreditCard.getNumber().matches(Constants.REG_AMEX)) {
            mLastCreditCard.setBrand(Constants.CREDIT_CARD_KEY_AMEX);
        } else if (mLastCreditCard.getNumber().matches(Constants.REG_DINERS)) {
            mLastCreditCard.setBrand(Constants.CREDIT_CARD_KEY_DINERS);
        } else {
            mLastCreditCard.setBrand("");
        }

        // Month and year are stored as typed, 1 to 12 and the two-digit year without the 2000
        // offset used in validation.
        mLastCreditCard.setMonth(Integer.parseInt(mTextMonth.getText().toString()));
        mLastCreditCard.setYear(Integer.parseInt(mTextYear.getText().toString()));

        contentRequest(mLastCreditCard);
    }
}
