/* Stand-in for Firebase JobDispatcher's Trigger (factory of job triggers; the service is not available here): builds an execution window, start and end in seconds from now. */
package com.firebase.jobdispatcher;

public final class Trigger {

    private Trigger() {
    }

    public static JobTrigger.ExecutionWindowTrigger executionWindow(int windowStart, int windowEnd) {
        // A negative start passes here; the library rejects it.
        if (windowEnd < windowStart) {
            throw new IllegalArgumentException("windowEnd can't be less than windowStart");
        }
        return new JobTrigger.ExecutionWindowTrigger(windowStart, windowEnd);
    }
}
