package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Push notification parsed with Gson from the "notification" JSON (the same keys the polling
 * library reads: title, message, style, contentType, content, background). It travels inside
 * intents as the "developerPayload" extra, so it is Serializable.
 * <p>
 * contentType tells what a click opens (0 media, 1 web, 2 action, 3 install, 4 package...), and
 * content is its argument (media id, URL, action or package). style 0 is the simple
 * notification, 1 the custom one drawn over background. The id is the push message id, set by
 * the receiver, not read from the JSON.
 */
public class NotificationBean implements Serializable {

    /**
     * The bean travels in intent extras, so changing this breaks copies serialized before the
     * change.
     */
    private static final long serialVersionUID = -2794587260315367436L;

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    /**
     * A missing key leaves 0, which is the simple notification.
     */
    @SerializedName("style")
    private int style;

    /**
     * A missing key leaves 0, so a click opens media and content is read as its id.
     */
    @SerializedName("contentType")
    private int contentType;

    @SerializedName("content")
    private String content;

    @SerializedName("background")
    private String background;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Content and background have no setters, so they come only from the JSON.
     */
    public String getContent() {
        return content;
    }

    public String getBackground() {
        return background;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order.
        return "NotificationBean{id=" + id + ", title=" + title + ", message=" + message + ", style=" + style
                + ", contentType=" + contentType + ", content=" + content + ", background=" + background + "}";
    }
}
