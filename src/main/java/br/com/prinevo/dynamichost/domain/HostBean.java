/*
 * Holds one pair of secure and insecure host addresses together with a lifetime and an absolute
 * expiry time, filled from JSON through Gson field names. The address setters return the bean so
 * calls can be chained. isValid requires both addresses to be non-empty and the expiry to be
 * positive, while hasAllUrlSet checks only the addresses.
 */
package br.com.prinevo.dynamichost.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HostBean implements Serializable{

    @SerializedName("hostSecure")
    private String secureHost;

    @SerializedName("hostInsecure")
    private String insecureHost;

    @SerializedName("timeToLive")
    private long timeToLive;

    /**
     * The service overwrites this when persisting, setting it to now plus the capped lifetime; a
     * bean built in code without that step keeps 0 here.
     */
    private long expireDateInMillis;

    public String getSecure() {
        return secureHost;
    }

    public HostBean setSecure(String secureHost) {
        this.secureHost = secureHost;
        return this;
    }

    public String getInsecure() {
        return insecureHost;
    }

    public HostBean setInsecure(String insecureHost) {
        this.insecureHost = insecureHost;
        return this;
    }

    public long getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
    }

    public long getExpireDateInMillis() {
        return expireDateInMillis;
    }

    public void setExpireDateInMillis(long expireDateInMillis) {
        this.expireDateInMillis = expireDateInMillis;
    }

    /**
     * A bean with both addresses but an expiry of 0 fails this check, and the preference
     * repository relies on that to fall back to its defaults.
     */
    public boolean isValid() {
        return hasAllUrlSet() && getExpireDateInMillis() > 0;
    }

    public boolean hasAllUrlSet() {
        return !TextUtils.isEmpty(getSecure()) && !TextUtils.isEmpty(getInsecure());
    }
}
