/*
 * Records one download event: a package name, an msisdn, an EventType outcome, a reason code and
 * three free-text tags. getJson turns it into JSON with Gson, and toString into a readable line.
 * Only the content, promotion and source setters return the bean, so only those three can be
 * chained.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DownloadEventBean {

    private String packageName;
    private String msisdn;
    /**
     * Together with the reason code of -1, this default marks an event whose outcome has not been
     * set.
     */
    private EventType eventType = EventType.UNKNOWN;
    private int eventReasonCode = -1;
    private String content;
    private String promotion;
    private String source;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public int getEventReasonCode() {
        return eventReasonCode;
    }

    public void setEventReasonCode(int eventReasonCode) {
        this.eventReasonCode = eventReasonCode;
    }

    public String getContent() {
        return content;
    }

    public DownloadEventBean setContent(String content) {
        this.content = content;
        return this;
    }

    public String getPromotion() {
        return promotion;
    }

    public DownloadEventBean setPromotion(String promotion) {
        this.promotion = promotion;
        return this;
    }

    public String getSource() {
        return source;
    }

    public DownloadEventBean setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Builds a new default Gson on each call; field names become JSON keys, eventType is written
     * by its constant name, and null fields are omitted.
     */
    public String getJson() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        final Gson savedGson = gsonBuilder.create();
        return savedGson.toJson(this);
    }

    @Override
    public String toString() {
        return "DownloadEventBean{" + "packageName='" + packageName + '\'' + ", msisdn='" + msisdn + '\'' + ", eventType=" + eventType + ", eventReasonCode=" + eventReasonCode
                + ", content='" + content + '\'' + ", promotion='" + promotion + '\'' + ", source='" + source + '\'' + '}';
    }

    /**
     * Three outcomes, of which UNKNOWN is the starting value of eventType.
     */
    public enum EventType {SUCCESS, ERROR, UNKNOWN}

}
