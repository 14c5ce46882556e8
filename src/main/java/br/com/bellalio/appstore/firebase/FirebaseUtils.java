/*
 * Keeps the last Firebase registration as JSON in a stored preference and decides when to send it.
 * registerFirebase saves the new bean and hands it to FirebaseSender, which calls markAsSent after
 * a successful response; markAsSent rewrites the saved JSON with the sent flag set. Until that
 * flag is saved, each registerFirebase call sends again.
 */
package br.com.bellalio.appstore.firebase;

import android.content.Context;
import android.text.TextUtils;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.model.FirebaseBean;

import com.google.gson.Gson;

public class FirebaseUtils {

	private static final String FIREBASE_PREF_NAME = "firebase_bean";
	private static String TAG = FirebaseUtils.class.getSimpleName();

	public static void registerFirebase(Context context, FirebaseBean firebaseBean) {

		// Sends when nothing is saved, when the frontend or token changed, or when the saved copy
		// has not been sent yet (a failed send is retried).
		if (savedFirebaseIsEmpty(context) || hasChanged(context, firebaseBean) || !savedFirebaseHasBeenSent(context)) {

			// Checked only after the send decision: a bean with an empty registration ID is
			// neither saved nor sent, so the previous saved copy stays in place.
			if (TextUtils.isEmpty(firebaseBean.getFirebaseRegistrationId())) {
				return;
			}

			// Stores new Firebase params
			PreferencesUtils.savePreference(context, FIREBASE_PREF_NAME, firabaseBeanToJson(firebaseBean));

			// Sends it to API
			FirebaseSender.getInstance().firebaseData(firebaseBean).register();
		}
	}

	/**
	 * Compares only frontend and registration ID; TextUtils.equals treats two nulls as equal, so
	 * null on both sides counts as unchanged.
	 */
	private static boolean hasChanged(Context context, FirebaseBean firebaseBean) {
        boolean changed ;
		String savedJson = getSavedFirebaseJson(context);

		if (TextUtils.isEmpty(savedJson)) {
            changed = true;
        }else {
            FirebaseBean savedFirebaseBean = parseFirebaseJson(savedJson);
            changed = !(TextUtils.equals(firebaseBean.getFrontend(), savedFirebaseBean.getFrontend())
                    && TextUtils.equals(firebaseBean.getFirebaseRegistrationId(), savedFirebaseBean.getFirebaseRegistrationId()));
        }
        return changed;
	}

	private static boolean savedFirebaseHasBeenSent(Context context) {
		// Reached only when the saved JSON is non-empty, because registerFirebase's condition
		// short-circuits on an empty saved value first.
		return getSavedFirebaseBean(context).hasBeenSent();
	}

	private static boolean savedFirebaseIsEmpty(Context context) {
		return TextUtils.isEmpty(getSavedFirebaseJson(context));
	}

	public static String getRegistrationId() {
		// Creates a token service instance only to call getToken, so this returns an empty string
		// when reading the token throws.
		return new FirebaseTokenService().getToken();
	}

	public static void markAsSent(Context context) {
		// With nothing saved there is no bean to flag, so a success response is ignored here.
		if (savedFirebaseIsEmpty(context)) {
			return;
		}

		FirebaseBean firebaseBean = getSavedFirebaseBean(context);
		firebaseBean.setSent(true);

		AppStoreApplication appStore = AppStoreApplication.getInstance();
		PreferencesUtils.savePreference(appStore, FIREBASE_PREF_NAME, firabaseBeanToJson(firebaseBean));
	}

	private static FirebaseBean getSavedFirebaseBean(Context context) {
		String savedJson = getSavedFirebaseJson(context);
		return parseFirebaseJson(savedJson);
	}

	private static FirebaseBean parseFirebaseJson(String json) {
		return new Gson().fromJson(json, FirebaseBean.class);
	}

	private static String getSavedFirebaseJson(Context context) {
		return PreferencesUtils.getStringPreference(context, FIREBASE_PREF_NAME, "");
	}

	private static String firabaseBeanToJson(FirebaseBean firebaseBean) {
		return new Gson().toJson(firebaseBean);
	}
}
