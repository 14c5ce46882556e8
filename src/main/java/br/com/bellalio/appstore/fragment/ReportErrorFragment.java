/*
 * Shows a list of report-error options fetched through the help-center cache facade and lets the
 * user pick one. It then posts the chosen option with an email, a comment, the SDK level and an
 * MSISDN or IMEI through the report facade. onCreateView finds the views, wires the send button,
 * and either restores the option list from the saved bundle or requests it. getCachedCallback
 * stores the list in mCenter, and drawList turns it into rows. Each row's ReportErrorClickListener
 * moves the checkmark and copies that row's option and code into fields the send handler reads.
 * After a submission ends, the form is hidden and a success or error message shows in its place.
 */
package br.com.bellalio.appstore.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.prinevo.utils.DialogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.model.HelpCenterBean;
import br.com.bellalio.appstore.model.ReportErrorBean;
import br.com.bellalio.appstore.service.retrofit.CacheCallback;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.helpCenter.HelpCenterAsyncRetrofitCacheFacade;
import br.com.bellalio.appstore.service.retrofit.report.ReportAsyncRetrofitFacade;
import br.com.bellalio.appstore.util.Utils;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportErrorFragment extends BaseFragment {

	protected static final String TAG = HelpCenterFragment.class
			.getSimpleName();

	/**
	 * Root view inflated in onCreateView; every findViewById in loadViewComponents searches inside
	 * it, so it must be set before that method runs.
	 */
	private View mView;

	private Button mButton_send;
	private EditText mEditText_email;
	private EditText mEditText_comment;
	private TextView mTextView_question;
	private TextView mTextView_response;
	private ProgressDialog progressDialog;
	private LinearLayout mList;

	/**
	 * Form container and response container; each submission outcome hides the first and shows the
	 * second with a message, and nothing in this class shows the form again.
	 */
	private View mViewContent;
	private View mViewResponse;
	private ArrayAdapter mAdapter;

	/**
	 * Option list last received or restored; drawList reads its size and getValueOptionChecked
	 * reads entries by row index, so it must be the list the rows were drawn from.
	 */
	private HelpCenterBean mCenter;

	private Thread mThread;

	/**
	 * Option text and code of the picked row; both stay null until a row is clicked, and the send
	 * handler refuses to submit while either is null or empty.
	 */
	private String optionCheckedValue;
	private String optionCodeValue;

	/**
	 * Evaluated once when the fragment object is built; when true, the send handler reads the
	 * MSISDN again from the home data, otherwise it sends the device IMEI in that field.
	 */
	private boolean hasMSISDN = Utils.getMSISDN(AppStoreApplication
			.getInstance().provideHomeRepository()
			.recoverHome()) != null;

	public static ReportErrorFragment newInstance() {
		ReportErrorFragment frag = new ReportErrorFragment();
		return frag;
	}

	/**
	 * Row index whose checkbox was last marked; it starts at 0, so the first click resets row 0's
	 * image, which is already unchecked.
	 */
	private int lastClick = 0;

	/**
	 * Click handler bound to one row index, fixed when drawList creates the row.
	 */
	public class ReportErrorClickListener implements View.OnClickListener {

		private int position;

		public ReportErrorClickListener(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}

		/**
		 * Order matters: the old row is cleared before lastClick moves, and only then is the
		 * clicked row marked. Picking row 2 and then row 4 resets row 2's image, sets lastClick to
		 * 4, checks row 4 and copies entry 4's option and code.
		 */
		@Override
		public void onClick(View v) {
			actionItemClick(R.id.compreportErrorItem_imageView,
					position);
			markCheckBox(v, R.id.compreportErrorItem_imageView);
			getValueOptionChecked(getPosition());
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.appstore_fragment_report_error,
				container, false);

		// Views must be found before listeners are attached, since loadListeners uses
		// mButton_send.
		loadViewComponents();
		loadListeners();

		// When a saved option list exists it is restored from the bundle, so no new
		// request is made; otherwise it is fetched through the cache facade.
		if (savedInstanceState != null && savedInstanceState.containsKey("mCenter")) {
			mCenter = (HelpCenterBean) savedInstanceState.getSerializable("mCenter");
			drawList(mCenter);
		} else {
			contentRequest();
		}

		return mView;

	}

	public void loadViewComponents() {
		mButton_send = (Button) mView
				.findViewById(R.id.fragReportError_buttonSubmit);
		mList = (LinearLayout) mView
				.findViewById(R.id.fragReportError_ListReportError);
		mTextView_question = (TextView) mView
				.findViewById(R.id.fragReportError_textQuestion);
		mTextView_response = (TextView) mView
				.findViewById(R.id.fragReportError_textResponse);
		mEditText_email = (EditText) mView
				.findViewById(R.id.fragReportError_editTextEmail);
		mEditText_comment = (EditText) mView
				.findViewById(R.id.fragReportError_editTextComments);

		mViewContent = mView
				.findViewById(R.id.fragReportError_linearLayoutContent);
		mViewResponse = mView
				.findViewById(R.id.fragReportError_linearLayoutResponse);

	}

	/**
	 * The answer comes back through getCachedCallback, which stores the list in mCenter and draws
	 * it.
	 */
	private void contentRequest() {
		refreshActivity();

		new HelpCenterAsyncRetrofitCacheFacade()
				.getReportErrorOptionList(getCachedCallback());
	}

	/**
	 * Clears the checkmark on the previously picked row and records the new position; it does not
	 * mark the new row itself.
	 */
	private void actionItemClick(int viewId, int position) {
		cleanCheckBoxChecked(lastClick, viewId);
		lastClick = position;
	}

	/**
	 * Looks the row up by its child index in mList, which matches the option index because
	 * drawList adds rows in list order.
	 */
	private void cleanCheckBoxChecked(int position, int viewId) {
		ImageView v = (ImageView) mList.getChildAt(position).findViewById(
				viewId);
		v.setImageResource(R.drawable.appstore_img_reporterror_checkbox);
	}

	private void markCheckBox(View view, int viewId) {
		ImageView v = (ImageView) view.findViewById(viewId);
		v.setImageResource(R.drawable.appstore_img_reporterror_checkbox_checked);
	}

	/**
	 * Copies the option text and code of the entry at this row index from mCenter into the fields
	 * the send handler reads.
	 */
	private void getValueOptionChecked(int position) {
		optionCheckedValue = mCenter.getListItem().get(position).getOption();
		optionCodeValue = mCenter.getListItem().get(position).getCode();
	}

	private Callback<HelpCenterBean> getCallback() {

		return new GenericCallback<HelpCenterBean>() {

			@Override
			public void onGenericError(Response<HelpCenterBean> response) {
				progressDialog.dismiss();
				mViewContent.setVisibility(View.GONE);
				mViewResponse.setVisibility(View.VISIBLE);
				mTextView_response
						.setText(R.string.appstore_helpCenter_messageErrorResponse);
			}

			@Override
			public void onResponse(Call<HelpCenterBean> call,
					Response<HelpCenterBean> response) {
				if (response.isSuccessful()) {
					progressDialog.dismiss();
					mViewContent.setVisibility(View.GONE);
					mViewResponse.setVisibility(View.VISIBLE);
					mTextView_response
							.setText(R.string.appstore_helpCenter_messageSuccessResponse);
				} else {
					onGenericError(response);
				}
			}
			
			@Override
			public void onFailure(Call<HelpCenterBean> call, Throwable t) {
				Crashlytics.logException(new AppStoreException(
						"Erro ao executar chamada na url: " + call.request().url(), t));
			}
		};

	}
	
	/**
	 * Callback for the option list. A cached value and a successful response both replace mCenter,
	 * but rows are drawn only while the fragment has an activity; the stored list can still be
	 * saved by onSaveInstanceState.
	 */
	private CacheCallback<HelpCenterBean> getCachedCallback() {

		return new CacheCallback<HelpCenterBean>() {

			@Override
			public void onGenericError(Response<HelpCenterBean> response) {

			}

			@Override
			public void onCacheSuccess(HelpCenterBean value) {
	
				// A null cached value is ignored, keeping whatever list is already held.
				if (value != null) {
					mCenter = value;
					if (getActivity() != null) {
						drawList(mCenter);
					}
				
				}
			}

			@Override
			public void onResponse(Call<HelpCenterBean> call, Response<HelpCenterBean> response) {
				if (response.isSuccessful()) {
					mCenter = response.body();
					if (getActivity() != null) {
						drawList(mCenter);
					}
					
				} else {
					// onGenericError above does nothing, so an unsuccessful status leaves the
					// current rows as they are.
					onGenericError(response);
				}
			
				
			}

			// Transport failures are only logged with the request URL; no message is shown and the
			// rows stay as they are.
			@Override
			public void onFailure(Call<HelpCenterBean> call, Throwable t) {
				Crashlytics.logException(new AppStoreException(
						"Erro ao executar chamada na url: " + call.request().url(), t));
				
			}

		};

	}
	

	/**
	 * Callback for the report submission: each outcome dismisses the progress dialog and swaps the
	 * form for the response view, and only a successful HTTP status shows the success text.
	 */
	private Callback<String> getReportCallback() {

		return new GenericCallback<String>() {

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response.isSuccessful()) {
					progressDialog.dismiss();
					mViewContent.setVisibility(View.GONE);
					mViewResponse.setVisibility(View.VISIBLE);
					mTextView_response
							.setText(R.string.appstore_helpCenter_messageSuccessResponse);
				} else {
					onGenericError(response);
				}

			}
			
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				progressDialog.dismiss();
				mViewContent.setVisibility(View.GONE);
				mViewResponse.setVisibility(View.VISIBLE);
				mTextView_response
						.setText(R.string.appstore_helpCenter_messageErrorResponse);
			}
			
			@Override
			public void onGenericError(Response<String> response) {
				progressDialog.dismiss();
				mViewContent.setVisibility(View.GONE);
				mViewResponse.setVisibility(View.VISIBLE);
				mTextView_response
						.setText(R.string.appstore_helpCenter_messageErrorResponse);
			}
		};

	}

	/**
	 * Checks run in this order, and the first one that fails shows its dialog and stops: option
	 * picked, email non-empty and valid, comment non-empty, active network present. For example,
	 * with an option picked and a valid email but an empty comment, the empty-comment dialog shows
	 * and focus returns to the comment field.
	 */
	public void loadListeners() {
		mButton_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String option = optionCodeValue;
				String optionValue = optionCheckedValue;
				String suggestion = mEditText_comment.getText().toString();
				String email = mEditText_email.getText().toString();
				
				String msisdn = hasMSISDN ? Utils.getMSISDN(AppStoreApplication.getInstance().provideHomeRepository().recoverHome()):
					AppStoreApplication.getInstance().provideDeviceDataVO().getImei();
				
				// API level of the device as a string, sent with the report.
				String sdkRelease = Build.VERSION.SDK;

				// The keyboard is hidden before any dialog or submission, using the comment
				// field's window token.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						mEditText_comment.getWindowToken(), 0);

				ConnectivityManager dataManager;
				dataManager = (ConnectivityManager) mActivity
						.getSystemService(Activity.CONNECTIVITY_SERVICE);
				// Null means there is no active network; that case is checked only after the form
				// passes the other checks.
				NetworkInfo networkInfo = dataManager.getActiveNetworkInfo();

				if (option == null || option.isEmpty() || optionValue == null || optionValue.isEmpty()) {
					DialogUtil.showAlertDialog(
							mActivity,
							getString(R.string.appstore_erroMsg_dialogRequiredField),
							getString(R.string.appstore_erroMsg_dialogOptionInvalid),
							"Ok", true, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
				} else if (!email.isEmpty() && Utils.validateEmailAddress(email)) {
					if (suggestion.isEmpty()) {
						DialogUtil.showAlertDialog(
								mActivity,
								getString(R.string.appstore_erroMsg_dialogRequiredField),
								getString(R.string.appstore_erroMsg_dialogEmptycomment),
								"Ok", true, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										mEditText_comment.requestFocus();
									}
								}).show();

					} else {

						if (networkInfo == null) {
							DialogUtil.showAlertDialog(
									mActivity,
									"Erro",
									getString(R.string.appstore_erroMsg_dialogNoConnection),
									"Ok", true,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											mEditText_comment.requestFocus();
										}
									}).show();
						} else {
							ReportErrorBean params = new ReportErrorBean(
									optionValue, suggestion, email,
									sdkRelease, msisdn, option);
							// The request is queued first and the progress dialog is shown right
							// after; the report callback dismisses that dialog when the call ends.
							final Call<String> call = new ReportAsyncRetrofitFacade()
									.postSubmitReportError(params);
							call.enqueue(getReportCallback());
							progressDialog = ProgressDialog.show(
									mActivity,
									"",
									getString(R.string.appstore_suggestion_dialogSubmitMessage),
									true, false, new DialogInterface.OnCancelListener() {

										// Cancels the request if the dialog is cancelled while the
										// call has run and is not already cancelled.
										@Override
										public void onCancel(
												DialogInterface dialog) {
											if (call.isExecuted()
													&& !call.isCanceled()) {
												call.cancel();
											}
										}
									});
						}
					}
				} else {
					DialogUtil.showAlertDialog(
							mActivity,
							getString(R.string.appstore_erroMsg_dialogRequiredField),
							getString(R.string.appstore_erroMsg_dialogEmailInvalid),
							"Ok", true, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									mEditText_email.requestFocus();
								}
							}).show();
				}

			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only a loaded list is saved; when it is null the next onCreateView sees no key and
		// requests the list again.
		if (mCenter != null)
			outState.putSerializable("mCenter", mCenter);
		super.onSaveInstanceState(outState);
	}



	/**
	 * Builds one row per option in mList, replacing the rows drawn before (a cache hit is followed
	 * by the network answer). Row count and labels come from mCenter while text comes from the
	 * helpCenter argument; callers pass the same object.
	 */
	private void drawList(HelpCenterBean helpCenter) {
		mTextView_question
				.setText(getString(R.string.appstore_reportError_textQuestion));

		// Without an attached activity or a held list, no rows are drawn.
		if (mActivity != null && mCenter != null) {
			mList.removeAllViews();
			for (int i = 0; i < mCenter.getListItem().size(); i++) {
				View v = mActivity.getLayoutInflater().inflate(
						R.layout.appstore_comp_reporterrorlist_item, null);
				TextView text = (TextView) v
						.findViewById(R.id.compReportErrorItem_textTitle);
				ImageView image = (ImageView) v
						.findViewById(R.id.compreportErrorItem_imageView);

				text.setText(helpCenter.getListItem().get(i).getOption());
				image.setImageResource(R.drawable.appstore_img_reporterror_checkbox);
				// The last row hides its divider: with three options, rows 0 and 1 keep it and row
				// 2 does not.
				if (i == mCenter.getListItem().size() - 1) {
					v.findViewById(R.id.compreportErrorItem_dividerItem)
							.setVisibility(View.GONE);
				}
				v.setOnClickListener(new ReportErrorClickListener(i));
				mList.addView(v);
			}
		}

	}
}
