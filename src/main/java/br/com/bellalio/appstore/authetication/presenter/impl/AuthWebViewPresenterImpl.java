/*
 * Presenter for an authentication web page. getComposedURL reads the stored configuration on every
 * call and fills the device id and frontend key into its URL template; both values are captured
 * once in the constructor. getUserIdentification pulls the "ms" query parameter out of a URL.
 * showDialogError either shows a dialog that closes the activity with a generic error result or,
 * when the activity is gone or finishing, a short toast. getErrorStatus maps a raw error code to
 * an HTTP-style status.
 */
package br.com.bellalio.appstore.authetication.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.authetication.presenter.AuthWebViewPresenter;
import br.com.bellalio.appstore.constants.ResultCodes;
import br.com.bellalio.appstore.customviews.dialog.LabradorDialog;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.interfaces.frontend.FrontendService;
import br.com.bellalio.appstore.message.model.MessageDialog;
import br.com.bellalio.appstore.model.AuthWebBean;
import br.com.bellalio.appstore.model.ConfigurationBean;
import br.com.bellalio.appstore.service.retrofit.HttpCons;

public class AuthWebViewPresenterImpl implements AuthWebViewPresenter {

    private FrontendService mFrontendService;
	private ConfigurationRepository configurationRepository;
	private ConfigurationBean configurationBean;

	private AuthWebBean authWebBean;

	private String authWebUrl;
	private String frontEndKey;
    private String deviceId;
	
	public AuthWebViewPresenterImpl(Context context) {
        mFrontendService = AppStoreApplication.getInstance().provideFrontendService();
        frontEndKey = mFrontendService.recoverSelectedFrontend().getId();
        deviceId = AppStoreApplication.getInstance().provideDeviceDataVO().getDeviceId();
		configurationRepository = AppStoreApplication.getInstance().getConfigurationRepository();
	}

	@Override
	public String getComposedURL() {

		// The configuration is fetched on each call, so a changed URL template is picked up
		// without rebuilding the presenter.
		configurationBean = configurationRepository.getConfiguration();
		authWebBean = configurationBean.getAuthWebBean();
		
		// authWebUrl is a field, so when the configuration has no auth web bean or no URL, the
		// method returns whatever an earlier call stored there, or null on the first call.
		if(authWebBean != null) {
			authWebUrl = authWebBean.getAuthWebUrl();
			if(authWebUrl != null) {
				// A null id or key becomes an empty string. For example, with device id "42" and
				// key "7", "x?d=[DEVICE_ID]&f=[FRONT_END_KEY]" becomes "x?d=42&f=7".
				authWebUrl = authWebUrl.replace("[DEVICE_ID]", deviceId == null ? "" : deviceId);
				authWebUrl = authWebUrl.replace("[FRONT_END_KEY]", frontEndKey == null ? "" : frontEndKey);
			}
		}
		
		return authWebUrl;
	}

	@Override
	public String getUserIdentification(String url) {
		
		if(url != null) {
			Uri uri = Uri.parse(url);
			// Android's Uri.getQueryParameter throws on opaque URIs such as "mailto:a", so only
			// hierarchical URIs are queried.
			if(uri.isHierarchical()) {
				return uri.getQueryParameter("ms");
			}
		}
		
		return null;
	}

	@Override
	public void showDialogError(final Activity activity, MessageDialog messageBean) {

		// A dialog cannot be attached to a missing or finishing activity, so that case falls back
		// to a toast on the application context.
		if(activity != null && !activity.isFinishing()) {

			new LabradorDialog.DialogRequestBuilder()
			.withTitle(messageBean.getTitle())
			.withMessage(messageBean.getMessage())
			.withPositiveButton(messageBean.getPositiveButton())
			.isCancelable(true)
			.positiveListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The result code is set before finish() so the calling activity receives
					// GENERIC_ERROR.
					activity.setResult(ResultCodes.GENERIC_ERROR);
					activity.finish();
				}

			})
			.build()
			.show(activity);

		} else {
			Toast.makeText(AppStoreApplication.getInstance(), messageBean.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public int getErrorStatus(int errorCode) {
		// Only -2 maps to the connection-out status; every other code is reported as 500.
		if(-2 == errorCode){
			return HttpCons.HTTP_CONECTION_OUT;
		}
		return 500;
	}
}
