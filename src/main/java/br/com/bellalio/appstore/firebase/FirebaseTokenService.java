/*
 * When Firebase reports a refreshed token, builds a FirebaseBean from application-wide services
 * and hands it to FirebaseUtils, which decides whether to save and send it.
 */
package br.com.bellalio.appstore.firebase;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.FirebaseBean;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseTokenService extends FirebaseInstanceIdService {

	private static final String TAG = FirebaseTokenService.class.getName();

	@Override
	public void onTokenRefresh() {
		AppStoreApplication appStore = AppStoreApplication.getInstance();

        FirebaseBean firebaseBean = new FirebaseBean(appStore, appStore.provideHomeRepository(),
                appStore.provideDeviceDataVO(), appStore.provideFrontendService());
		FirebaseUtils.registerFirebase(this, firebaseBean);
	}

	public String getToken() {
		String token = "";
		try {
			token = FirebaseInstanceId.getInstance().getToken();
			LogUtil.debug(TAG, "FIREBASE_TOKEN => ", token);

		} catch (Exception e) {
			LogUtil.debug(TAG, "Exception", e);
		}
		return token;
	}
}
