/*
 * Carries an integer status code and, optionally, a challenge URL string.
 */
package br.com.bellalio.appstore.events;

public class RequestPrivateHomeErrorEvent {
    public final int statusCode;
    public String challengeURL;

    /**
     * This constructor leaves challengeURL null, and because the field is public and not final it
     * can still be assigned afterwards.
     */
    public RequestPrivateHomeErrorEvent(int statusCode) {
        this.statusCode = statusCode;
    }

    public RequestPrivateHomeErrorEvent(int statusCode, String challengeURL) {
        this.statusCode = statusCode;
        this.challengeURL = challengeURL;
    }
}
