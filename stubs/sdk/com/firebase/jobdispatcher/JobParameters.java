/* Stand-in for Firebase JobDispatcher's JobParameters (what a running job service is told about its job; the service is not available here). */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {

    String getTag();

    Bundle getExtras();
}
