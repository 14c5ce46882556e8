/*
 * Carries one SMS code string in a public final field that is set once by the constructor.
 */
package br.com.bellalio.appstore.events;

public class SignInActionEvent {
    public final String smsCode;

    public SignInActionEvent(String smsCode) {
        this.smsCode = smsCode;
    }
}
