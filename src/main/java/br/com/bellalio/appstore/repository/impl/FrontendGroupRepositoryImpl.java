/*
 * Saves, reads and clears the chosen frontend group id in app preferences, and builds a
 * subscription price string from a resource mask. Both preferences and strings are reached through
 * the application singleton, so it must exist before any of these methods runs.
 */
package br.com.bellalio.appstore.repository.impl;

import br.com.prinevo.medescope.repository.PreferencesUtils;
import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.repository.FrontendGroupRepository;

public class FrontendGroupRepositoryImpl implements FrontendGroupRepository {

    private static final int KEY_SELECTED_FRONTEND_GROUP = R.string.appstore_preference_chosen_frontend_group;
    private static final int PRICE_FORMAT_MASK = R.string.appstore_subscription_price_format_mask;

    @Override
    public void persistSelectedId(String frontendId) {
        PreferencesUtils.savePreference(AppStoreApplication.getInstance(), R.string.appstore_preference_chosen_frontend_group
                , frontendId);
    }

    @Override
    public String recoverFrontendId() {
        // An empty string means no group was saved or the saved one was cleared.
        return PreferencesUtils.getStringPreference(AppStoreApplication.getInstance(), R.string.appstore_preference_chosen_frontend_group, "");
    }

    @Override
    public void clearFrontendId() {
        PreferencesUtils.removePreference(AppStoreApplication.getInstance(), R.string.appstore_preference_chosen_frontend_group);
    }

    @Override
    public String getPriceFormatted(String currencySymbol, String priceValue) {
        // String.replace swaps every literal occurrence of each placeholder; for example a mask
        // "{currency} {subscriptionFee}" with "R$" and "9,90" yields "R$ 9,90".
        return AppStoreApplication.getInstance().getString(PRICE_FORMAT_MASK).replace("{currency}", currencySymbol).replace("{subscriptionFee}", priceValue);
    }
}
