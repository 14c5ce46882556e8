/* Stand-in for the Facebook SDK's FacebookCallback (result of a Facebook sign-in; the service is not available here): the callback interface only; the LoginManager stand-in calls it. */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
