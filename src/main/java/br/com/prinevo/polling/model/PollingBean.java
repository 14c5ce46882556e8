/*
 * Holds the polling payload returned by the polling API, checks whether it is complete enough to
 * show a notification, and turns itself back into JSON with Gson.
 */
package br.com.prinevo.polling.model;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * <strong>PollingBean</strong>
 * Data object for hold all information about the polling data information.
 */
public class PollingBean {

    private Integer maxDelay;
    private String id;
    private String alert;
    private String displayDateTime;
    private Notification notification;
    /**
     * Set only through setJson; toString returns it, while getJson builds its own string.
     */
    private String json;

    public Integer getMaxDelay() {
        return maxDelay;
    }

    public void setMaxDelay(Integer maxDelay) {
        this.maxDelay = maxDelay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getDisplayDateTime() {
        return displayDateTime;
    }

    public void setDisplayDateTime(String displayDateTime) {
        this.displayDateTime = displayDateTime;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public void setJson(String json){
        this.json = json;
    }

    /**
     * Builds a new string from the current fields on every call; Gson also includes the json field
     * when it is non-null.
     */
    public String getJson(){
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        // Returns null if setJson was never called.
        return json;
    }

    /**
     * Method that validates this polling data for showing notifications
     *
     * @return boolean If the object is valid
     */
    public boolean isValid() {
        // The null check on maxDelay comes before the comparison so unboxing cannot fail; for
        // example maxDelay null or -1 is invalid, 0 is valid.
        return !TextUtils.isEmpty(this.getDisplayDateTime()) && !TextUtils.isEmpty(this.getId()) && this.getNotification() != null && this.getMaxDelay() != null && this.getMaxDelay() >= 0;
    }

}
