/* Stand-in for Firebase JobDispatcher's Lifetime (whether a job survives a reboot; the service is not available here): the constant the code passes, kept on the Job. */
package com.firebase.jobdispatcher;

public final class Lifetime {

    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
