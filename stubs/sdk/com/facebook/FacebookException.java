/* Stand-in for the Facebook SDK's FacebookException (Facebook sign-in service, not available here): a plain RuntimeException. */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
