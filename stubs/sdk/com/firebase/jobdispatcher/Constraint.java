/* Stand-in for Firebase JobDispatcher's Constraint (conditions a job waits for; the service is not available here): the constants the code passes, kept on the Job and never enforced. */
package com.firebase.jobdispatcher;

public final class Constraint {

    public static final int ON_UNMETERED_NETWORK = 1;
    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
