/* Stand-in for Firebase JobDispatcher's JobTrigger (when a job may run; the service is not available here): the execution window kind, with its bounds in seconds. */
package com.firebase.jobdispatcher;

public abstract class JobTrigger {

    JobTrigger() {
    }

    public static final class ExecutionWindowTrigger extends JobTrigger {

        private final int windowStart;
        private final int windowEnd;

        ExecutionWindowTrigger(int windowStart, int windowEnd) {
            this.windowStart = windowStart;
            this.windowEnd = windowEnd;
        }

        public int getWindowStart() {
            return windowStart;
        }

        public int getWindowEnd() {
            return windowEnd;
        }

        @Override
        public String toString() {
            return "window[" + windowStart + ", " + windowEnd + "]";
        }
    }
}
