/* Stand-in for the Facebook SDK's CallbackManager (hands sign-in activity results to the SDK; the service is not available here): the stand-in made by Factory.create() takes no result, as no sign-in screen is ever started. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** Returns true when the result belonged to a Facebook screen; here it never does. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
