/*
 * Configuration service that passes every call on to a ConfigurationRepository. The repository is
 * taken from the application by default, or the second constructor lets a caller supply its own.
 * loadConfiguration and the getters all go to that repository, so the values read depend on what
 * it holds at the time of the call.
 */
package br.com.bellalio.appstore.service;

import br.com.bellalio.appstore.AppStoreApplication;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;
import br.com.bellalio.appstore.interfaces.configuration.ConfigurationService;
import br.com.bellalio.appstore.model.SignInSMSConfigurationBean;
import br.com.bellalio.appstore.model.SubscriptionWebBean;

public class ConfigurationServiceImpl implements ConfigurationService {

    private ConfigurationRepository repository;

    public ConfigurationServiceImpl() {
        repository = AppStoreApplication.getInstance().getConfigurationRepository();
    }

    public ConfigurationServiceImpl(ConfigurationRepository repository) {
        this.repository = repository;
    }

    @Override
    public SignInSMSConfigurationBean getSignInSMSConfiguration() {
        return repository.getSignInSMSConfiguration();
    }

    @Override
    public int recoverPinCodeSize() {
        // The pin size is read through getSignInSMSConfiguration on every call rather than stored,
        // so it follows whatever the repository currently holds.
        return getSignInSMSConfiguration().getSmsPinCodeSize();
    }

    @Override
    public void loadConfiguration() {
        repository.loadConfiguration();
    }

    @Override
    public SubscriptionWebBean getSubscriptionWebviewBean() {
       return repository.getSubscriptionWebviewBean();
    }
}
