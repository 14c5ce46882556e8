/*
 * Gives the text for each onboarding wizard screen, looked up by the screen's order number and a
 * field name. Text carried in the cached home data takes priority, and any missing text comes from
 * a bundled string resource chosen by screen and field. The wizard map is built lazily on the
 * first lookup and never rebuilt, so this instance does not see later changes to the home data.
 */
package br.com.bellalio.appstore.repository.impl;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.R;
import br.com.bellalio.appstore.model.WizardBean;
import br.com.bellalio.appstore.repository.WizardRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WizardRepositoryImpl implements WizardRepository {

    /**
     * Keyed by wizard order and filled once by initialSetup.
     */
    Map<Integer, WizardBean> wizardBeanMap;
    List<WizardBean> wizards;
    private boolean initialized = false;

    @Override
    public String getTextComponentByWizard(int idWizard, String fieldName) {
        initialSetup();
        if (wizardBeanMap != null) {
            WizardBean wizard = wizardBeanMap.get(idWizard);
            // A wizard without that field, or with no fields at all, falls through to the bundled
            // resource.
            if (wizard != null && wizard.getFields() != null && wizard.getFields().containsKey(fieldName)) {
                return wizard.getFields().get(fieldName);
            }
        }
        return AppStoreApplication.getInstance().getString(getResourceByComponentName(idWizard, fieldName));
    }

    private void initialSetup() {
        if (initialized)
            return;

        // The flag is set before the home data is read, so if that read throws, later calls skip
        // setup and, with the map still null, always use the bundled resources.
        initialized = true;
        wizards = AppStoreApplication.getInstance().provideHomeRepository().recoverHome().getWizards();
        wizardBeanMap = new HashMap<Integer, WizardBean>();
        if (wizards != null) {
            for (WizardBean wizard : wizards) {
                // A later wizard with the same order replaces an earlier one.
                wizardBeanMap.put(wizard.getOrder(), wizard);
            }
        } else {
            // With no wizards in the home data, orders 1 to 5 get beans that only set an order, so
            // text comes from WizardBean's default fields or else from the resource fallback.
            WizardBean umbrella = new WizardBean();
            umbrella.setOrder(1);

            WizardBean hero = new WizardBean();
            hero.setOrder(2);

            WizardBean seaOfApps = new WizardBean();
            seaOfApps.setOrder(3);

            WizardBean freeTrial = new WizardBean();
            freeTrial.setOrder(4);

            WizardBean freeApps = new WizardBean();
            freeApps.setOrder(5);

            wizardBeanMap.put(umbrella.getOrder(), umbrella);
            wizardBeanMap.put(hero.getOrder(), umbrella);
            wizardBeanMap.put(seaOfApps.getOrder(), umbrella);
            wizardBeanMap.put(freeTrial.getOrder(), umbrella);
            wizardBeanMap.put(freeApps.getOrder(), umbrella);
        }
    }

    /**
     * Maps a field and screen to a bundled string; for example, ("content", 3) gives the
     * sea-of-apps content, while an unknown screen or field gives the OK button text.
     */
    private int getResourceByComponentName(int idWizard, String fieldName) {
        // Switching on a null field name throws NullPointerException.
        switch (fieldName) {
            case "title": {
                switch (idWizard) {
                    case 1: {
                        return R.string.appstore_wizard_umbrella_title;
                    }
                    case 2: {
                        return R.string.appstore_wizard_hero_title;
                    }
                    case 3: {
                        return R.string.appstore_wizard_sea_of_apps_title;
                    }
                    case 4: {
                        return R.string.appstore_wizard_free_trial_title;
                    }
                    case 5: {
                        return R.string.appstore_wizard_no_credit_card_title;
                    }
                    default: {
                        return R.string.appstore_wizard_button_ok;
                    }
                }
            }
            case "content": {
                switch (idWizard) {
                    case 1: {
                        return R.string.appstore_wizard_umbrella_content;
                    }
                    case 2: {
                        return R.string.appstore_wizard_hero_content;
                    }
                    case 3: {
                        return R.string.appstore_wizard_sea_of_apps_content;
                    }
                    case 4: {
                        return R.string.appstore_wizard_free_trial_content;
                    }
                    case 5: {
                        return R.string.appstore_wizard_no_credit_card_content;
                    }
                    default: {
                        return R.string.appstore_wizard_button_ok;
                    }
                }
            }
            case "button_ok": {
                //Currently when this Wizard appears, the button_ok is the same!
                return R.string.appstore_wizard_button_ok;
            }
            case "button_already_subscribe": {
                //Currently when this Wizard appears, the button_already is the same!
                return R.string.appstore_wizard_button_already_subscribe;
            }
            default: {
                return R.string.appstore_wizard_button_ok;
            }
        }
    }
}
