/*
 * Shows the user's saved credit cards fetched from a remote service, and lets them choose a card
 * or register a new one. Each resume hides the content, enqueues a Retrofit call for the card list
 * and shows a cancelable progress dialog. The callback dismisses the dialog and either draws the
 * list through drawList or shows a no-connection or generic error through the AppFragment helper.
 * Tapping a non-default card opens CardVerificationValueActivity, and the footer button opens
 * AddCreditCardActivity. onActivityResult stores a returned card in the cached home data and
 * finishes the host activity with the same result code.
 */
package br.com.bellalio.appstore.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.activity.AddCreditCardActivity;
import br.com.bellalio.appstore.activity.CardVerificationValueActivity;
import br.com.bellalio.appstore.constants.Constants;
import br.com.bellalio.appstore.constants.RequestCode;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.credcard.ErrorHandlerClickListener;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.fragment.api.AppFragment;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.model.CreditCardBean;
import br.com.bellalio.appstore.model.CreditCardListResponseBean;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.HttpCons;
import br.com.bellalio.appstore.service.retrofit.paymentCreditCard.PaymentCreditCardAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.Utils;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by an activity whose layout contains scroll_container and paymentContainer, since
 * those views are looked up on the activity rather than on this fragment's view.
 */
public class PaymentCreditCardFragment extends BaseFragment {

	protected static final String TAG = PaymentCreditCardFragment.class.getSimpleName();

	private TextView mTextFooter;

	private AppFragment mAppFragment;

	private TextView mTextMyCreditCardInfo;

	private View mMyCreditCardDivider;

	private View mViewContentMain;

	private TableLayout mCreditCardListContainer;

	/**
	 * The request in flight, kept so the progress dialog's cancel listener can abort it; each
	 * contentRequest replaces it.
	 */
	private Call<CreditCardListResponseBean> mCallCreditCardList;

	/**
	 * Recreated by every contentRequest and dismissed by each callback path.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Latest list from the server, null until the first successful response; drawList reads it.
	 */
	private List<CreditCardBean> mListCreditCard;

	private TableRow mCreditCardTableHeader;

	private ErrorHandlerClickListener mErrorHandlerClickListener;

	/**
	 * Cached home data read in onCreateView; onActivityResult writes the newly chosen default card
	 * into its first subscription.
	 */
	private HomeBean mHomeBean;

	public static PaymentCreditCardFragment newInstance() {
		return new PaymentCreditCardFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(final LayoutInflater pInflater, final ViewGroup pContainer, Bundle savedInstanceState) {
		View rootView = pInflater.inflate(R.layout.appstore_fragment_my_credit_card, pContainer, false);

		this.mHomeBean = AppStoreApplication.getInstance().provideHomeRepository().recoverHome();

		// Must run before loadListener, because loadListener calls into mAppFragment, which is
		// created here.
		loadViewComponents(rootView);

		loadListener();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the list is fetched again when returning from the add or
		// verification screens with a result that does not finish the activity.
		contentRequest();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1987: alter credit card, 3541: register credit card
		if (requestCode == RequestCode.CARD_VERIFICATION_VALUE || requestCode == RequestCode.ADD_CREDIT_CARD){

			// Any other result code, such as the user backing out, leaves this screen open and
			// onResume reloads the list.
			if (resultCode == ResultCodes.SUCCESS) {
				if (data != null){
					// Only the first subscription gets the card; with no user or no subscriptions
					// the update is skipped but the activity still finishes with SUCCESS.
					if (this.mHomeBean.user != null && this.mHomeBean.user.subscriptionList != null && this.mHomeBean.user.subscriptionList.size() > 0) {

						this.mHomeBean.user.subscriptionList.get(0).creditCardDefault = (CreditCardBean) data.getSerializableExtra("extra_result_cvv");
					}
				}
				
				mActivity.setResult(ResultCodes.SUCCESS);
				mActivity.finish();
	
			} else if (resultCode == ResultCodes.GENERIC_ERROR){
				mActivity.setResult(ResultCodes.GENERIC_ERROR);
				mActivity.finish();
			}
		}
	}

	private void loadViewComponents(View rootView) {
		mViewContentMain = rootView.findViewById(R.id.fragMyCreditCard_contentMain);

		mMyCreditCardDivider = rootView.findViewById(R.id.fragMyCreditCard_divider);

		mTextMyCreditCardInfo = (TextView) rootView.findViewById(R.id.fragMyCreditCard_textInfo);

		mTextFooter = (TextView) rootView.findViewById(R.id.fragMyCreditCard_textFooter);

		mCreditCardListContainer = (TableLayout) rootView.findViewById(R.id.fragMyCreditCard_contentCreditCard);

		mCreditCardTableHeader = (TableRow) rootView.findViewById(R.id.appstore_credit_card_table_header);

		// Needs getActivity() to be non-null, so this only works once the fragment is attached, as
		// it is during onCreateView.
		mAppFragment = new AppFragment(getActivity().findViewById(R.id.scroll_container), getActivity()
				.findViewById(R.id.paymentContainer));

	}

	private void loadListener() {
		this.mErrorHandlerClickListener = new ErrorHandlerClickListener() {

			@Override
			public void onButtonClick() {
				contentRequest();
			}
		};

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				contentRequest();
			}
		};

