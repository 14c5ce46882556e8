/* Stand-in for Firebase JobDispatcher's Job and its Builder (a job description; the service is not available here): holds the service, tag, extras, trigger and flags the builder was given (lifetime, retry strategy and constraints are taken and not used here); a Job is also the JobParameters its service receives. */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {

    private final Class<? extends JobService> service;
    private final String tag;
    private final Bundle extras;
    private final boolean recurring;
    private final JobTrigger trigger;
    private final boolean replaceCurrent;

    private Job(Builder builder) {
        this.service = builder.service;
        this.tag = builder.tag;
        this.extras = builder.extras;
        this.recurring = builder.recurring;
        this.trigger = builder.trigger;
        this.replaceCurrent = builder.replaceCurrent;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public JobTrigger getTrigger() {
        return trigger;
    }

    public boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    @Override
    public String toString() {
        return "Job{" + tag + ", service=" + (service != null ? service.getName() : null)
                + ", recurring=" + recurring + ", trigger=" + trigger + ", extras=" + extras + "}";
    }

    public static final class Builder {

        private Class<? extends JobService> service;
        private String tag;
        private Bundle extras;
        private boolean recurring;
        /**
         * Null unless set in this stub; the real Builder starts from an immediate trigger.
         */
        private JobTrigger trigger;
        private boolean replaceCurrent;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Ignored in this stub, unlike the real Builder, which stores the lifetime on the built
         * Job.
         */
        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        /**
         * Ignored here; the real Builder keeps the retry strategy for the Job.
         */
        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        /**
         * Ignored here; the real Builder records these constraints on the Job.
         */
        public Builder setConstraints(int... constraints) {
            return this;
        }

        /**
         * A job needs a tag and a service.
         */
        public Job build() {
            if (tag == null || tag.isEmpty()) {
                throw new IllegalArgumentException("A job needs a tag");
            }
            if (service == null) {
                throw new IllegalArgumentException("A job needs a service");
            }
            return new Job(this);
        }
    }
}
