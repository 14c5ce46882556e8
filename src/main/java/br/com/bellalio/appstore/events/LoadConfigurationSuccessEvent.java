/*
 * Carries one ConfigurationBean set at construction. The public final field and getConfiguration
 * expose the same object.
 */
package br.com.bellalio.appstore.events;

import br.com.bellalio.appstore.model.ConfigurationBean;

public class LoadConfigurationSuccessEvent {

    public final ConfigurationBean configurationBean;

    public LoadConfigurationSuccessEvent(ConfigurationBean configurationBean) {
        this.configurationBean = configurationBean;
    }

    /**
     * Returns the field as it is, so a null passed to the constructor comes back as null.
     */
    public ConfigurationBean getConfiguration() {
        return configurationBean;
    }
}
