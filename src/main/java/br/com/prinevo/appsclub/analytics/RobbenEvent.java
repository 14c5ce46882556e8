/*
 * Holds one analytics event: category, action, label, a map of custom string parameters and the
 * time it was created, assembled through the nested Builder. The Builder starts with empty strings
 * and an empty map and takes values in any order; build() passes them to the private constructor,
 * which stamps the current time and formats it once. Only offlineId and the offline flag can
 * change after building, so the sending service can mark an event and store it for a later retry.
 */
package br.com.prinevo.appsclub.analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RobbenEvent {

    public static final String TAG = RobbenEvent.class.getSimpleName();
    private final String category;
    private final String action;
    private final String label;
    private Map<String, String> customParams;

    private final long timestamp;
    private final String dateFormatted;

    private String offlineId;
    /**
     * Starts false; the sending service sets it before each post or local save.
     */
    private Boolean isOffline = false;

    private RobbenEvent(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
        // Captured once, so the timestamp and dateFormatted always describe the same instant,
        // however late the event is sent.
        this.timestamp = System.currentTimeMillis();
        // Minute precision in the default time zone: an event created at 14:05:59 is shown as
        // 14:05, with seconds dropped.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        this.dateFormatted = sdf.format(new Date(timestamp));


    }

    /**
     * Keeps the map reference itself, so later put calls on the same Builder also change this
     * built event's parameters.
     */
    protected RobbenEvent setCustomParams(Map<String, String> customParams) {
        this.customParams = customParams;
        return this;
    }

    /**
     * Returns null for a key that was never put.
     */
    public String get(String key) {
        return customParams.get(key);
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getDateFormatted() {
        return dateFormatted;
    }

    public String getLabel() {
        return label;
    }

    public String getOfflineId() {
        return offlineId;
    }

    public void setOfflineId(String offlineId) {
        this.offlineId = offlineId;
    }

    public Boolean getOffline() {
        return isOffline;
    }

    public void setOffline(Boolean offline) {
        isOffline = offline;
    }

    public static class Builder {

        private String category = "";
        private String action = "";
        private String label = "";
        private Map<String, String> customParams;


        public Builder() {
            customParams = new HashMap<>();
        }

        public String getCategory() {
            return this.category;
        }

        public String getAction() {
            return this.action;
        }

        public String getLabel() {
            return this.label;
        }


        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder put(String key, String value) {
            this.customParams.put(key, value);
            return this;
        }

        /**
         * Calling build twice gives two events that share one parameter map.
         */
        public RobbenEvent build() {
            if (category.isEmpty()) {
                action.isEmpty();
            }
            return new RobbenEvent(category, action, label)
                    .setCustomParams(customParams);
        }

    }

}
