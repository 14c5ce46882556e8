/*
 * Actions for the about screen: sharing, email, and the terms of use.
 */
package br.com.bellalio.appstore.interfaces.about;

public interface AboutPresenter {
    void share();
    void sendEmail();
    void termsUseRequested();
    void shouldShowTerms();
}
