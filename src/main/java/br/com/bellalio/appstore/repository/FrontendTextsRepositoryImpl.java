/*
 * Supplies the subscription and splash texts of four verticals (games, kids, apps and health),
 * preferring texts saved as a JSON array in preferences and falling back to string resources.
 * persistFrontendText stores that array, and recoverFrontendTexts parses it into a map keyed by
 * each entry's type. Each per-vertical builder reads that map: with a valid entry for its vertical
 * it copies all nine fields from it, otherwise it takes all nine from resources.
 * fillFrontendTextsForAllTypes runs the four builders, so the stored array is parsed four times
 * per call.
 */
package br.com.bellalio.appstore.repository;

import android.text.TextUtils;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.interfaces.frontendTexts.FrontendTextsRepository;
import br.com.bellalio.appstore.model.FrontendTextBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrontendTextsRepositoryImpl implements FrontendTextsRepository{

    private static final String TAG = FrontendTextsRepositoryImpl.class.getSimpleName();

    /**
     * Builds all four verticals and returns the one for group; a group other than games, kids,
     * apps or health gives null. Every call re-reads preferences, so texts saved since the last
     * call are picked up.
     */
    @Override
    public FrontendTextBean getFrontendTextsBy(String group) {
        Map<String, FrontendTextBean> frontendTexts = fillFrontendTextsForAllTypes();

        return frontendTexts.get(group);
    }

    /**
     * Each of the four keys always gets a non-null bean, since each builder returns a new one
     * whether or not stored texts exist.
     */
    @Override
    public Map<String, FrontendTextBean> fillFrontendTextsForAllTypes() {
        Map<String, FrontendTextBean> map = new HashMap<>();

        map.put("games", getGamesText());
        map.put("kids", getKidsText());
        map.put("apps", getAppsText());
        map.put("health", getHealthAppsText());

        return map;
    }

    /**
     * Returns the games texts: the stored games entry when present and valid, else the games
     * string resources.
     */
    private FrontendTextBean getGamesText() {
        FrontendTextBean frontendText = recoverFrontendTexts().get("games");

        String title;
        String description;
        String decriptionWithoutTrial;
        String subscribeButton;
        String subscribeButtonWithoutTrial;
        String successFooter;
        String splashMessage;
        String doubleOptInDescriptionWithTrial;
        String doubleOptInDescriptionWithoutTrial;

        // The choice is all or nothing: a valid stored entry supplies every field, so stored and
        // resource values are never mixed. recoverFrontendTexts only keeps beans that passed
        // isValid, so this check repeats that filter.
        if (frontendText != null && frontendText.isValid()){
            title = frontendText.getSubscriptionTitle();
            description = frontendText.getSubscriptionDescription();
            decriptionWithoutTrial = frontendText.getSubscriptionDescriptionWithoutTrial();
            subscribeButton = frontendText.getSubscriptionButtonSubscribe();
            subscribeButtonWithoutTrial = frontendText.getSubscriptionButtonSubscribeWithoutTrial();
            successFooter = frontendText.getSubscriptionSuccessFooter();
            splashMessage = frontendText.getSplashMessage();
            doubleOptInDescriptionWithTrial = frontendText.getSubscriptionDoubleOptInDescWithTrial();
            doubleOptInDescriptionWithoutTrial = frontendText.getSubscriptionDoubleOptInDescWithoutTrial();
        }

        else {
            // Fallback path, reached when nothing was saved, the saved JSON failed to parse, or it
            // had no valid games entry.
            title = getString(R.string.appstore_subscription_vertical_games_title);
            description = getString(R.string.appstore_subscription_vertical_games_description);
            decriptionWithoutTrial = getString(R.string.appstore_subscription_vertical_games_description_without_trial);
            subscribeButton = getString(R.string.appstore_subscription_vertical_games_button_subscribe);
            subscribeButtonWithoutTrial = getString(R.string.appstore_subscription_vertical_games_button_subscribe_without_trial);
            successFooter = getString(R.string.appstore_subscription_vertical_games_successfooter);
            splashMessage = getString(R.string.appstore_splash_vertical_games_message);
            doubleOptInDescriptionWithTrial = getString(R.string.appstore_subscription_vertical_double_opt_in_games_description);
            doubleOptInDescriptionWithoutTrial = getString(R.string.appstore_subscription_vertical_double_opt_in_without_trial_games_description);
        }

        // A new bean is built in both branches. The constructor is positional, so these nine
        // arguments must keep this order, with the trial and without-trial variants side by side.
        return new FrontendTextBean(title, description, decriptionWithoutTrial, subscribeButton, subscribeButtonWithoutTrial,
                successFooter, splashMessage, doubleOptInDescriptionWithTrial, doubleOptInDescriptionWithoutTrial);
    }

    /**
     * Same rule as the games builder, applied to the kids entry and the kids resources.
     */
    private FrontendTextBean getKidsText() {
        FrontendTextBean frontendText = recoverFrontendTexts().get("kids");

        String title;
        String description;
        String decriptionWithoutTrial;
        String subscribeButton;
        String subscribeButtonWithoutTrial;
        String successFooter;
        String splashMessage;
        String doubleOptInDescriptionWithTrial;
        String doubleOptInDescriptionWithoutTrial;

        if (frontendText != null && frontendText.isValid()){
            title = frontendText.getSubscriptionTitle();
            description = frontendText.getSubscriptionDescription();
            decriptionWithoutTrial = frontendText.getSubscriptionDescriptionWithoutTrial();
            subscribeButton = frontendText.getSubscriptionButtonSubscribe();
            subscribeButtonWithoutTrial = frontendText.getSubscriptionButtonSubscribeWithoutTrial();
            successFooter = frontendText.getSubscriptionSuccessFooter();
            splashMessage = frontendText.getSplashMessage();
            doubleOptInDescriptionWithTrial = frontendText.getSubscriptionDoubleOptInDescWithTrial();
            doubleOptInDescriptionWithoutTrial = frontendText.getSubscriptionDoubleOptInDescWithoutTrial();
        }

        else {
            // The kids fallback uses only kids resources, one per field.
            title = getString(R.string.appstore_subscription_vertical_kids_title);
            description = getString(R.string.appstore_subscription_vertical_kids_description);
            decriptionWithoutTrial = getString(R.string.appstore_subscription_vertical_kids_description_without_trial);
            subscribeButton = getString(R.string.appstore_subscription_vertical_kids_button_subscribe);
            subscribeButtonWithoutTrial = getString(R.string.appstore_subscription_vertical_kids_button_subscribe_without_trial);
            successFooter = getString(R.string.appstore_subscription_vertical_kids_successfooter);
            splashMessage = getString(R.string.appstore_splash_vertical_kids_message);
            doubleOptInDescriptionWithTrial = getString(R.string.appstore_subscription_vertical_double_opt_in_kids_description);
            doubleOptInDescriptionWithoutTrial = getString(R.string.appstore_subscription_vertical_double_opt_in_without_trial_kids_description);
        }

        // Same nine-argument order as the other builders.
        return new FrontendTextBean(title, description, decriptionWithoutTrial, subscribeButton, subscribeButtonWithoutTrial,
                successFooter, splashMessage, doubleOptInDescriptionWithTrial, doubleOptInDescriptionWithoutTrial);
    }

    /**
     * Same rule again, applied to the apps entry and the apps resources.
     */
    private FrontendTextBean getAppsText() {
        FrontendTextBean frontendText = recoverFrontendTexts().get("apps");

        String title;
        String description;
        String decriptionWithoutTrial;
        String subscribeButton;
        String subscribeButtonWithoutTrial;
        String successFooter;
        String splashMessage;
        String doubleOptInDescriptionWithTrial;
        String doubleOptInDescriptionWithoutTrial;

        if (frontendText != null && frontendText.isValid()) {
            title = frontendText.getSubscriptionTitle();
            description = frontendText.getSubscriptionDescription();
            decriptionWithoutTrial = frontendText.getSubscriptionDescriptionWithoutTrial();
            subscribeButton = frontendText.getSubscriptionButtonSubscribe();
            subscribeButtonWithoutTrial = frontendText.getSubscriptionButtonSubscribeWithoutTrial();
            successFooter = frontendText.getSubscriptionSuccessFooter();
            splashMessage = frontendText.getSplashMessage();
            doubleOptInDescriptionWithTrial = frontendText.getSubscriptionDoubleOptInDescWithTrial();
            doubleOptInDescriptionWithoutTrial = frontendText.getSubscriptionDoubleOptInDescWithoutTrial();
        }

        else {
            // Apps fallback; the health builder reuses these same resources for most of its
            // fields.
            title = getString(R.string.appstore_subscription_vertical_apps_title);
            description = getString(R.string.appstore_subscription_vertical_apps_description);
            decriptionWithoutTrial = getString(R.string.appstore_subscription_vertical_apps_description_without_trial);
            subscribeButton = getString(R.string.appstore_subscription_vertical_apps_button_subscribe);
            subscribeButtonWithoutTrial = getString(R.string.appstore_subscription_vertical_apps_button_subscribe_without_trial);
            successFooter = getString(R.string.appstore_subscription_vertical_apps_successfooter);
            splashMessage = getString(R.string.appstore_splash_vertical_apps_message);
            doubleOptInDescriptionWithTrial = getString(R.string.appstore_subscription_vertical_double_opt_in_apps_description);
            doubleOptInDescriptionWithoutTrial = getString(R.string.appstore_subscription_vertical_double_opt_in_without_trial_apps_description);
        }

        return new FrontendTextBean(title, description, decriptionWithoutTrial, subscribeButton, subscribeButtonWithoutTrial,
                successFooter, splashMessage, doubleOptInDescriptionWithTrial, doubleOptInDescriptionWithoutTrial);
    }

    /**
     * Reads the entry under the key "health"; without a valid stored entry, only the title is
     * health-specific.
     */
    private FrontendTextBean getHealthAppsText() {
        FrontendTextBean frontendText = recoverFrontendTexts().get("health");

        String title;
        String description;
        String decriptionWithoutTrial;
        String subscribeButton;
        String subscribeButtonWithoutTrial;
        String successFooter;
        String splashMessage;
        String doubleOptInDescriptionWithTrial;
        String doubleOptInDescriptionWithoutTrial;

        if (frontendText != null && frontendText.isValid()) {
            title = frontendText.getSubscriptionTitle();
            description = frontendText.getSubscriptionDescription();
            decriptionWithoutTrial = frontendText.getSubscriptionDescriptionWithoutTrial();
            subscribeButton = frontendText.getSubscriptionButtonSubscribe();
            subscribeButtonWithoutTrial = frontendText.getSubscriptionButtonSubscribeWithoutTrial();
            successFooter = frontendText.getSubscriptionSuccessFooter();
            splashMessage = frontendText.getSplashMessage();
            doubleOptInDescriptionWithTrial = frontendText.getSubscriptionDoubleOptInDescWithTrial();
            doubleOptInDescriptionWithoutTrial = frontendText.getSubscriptionDoubleOptInDescWithoutTrial();
        }

        else {
            // Only the title comes from a health resource here. The other eight fields take the
            // apps resources, so health and apps show the same fallback texts apart from the
            // title.
            title = getString(R.string.appstore_subscription_vertical_health_title);
            description = getString(R.string.appstore_subscription_vertical_apps_description);
            decriptionWithoutTrial = getString(R.string.appstore_subscription_vertical_apps_description_without_trial);
            subscribeButton = getString(R.string.appstore_subscription_vertical_apps_button_subscribe);
            subscribeButtonWithoutTrial = getString(R.string.appstore_subscription_vertical_apps_button_subscribe_without_trial);
            successFooter = getString(R.string.appstore_subscription_vertical_apps_successfooter);
            splashMessage = getString(R.string.appstore_splash_vertical_apps_message);
            doubleOptInDescriptionWithTrial = getString(R.string.appstore_subscription_vertical_double_opt_in_apps_description);
            doubleOptInDescriptionWithoutTrial = getString(R.string.appstore_subscription_vertical_double_opt_in_without_trial_apps_description);
        }

        // Even when stored texts are used, the result is a fresh bean holding the same nine
        // values.
        return new FrontendTextBean(title, description, decriptionWithoutTrial, subscribeButton, subscribeButtonWithoutTrial,
                successFooter, splashMessage, doubleOptInDescriptionWithTrial, doubleOptInDescriptionWithoutTrial);
    }

    /**
     * Resolves a string resource id through the application instance; every fallback branch uses
     * it.
     */
    public String getString(int id){
        return AppStoreApplication.getInstance().getString(id);
    }

    /**
     * Stores the whole array as one string under the frontend texts preference, replacing whatever
     * was saved before. recoverFrontendTexts can only read it back if it is a list of objects with
     * type and data.
     */
    @Override
    public void persistFrontendText(JSONArray jsonArray){
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_preference_frontend_texts, jsonArray.toString());
    }

    /**
     * Rebuilds the vertical-to-texts map from the saved string. It returns an empty map, never
     * null, when nothing was saved, when the string is not a JSON array, or when no element
     * qualifies.
     */
    @Override
    public Map<String, FrontendTextBean> recoverFrontendTexts(){
        Map<String, FrontendTextBean> frontendTexts = new HashMap<>();

        String text = PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), R.string.appstore_preference_frontend_texts, "");
        JSONArray jsonArray = null;

        // Skips parsing when no texts were saved, since the preference default is the empty
        // string.
        if (!TextUtils.isEmpty(text)) {
            try {
                jsonArray = new JSONArray(text);
            }

            catch (JSONException e) {
                // A malformed string is logged and treated like no saved texts, so callers fall
                // back to resources.
                LogUtil.debug(TAG, "FrontendTexts not found", e);
            }
        }

        if (jsonArray != null && jsonArray.length() > 0){
            // Example: [{"type":"games","data":{...}}, 5, {"data":{...}}] keeps at most the games
            // entry, because 5 is not an object and the last element has no type.
            for(int i = 0; i < jsonArray.length(); ++i){
                // optJSONObject gives null for an element that is not an object, so such elements
                // are skipped rather than throwing.
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null){
                    // optString gives an empty string when type is missing, which the check below
                    // rejects.
                    String vertical = object.optString("type");
                    FrontendTextBean frontendText = new FrontendTextBean(object.optJSONObject("data"));
                    // Only a non-empty type with a valid bean is kept; if two elements share a
                    // type, the later one replaces the earlier.
                    if (!TextUtils.isEmpty(vertical) && frontendText.isValid()){
                        frontendTexts.put(vertical, frontendText);
                    }
                }
            }
        }

        return frontendTexts;
    }

}
