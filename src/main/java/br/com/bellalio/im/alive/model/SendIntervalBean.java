/*
 * Interval the server returns after a heartbeat, read by Gson from send_interval and time_unit.
 * The isDefault flag has no annotation, so it maps to a key named isDefault. The field initializer
 * of -1 survives when the key is absent, because Gson uses the no-argument constructor.
 */
package br.com.bellalio.im.alive.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public final class SendIntervalBean {

    /**
     * -1 marks "not provided". Any value below 0 fails isValid().
     */
    @SerializedName("send_interval")
    private int sendInterval = -1;

    @SerializedName("time_unit")
    private String timeUnit;

    private boolean isDefault;

    public SendIntervalBean() {
    }


    public SendIntervalBean(int sendInterval, String timeUnit, boolean isDefault) {
        this();
        this.sendInterval = sendInterval;
        this.timeUnit = timeUnit;
        this.isDefault = isDefault;
    }


    public int getSendInterval() {
        return sendInterval;
    }

    public SendIntervalBean setSendInterval(int sendInterval) {
        this.sendInterval = sendInterval;
        return this;
    }

    public SendIntervalBean setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
        return this;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    /**
     * Valid only when the interval is zero or more and the unit is non-empty. For example,
     * send_interval 5 with an empty time_unit is invalid, and so is a missing send_interval with
     * any unit.
     */
    public boolean isValid()
    {
        return sendInterval >= 0 && !TextUtils.isEmpty(timeUnit);
    }
}
