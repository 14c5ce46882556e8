/*
 * Declares a PIN entry screen's callbacks: code size, validate-button toggling, listeners, and
 * returning the code.
 */
package br.com.bellalio.appstore.authetication.view;

public interface PinCodeView {

    void showView(String s);

    void setPinCodeSize(int size);

    void loadListeners();

    void enableButtonValidate();

    void disableButtonValidate();

    void returnWithSMSToken(String codeString);
}
