/*
 * Looks up the text of one component, by code, inside a given wizard.
 */
package br.com.bellalio.appstore.repository;

public interface WizardRepository {
    String getTextComponentByWizard(int wizardId, String componentCode);
}
