/*
 * Shows a form for a free-text suggestion and an email, and posts them with the SDK level and an
 * MSISDN or IMEI through the suggestion facade. onCreateView finds the views and wires the send
 * button. The button handler validates the inputs, queues the request and shows a progress dialog.
 * getCallback then dismisses that dialog and replaces the form with a success or error message.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.prinevo.utils.DialogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.exception.AppStoreException;
import br.com.bellalio.appstore.fragment.api.BaseFragment;
import br.com.bellalio.appstore.model.SuggestionBean;
import br.com.bellalio.appstore.service.retrofit.GenericCallback;
import br.com.bellalio.appstore.service.retrofit.suggestion.SuggestionAsyncretrofitFacade;
import br.com.bellalio.appstore.util.Utils;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuggestionFragment extends BaseFragment {

	protected static final String TAG = HelpCenterFragment.class
			.getSimpleName();

	private ProgressDialog progressDialog;
	
	private View mView;

	/**
	 * Form container and response container; every submission outcome hides the first and shows
	 * the second.
	 */
	private View mViewContent;

	private View mViewResponse;

	EditText mEditText_suggestion;

	EditText mEditText_email;

	Button mButton_send;

	TextView mTextView_response;
	
	/**
	 * Evaluated once at construction; when true, the send handler reads the MSISDN again,
	 * otherwise it sends the device IMEI in its place.
	 */
	private boolean hasMSISDN = Utils.getMSISDN(AppStoreApplication
			.getInstance().provideHomeRepository()
			.recoverHome()) != null;
	
	public static SuggestionFragment newInstance() {
		SuggestionFragment frag = new SuggestionFragment();

		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.appstore_fragment_suggestion,
				container, false);
		
		// Views are found before the listener is attached, because loadListeners uses mButton_send
		// and the callbacks use the other view fields.
		loadViewComponents();
		loadListeners();
		
		return mView;

	}

	private void loadViewComponents() {
		mEditText_suggestion = (EditText) mView
				.findViewById(R.id.fragSuggestion_editTextComments);

		mEditText_email = (EditText) mView
				.findViewById(R.id.fragSuggestion_editTextEmail);

		mTextView_response = (TextView) mView
				.findViewById(R.id.fragSuggestion_textResponse);

		mButton_send = (Button) mView
				.findViewById(R.id.fragSuggestion_buttonSubmit);

		mViewContent = mView
				.findViewById(R.id.fragSuggestion_linearLayoutContent);
		mViewResponse = mView
				.findViewById(R.id.fragSuggestion_linearLayoutResponse);
	}

	/**
	 * Request callback: each outcome dismisses the progress dialog and swaps the form for the
	 * response view; only a successful HTTP status shows the success text.
	 */
	private Callback<String> getCallback() {
		return new GenericCallback<String>() {

			@Override
			public void onGenericError(Response<String> response) {
				progressDialog.dismiss();
				mViewContent.setVisibility(View.GONE);
				mViewResponse.setVisibility(View.VISIBLE);
				mTextView_response
						.setText(R.string.appstore_helpCenter_messageErrorResponse);
			}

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

			// Transport failures are logged with the request URL before the same error message is
			// shown.
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				
				Crashlytics.logException(new AppStoreException(
						"Erro ao executar chamada na url: " + call.request().url(), t));

				progressDialog.dismiss();
				mViewContent.setVisibility(View.GONE);
				mViewResponse.setVisibility(View.VISIBLE);
				mTextView_response
						.setText(R.string.appstore_helpCenter_messageErrorResponse);
			}
		};

	}

	/**
	 * Checks run in order, and the first one that fails shows its dialog: suggestion non-empty,
	 * email non-empty and valid, active network present. For example, a filled suggestion with an
	 * empty email shows the invalid-email dialog and moves focus to the email field.
	 */
	private void loadListeners() {
		mButton_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String textSuggestion = mEditText_suggestion.getText()
						.toString();
				String email = mEditText_email.getText().toString();
				// API level as a string, sent in the suggestion.
				String sdk = Build.VERSION.SDK;
				String msisdn = hasMSISDN ? Utils.getMSISDN(AppStoreApplication.getInstance().provideHomeRepository().recoverHome()):
					AppStoreApplication.getInstance().provideDeviceDataVO().getImei();
				
				// The keyboard is hidden before any dialog or submission.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						mEditText_suggestion.getWindowToken(), 0);

				ConnectivityManager dataManager;
				dataManager = (ConnectivityManager) mActivity
						.getSystemService(Activity.CONNECTIVITY_SERVICE);
				// Null means there is no active network; this blocks the request only after the
				// inputs pass their checks.
				NetworkInfo networkInfo = dataManager.getActiveNetworkInfo();

				if (textSuggestion.isEmpty()) {
					DialogUtil.showAlertDialog(
							mActivity,
							getString(R.string.appstore_erroMsg_dialogRequiredField),
							getString(R.string.appstore_erroMsg_dialogEmptysuggest),
							"Ok", true, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									mEditText_suggestion.requestFocus();
								}
							}).show();

				} else if (!email.isEmpty() && Utils.validateEmailAddress(email)) {
					if (networkInfo == null) {
						DialogUtil.showAlertDialog(
								mActivity,
								"Erro",
								getString(R.string.appstore_erroMsg_dialogNoConnection),
								"Ok", true, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
					} else {
						SuggestionBean params = new SuggestionBean(
								textSuggestion, email, sdk, msisdn);
						// The call is queued before the progress dialog is created; getCallback
						// dismisses that dialog when the call ends.
						final Call<String> call = new SuggestionAsyncretrofitFacade()
								.postSubmitSuggestion(params);
						call.enqueue(getCallback());
						progressDialog = ProgressDialog
								.show(mActivity,
										"",
										getString(R.string.appstore_suggestion_dialogSubmitMessage),
										true, false,
										new DialogInterface.OnCancelListener() {

											@Override
											public void onCancel(
													DialogInterface dialog) {
												if (call.isExecuted()
														&& !call.isCanceled())
													call.cancel();

											}
										});
					}

				} else {

					DialogUtil
							.showAlertDialog(
									mActivity,
									"Erro",
									getString(R.string.appstore_erroMsg_dialogEmailInvalid),
									"Ok", true,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											mEditText_email.requestFocus();
										}
									}).show();
				}
			}
		});
	}
}
