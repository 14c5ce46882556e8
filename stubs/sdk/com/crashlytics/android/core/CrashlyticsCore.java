/* Stand-in for CrashlyticsCore (settings of the Crashlytics crash reporting service, not available here): takes the disabled flag; there is nothing to switch off here. */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    private CrashlyticsCore() {
    }

    public static class Builder {

        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
