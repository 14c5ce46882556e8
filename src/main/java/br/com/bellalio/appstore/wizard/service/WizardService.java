/*
 * Contract for loading wizard pages and tracking whether the wizard was shown.
 */
package br.com.bellalio.appstore.wizard.service;

public interface WizardService {

	void loadWizardPages();

	boolean shouldShowWizard();

	void persistWizardViewed();

	void clearWizardPreference();
	
	boolean isVitrineStore();
}
