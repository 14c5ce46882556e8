package br.com.prinevo.appsclub.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom events builder class, to chain attributes of an event like
 * <code>
 * new AnalyticsCustomEventBuilder().with("application_name", name)
 * .with("package_name", packageName)
 * .with("is_free", false)
 * </code>
 */
public class AnalyticsCustomEventBuilder {

    /**
     * Key/value HashMap to hold information about the user or even the state of the application.
     */
    private Map<String, String> eventMap = new HashMap<>();

    /**
     * Method to put a string attribute in the event
     *
     * @param key   The attribute key
     * @param value The attribute value
     * @return <>this</>
     */
    public AnalyticsCustomEventBuilder with(String key, String value) {

        // A repeated key overwrites the earlier value, so the last call for a key wins.
        eventMap.put(key, value);
        return this;
    }

    /**
     * Method to put a boolean attribute in the event
     *
     * @param key   The attribute key
     * @param value The attribute value
     * @return <>this</>
     */
    public AnalyticsCustomEventBuilder with(String key, boolean value) {

        // Stored as text, so true is sent as "true" and false as "false".
        eventMap.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Method to put an int attribute in the event
     *
     * @param key   The attribute key
     * @param value The attribute value
     * @return <>this</>
     */
    public AnalyticsCustomEventBuilder with(String key, int value) {

        // Stored as decimal text, for example 42 becomes "42".
        eventMap.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Method to get the event attributes
     *
     * @return A map with the event attributes
     */
    public Map<String, String> getEventMap() {

        // Returns the live map rather than a copy, so later calls to with change a map already
        // handed out.
        return eventMap;
    }
}
