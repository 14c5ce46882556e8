/*
 * Saves the home response JSON in preferences and keeps the last home in memory. Saving also
 * stores the user separately under its own key and hands the frontend texts to
 * FrontendTextsRepository. recoverHome re-reads the saved JSON on each call, so loadStateUser and
 * hasReceivedFrontend see the saved home, while recoverUser and recoverUserId read the separately
 * stored user. Users are converted with the JsonConverter from the RestFactory; the home goes
 * through Gson.
 */
package br.com.bellalio.appstore.repository;

import android.content.Context;
import android.text.TextUtils;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.interfaces.HomeRepository;
import br.com.bellalio.appstore.model.FrontendTextBean;
import br.com.bellalio.appstore.model.HomeBean;
import br.com.bellalio.appstore.model.UserBean;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class HomeRepositoryImpl implements HomeRepository {
    private static final String TAG = HomeRepositoryImpl.class.getSimpleName();
    private final Context mContext;
    private static final String JSON_NULL = "JSON data cannot be null";
    private static final String PREF_KEY_HOME = "prefKeyHome";
    private static final String PREF_KEY_USER = "appstore_pref_user";
    /**
     * The last home saved or read; recoverHome returns it when the preference is empty.
     */
    private HomeBean homeBeanCache;
    private AppStoreApplication.RestFactory.JsonConverter jsonConverter;

    /**
     * The converter is fetched once here, so the application instance must exist before this
     * repository is built.
     */
    public HomeRepositoryImpl(Context mContext) {
        this.mContext = mContext;
        jsonConverter = AppStoreApplication.getInstance().getRestFactory().provideJsonConverter();
    }

    @Override
    public boolean saveHome(HomeBean homeBean) {
        // A null bean, or one with empty JSON, is rejected before anything is written. The steps
        // then run in order: home JSON, user, texts, memory copy. The result is true even when the
        // user was null or failed to save.
        if (homeBean != null && isHomeValid(homeBean.getJson())) {
            PreferencesUtils.savePreference(mContext, PREF_KEY_HOME, homeBean.getJson());
            persistUser(homeBean.user);
            persistFrontendTexts(homeBean.getFrontendTextData());
            homeBeanCache = homeBean;
            return true;
        }
        return false;
    }

    /**
     * Keeps the server's texts of each vertical the way FrontendTextsRepositoryImpl reads them:
     * [{type, data}]. A home without texts leaves the saved ones.
     */
    private void persistFrontendTexts(Map<String, FrontendTextBean> texts) {
        if (texts == null || texts.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (Map.Entry<String, FrontendTextBean> text : texts.entrySet()) {
                // Gson writes the bean's fields, then the two double opt-in texts are put under
                // explicit keys, replacing any Gson field with the same name.
                JSONObject data = new JSONObject(new Gson().toJson(text.getValue()))
                        .put("subscriptionDoubleOptInDescription", text.getValue().getSubscriptionDoubleOptInDescWithTrial())
                        .put("subscriptionDoubleOptInDescriptionWithoutTrial", text.getValue().getSubscriptionDoubleOptInDescWithoutTrial());
                array.put(new JSONObject().put("type", text.getKey()).put("data", data));
            }
            AppStoreApplication.getInstance().provideFrontendTextsRepository().persistFrontendText(array);
        } catch (JSONException e) {
            LogUtil.error(TAG, "Frontend texts not saved", e);
        }
    }

    @Override
    public HomeBean recoverHome() {
        // A non-empty saved JSON always wins over the memory copy, so each call deserializes it
        // anew.
        String json = PreferencesUtils.getStringPreference(AppStoreApplication.getInstance().getApplicationContext(), PREF_KEY_HOME, "");
        if (!TextUtils.isEmpty(json)) {
            LogUtil.debug("HOME REPOSITORY", "Recovering Home: " + json);
            homeBeanCache = new Gson().fromJson(json, HomeBean.class);
        }
        return homeBeanCache;
    }

    @Override
    public boolean isHomeValid(String json) {
        // Only emptiness is checked; any non-empty string counts as valid, even one that is not
        // JSON.
        if (TextUtils.isEmpty(json)) {
            LogUtil.error(TAG, JSON_NULL);
            return false;
        }
        return true;
    }

    @Override
    public UserBean loadStateUser() {
        // Takes the user from the saved home, not from the separately stored user.
        HomeBean home = recoverHome();
        return home != null ? home.user : null;
    }

    @Override
    public boolean hasReceivedFrontend() {
        HomeBean home = recoverHome();
        return home != null && !TextUtils.isEmpty(home.frontend);
    }

    @Override
    public boolean persistUser(UserBean user) {
        // A null user is reported as not saved without touching the stored user, so the previous
        // one stays.
        if (user == null){
            LogUtil.debug("HOME REPOSITORY", "NO USER TO BE SAVED");
            return false;
        }
        try {
            String userJson = jsonConverter.toJson(user);
            LogUtil.debug("HOME REPOSITORY", "SAVING USER: " + userJson);
            PreferencesUtils.savePreference(mContext, PREF_KEY_USER, userJson);
            return true;
        } catch (Exception e) {
            LogUtil.error("HOME REPOSITORY", "Error on persist User", e);
            return false;
        }
    }

    @Override
    public UserBean recoverUser() {
        // Returns null when no user was saved or the stored JSON cannot be converted; a conversion
        // error is logged.
        String userJson = PreferencesUtils.getStringPreference(mContext, PREF_KEY_USER, "");
        UserBean user = null;
        if (!TextUtils.isEmpty(userJson)) {
            try {
                LogUtil.debug("HOME REPOSITORY", "RECOVERING USER: " + userJson);
                user = (UserBean) jsonConverter.fromJson(UserBean.class, userJson);
            } catch (Exception e) {
                LogUtil.error("HOME REPOSITORY", "Error on recover User", e);
            }
        }
        return user;
    }

    @Override
    public String recoverUserId() {
        UserBean user = recoverUser();
        // An empty string stands for no user.
        return user != null ? user.userId : "";
    }
}
