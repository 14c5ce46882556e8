/*
 * About-screen view operations: component setup, share chooser, administrator email, and showing
 * or hiding terms.
 */
package br.com.bellalio.appstore.interfaces.about;

public interface AboutView {
    void loadViewComponents();

    void showChosserShare(String title, String shareText);
    void sendEmail(String subject, String appAdministratorEmail);

    void redirectToTermsActivity();
    void showTerms();
    void hideTerms();
}
