/* Stand-in for Answers' LoginEvent (login analytics event of the Fabric Answers service, not available here): method, success and attributes, kept in memory. */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginEvent {

    private String method;
    private boolean success;
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    public LoginEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public LoginEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public LoginEvent putCustomAttribute(String key, Number value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "LoginEvent{" + method + ", success=" + success + ", " + attributes + "}";
    }
}
