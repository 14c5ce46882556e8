/*
 * Extends the SMS sign-in view with calls for a country-aware phone form: keyboard hiding,
 * enabling the country-change button and its dialog, clearing and focusing the area-code and phone
 * fields, and showing the chosen country.
 */
package br.com.bellalio.appstore.interfaces.multicountry;

import br.com.bellalio.appstore.authetication.view.SignInSmsView;
import br.com.bellalio.appstore.model.FrontendGroupBean;

public interface MultiCountrySignInSmsView extends SignInSmsView {
    void hideSoftKeyBoard();
    void disableButtonCountryChange();
    void enableButtonCountryChange();
    void clearFieldDdd();
    void clearFieldPhone();
    void requestFocusFieldDDD();
    void showCountryChangeDialog();
    void setupInputWithoutCountryCallCode(int length, boolean enableFocus, int inputType);
    void setupInputWithCountryCallCode(int length, boolean enableFocus, int inputType);
    void showCountrySelected(FrontendGroupBean countrySelected);
}