		// The error view's retry button repeats the whole request.
		mAppFragment.setErrorButtonOnClickListener(onClickListener);
	}

	private void contentRequest() {
		// Content stays hidden until drawList makes it visible after a successful response.
		mViewContentMain.setVisibility(View.GONE);

		this.mCallCreditCardList = new PaymentCreditCardAsyncRetrofitFacade().getCreditCardList();
		mCallCreditCardList.enqueue(getCallback());

		// Indeterminate and cancelable with back; canceling aborts the pending call if it is still
		// running and shows the generic error view.
		progressDialog = ProgressDialog.show(mActivity, "", getString(R.string.appstore_myCreditCard_dialogFindCreditCard), true, true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (mCallCreditCardList != null && !mCallCreditCardList.isCanceled()){
							mCallCreditCardList.cancel();
						}

						mAppFragment.showGenericError();
					}
				});
		// Touching outside cannot dismiss the dialog, so the back key is the only way to cancel
		// it.
		progressDialog.setCanceledOnTouchOutside(false);
	}

	private void addCreditcardListViewFooter() {

		int padding = (int) getResources().getDimension(R.dimen.appstore_default_horizontal_margin);

		Button button = new Button(mActivity);

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		buttonLayoutParams.topMargin = buttonLayoutParams.bottomMargin = (int) getResources().getDimension(
				R.dimen.appstore_default_vertical_margin);

		button.setText(mActivity.getString(R.string.appstore_myCreditCard_textAddCreditCard));

		// The minimum height of 60 dp is converted to pixels because setMinHeight takes pixels.
		button.setMinHeight((int) Utils.dipToPixels(mActivity.getApplicationContext(), 60));

		button.setPadding(padding, padding, padding, padding);

		button.setGravity(Gravity.CENTER);

		if (Utils.isLayoutSizeAtLeast(mActivity.getApplicationContext(), Configuration.SCREENLAYOUT_SIZE_NORMAL)) {
			button.setTextSize(Utils.pixelsToDip(mActivity, getResources().getDimension(R.dimen.appstore_textSize_large)));
		} else {
			button.setTextSize(Utils.pixelsToDip(mActivity, getResources().getDimension(R.dimen.appstore_textSize_large)));
		}

		button.setBackgroundResource(R.drawable.appstore_selector_btn_section);

		// The style is applied before setTextColor so the explicit color overrides whatever color
		// the style sets.
		button.setTextAppearance(mActivity, R.style.AppStore_Button_Theme_Light);

		button.setTextColor(mActivity.getResources().getColor(R.color.appstore_textView_primary));

		// drawList finds the button by this tag to remove it before adding a fresh one.
		button.setTag("footer");

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startRegisterCreditCard();
			}
		});

		// Appended after the card rows, so the button appears last in the table.
		mCreditCardListContainer.addView(button);
	}

	private void alterCreditCard(CreditCardBean pCreditCardBean) {

		Intent intent = new Intent(mActivity, CardVerificationValueActivity.class);

		intent.putExtra("creditCardBean", pCreditCardBean);

		// The outcome arrives in onActivityResult under CARD_VERIFICATION_VALUE.
		startActivityForResult(intent, RequestCode.CARD_VERIFICATION_VALUE);

	}

	private void startRegisterCreditCard() {
		startActivityForResult(new Intent(mActivity, AddCreditCardActivity.class), RequestCode.ADD_CREDIT_CARD);
	}

	private void drawList() {
		// The response can arrive after the fragment has detached; drawing is skipped in that
		// case.
		if(mActivity == null)
			return;
		
		mViewContentMain.setVisibility(View.VISIBLE);

		mMyCreditCardDivider.setVisibility(View.VISIBLE);

		// paymentContainer belongs to the activity's layout, so it is checked for null before
		// being shown.
		if (getActivity() != null &&  getActivity().findViewById(R.id.paymentContainer) != null){
			getActivity().findViewById(R.id.paymentContainer).setVisibility(View.VISIBLE);
		}

		mAppFragment.hideProgressView();

		// With at least one card the header is shown and the empty-state info text hidden; with a
		// null or empty list the info text is shown instead.
		if (this.mListCreditCard != null && this.mListCreditCard.size() > 0) {

			mCreditCardTableHeader.setVisibility(View.VISIBLE);

			mTextMyCreditCardInfo.setVisibility(View.GONE);

			mTextFooter.setText(getString(R.string.appstore_myCreditCard_textInfoHasCard));

		} else {

			mTextMyCreditCardInfo.setVisibility(View.VISIBLE);

			mCreditCardTableHeader.setVisibility(View.GONE);
		}

		LayoutInflater layoutInflater = LayoutInflater.from(mActivity);

		if (this.mListCreditCard != null) {
			for (final CreditCardBean creditCardBean : this.mListCreditCard) {


				ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.appstore_comp_my_credit_card_item, mCreditCardListContainer,
						false);

				ViewFlipper viewFlipperSelect = (ViewFlipper) viewGroup.findViewById(R.id.compManagerCreditCard_vpSelect);

				// Rows are tagged with the card id, so a card whose row is already in the table is
				// not added again when the list is redrawn after a later request.
				if (mCreditCardListContainer.findViewWithTag(creditCardBean.getCardId()) == null) {

					viewGroup.setTag(creditCardBean.getCardId());

					ImageView imageViewFlag = (ImageView) viewGroup.findViewById(R.id.compManagerCreditCard_imgFlag);

					TextView textViewNumberCard = (TextView) viewGroup.findViewById(R.id.compManagerCreditCard_textCardNumber);

					setFlagCardCredit(imageViewFlag, creditCardBean);

					setTextCardNumber(textViewNumberCard, creditCardBean);

					viewGroup.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							// Tapping the current default card does nothing; only other cards lead
							// to the verification screen.
							if (!creditCardBean.isCardDefault()){

								alterCreditCard(creditCardBean);
							}
						}
					});

					mCreditCardListContainer.addView(viewGroup);
				}

				// Flipper child 1 marks the default card and child 0 every other card.
				if (creditCardBean.isCardDefault()) {
					viewFlipperSelect.setDisplayedChild(1);
				} else {
					viewFlipperSelect.setDisplayedChild(0);
				}

				viewGroup.requestLayout();

			}
		}

		// Removing and re-adding keeps the button after any rows added in this pass.
		View buttonAddCreditCard = mCreditCardListContainer.findViewWithTag("footer");

		if (buttonAddCreditCard != null) {
			mCreditCardListContainer.removeView(buttonAddCreditCard);
		}

		// The add button appears only while fewer than four cards exist: with 3 cards it is shown,
		// with 4 it is not, and a null list also shows it.
		if (this.mListCreditCard == null || this.mListCreditCard.size() < 4) {
			addCreditcardListViewFooter();
		}
	}

	private void setTextCardNumber(TextView textViewNumberCard, CreditCardBean creditCardBean) {
		Utils.isLayoutSizeAtLeast(getActivity().getApplicationContext(), Configuration.SCREENLAYOUT_SIZE_NORMAL);

		textViewNumberCard.setText(creditCardBean.getLastNumbers());
	}

	private void setFlagCardCredit(ImageView pImageViewBrand, CreditCardBean pCreditCardBean) {
		// Brand is compared case-insensitively against the Constants keys and must be non-null; an
		// unmatched brand gets the placeholder image.
		if (pCreditCardBean.getBrand().equalsIgnoreCase(Constants.CREDIT_CARD_KEY_MASTER)) {
			pImageViewBrand.setImageResource(R.drawable.appstore_ic_flag_mastercard);

		} else if (pCreditCardBean.getBrand().equalsIgnoreCase(Constants.CREDIT_CARD_KEY_ELO)) {
			pImageViewBrand.setImageResource(R.drawable.appstore_ic_flag_elo);

		} else if (pCreditCardBean.getBrand().equalsIgnoreCase(Constants.CREDIT_CARD_KEY_VISA)) {
			pImageViewBrand.setImageResource(R.drawable.appstore_ic_flag_visa);

		} else if (pCreditCardBean.getBrand().equalsIgnoreCase(Constants.CREDIT_CARD_KEY_AMEX)) {
			pImageViewBrand.setImageResource(R.drawable.appstore_ic_flag_amex);

		} else if (pCreditCardBean.getBrand().equalsIgnoreCase(Constants.CREDIT_CARD_KEY_DINERS)) {
			pImageViewBrand.setImageResource(R.drawable.appstore_ic_flag_diners);

		} else {
			pImageViewBrand.setImageResource(R.drawable.appstore_ic_flag_placeholder);
		}

		mCreditCardListContainer.requestLayout();

		mCreditCardListContainer.invalidate();
	}

	private Callback<CreditCardListResponseBean> getCallback() {
		return new GenericCallback<CreditCardListResponseBean>() {

			@Override
			public void onGenericError(Response<CreditCardListResponseBean> pResponse) {
				// The dialog is dismissed before an error view is chosen from the response code.
				progressDialog.dismiss();

				// -1001: no network connection
				if (pResponse.code() == HttpCons.HTTP_CONECTION_OUT) {
					mAppFragment.showNoConnectioError();
				} else {
					mAppFragment.showGenericError();
				}
			}

			@Override
			public void onResponse(final Call<CreditCardListResponseBean> call, final Response<CreditCardListResponseBean> pResponse) {
				if (pResponse.isSuccessful()) {
					progressDialog.dismiss();

					final CreditCardListResponseBean creditCardListResponseBean = pResponse.body();

					// A successful response is expected to carry a body; its list may itself be
					// null, which drawList treats as empty.
					mListCreditCard = creditCardListResponseBean.creditCardList;

					drawList();

				} else {
					// Non-2xx responses take the same path as other generic errors.
					onGenericError(pResponse);
				}

			}

			@Override
			public void onFailure(final Call<CreditCardListResponseBean> call, final Throwable pThrowable) {
				progressDialog.dismiss();

				// The request URL and throwable are both written to the local log and reported to
				// Crashlytics before the error view is chosen.
				LogUtil.error(TAG, "Erro ao executar chamada na url: " + call.request().url() +  "Erro :" + pThrowable.getMessage());

				Crashlytics.logException(new AppStoreException("Erro ao executar chamada na url: " + call.request().url(), pThrowable));

				// IOException, raised for network-level failures, maps to the no-connection view;
				// every other throwable shows the generic error.
				if (pThrowable instanceof IOException) {
					mAppFragment.showNoConnectioError();
				} else {
					// other error internal server, etc
					mAppFragment.showGenericError();
				}
			}
		};
	}
}
