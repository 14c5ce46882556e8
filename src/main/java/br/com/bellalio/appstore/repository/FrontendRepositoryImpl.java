/*
 * Keeps the user's chosen vertical id and type as string preferences in the application context,
 * and builds display strings from resources by filling in the carrier and app name placeholders.
 * Each saved value has its own persist, remove and recover method. Recover gives an empty string
 * when nothing is saved, including after a remove. The carrier text is always the app owner name
 * resource.
 */
package br.com.bellalio.appstore.repository;

import android.content.Context;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.interfaces.frontend.FrontendRepository;

public class FrontendRepositoryImpl implements FrontendRepository {

    private static final String TAG = FrontendRepositoryImpl.class.getSimpleName();

    @Override
    public void persistSelectedId(String selectedId) {
        Context context = AppStoreApplication.getInstance().getApplicationContext();
        PreferencesUtils.savePreference(context, R.string.appstore_preference_vertical_user_chosen, selectedId);
    }

    @Override
    public void removeSelectedId() {
        Context context = AppStoreApplication.getInstance().getApplicationContext();
        PreferencesUtils.removePreference(context, R.string.appstore_preference_vertical_user_chosen);
    }

    @Override
    public String recoverSelectedId() {
        Context context = AppStoreApplication.getInstance().getApplicationContext();
        return PreferencesUtils.getStringPreference(context, R.string.appstore_preference_vertical_user_chosen, "");
    }

    @Override
    public void persistSelectedType(String selectedType) {
        Context context = AppStoreApplication.getInstance().getApplicationContext();
        PreferencesUtils.savePreference(context, R.string.appstore_preference_vertical_user_chosen_type, selectedType);
    }

    @Override
    public void removeSelectedType() {
        Context context = AppStoreApplication.getInstance().getApplicationContext();
        PreferencesUtils.removePreference(context, R.string.appstore_preference_vertical_user_chosen_type);
    }

    @Override
    public String recoverSelectedType() {
        Context context = AppStoreApplication.getInstance().getApplicationContext();
        return PreferencesUtils.getStringPreference(context, R.string.appstore_preference_vertical_user_chosen_type, "");
    }

    /**
     * Supplies the text that every {carrier} placeholder is replaced with in this class.
     */
    @Override
    public String recoverCarrier() {
        return AppStoreApplication.getInstance().getApplicationContext().getString(R.string.app_owner_name);
    }

    @Override
    public String getDefaultAppName() {
        return AppStoreApplication.getInstance().getApplicationContext().getString(R.string.app_name);
    }

    /**
     * Uses the app-name-with-carrier template, so the result follows the rules of
     * getFormattedStrings.
     */
    @Override
    public String getFormattedAppNameWithCarrier(String verticalName) {
        return this.getFormattedStrings(R.string.app_name_with_carrier, verticalName);
    }

    /**
     * Replaces every {carrier} with the owner name first, then every {app_name} with the given
     * text; String.replace changes all matches. Example: the template "{app_name} - {carrier}"
     * with owner "Owner" and formatter "Games" gives "Games - Owner". A template with neither
     * placeholder comes back unchanged.
     */
    @Override
    public String getFormattedStrings(int stringResource, String formatter) {
        String formattedString = AppStoreApplication.getInstance().getApplicationContext().getString(stringResource);

        formattedString = formattedString.replace("{carrier}", this.recoverCarrier());
        formattedString = formattedString.replace("{app_name}", formatter);

        return formattedString;
    }

    /**
     * Fills only {carrier}; any {app_name} in the splash template stays as written.
     */
    @Override
    public String getFormattedSplashMessageDefault() {
        String formattedString = AppStoreApplication.getInstance().getApplicationContext().getString(R.string.appstore_screen_splash_loading_default);
        return formattedString.replace("{carrier}", this.recoverCarrier());
    }
}
