/*
 * A narrow configuration contract that loads the configuration, gives a PIN code size, and returns
 * the SMS sign-in and subscription web view beans.
 */
package br.com.bellalio.appstore.interfaces.configuration;

import br.com.bellalio.appstore.model.SignInSMSConfigurationBean;
import br.com.bellalio.appstore.model.SubscriptionWebBean;

public interface ConfigurationService
{
	void loadConfiguration();
	int recoverPinCodeSize();
	SignInSMSConfigurationBean getSignInSMSConfiguration();
	SubscriptionWebBean getSubscriptionWebviewBean();
}
