/*
 * Declares the account screen presenter: the renew or recharge choice, the pending subscription
 * check, component visibility, MSISDN display and Facebook logout.
 */
package br.com.bellalio.appstore.presenter;

import br.com.bellalio.appstore.interfaces.configuration.ConfigurationRepository;

public interface MyAccountPresenter {
    void shouldShowRenewOrRecharge(ConfigurationRepository configurationBean);

    boolean isPendingSignature();

    void checkUserStateAndRemoveComponentsIfNeeded();

    void hasMsisdn();

    void logoutFacebook();
}
