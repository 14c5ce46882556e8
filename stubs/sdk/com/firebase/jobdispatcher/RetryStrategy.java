/* Stand-in for Firebase JobDispatcher's RetryStrategy (back-off of a failed job; the service is not available here): the two default strategies the code passes, kept on the Job. */
package com.firebase.jobdispatcher;

public final class RetryStrategy {

    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy("exponential");
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy("linear");

    private final String name;

    private RetryStrategy(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
