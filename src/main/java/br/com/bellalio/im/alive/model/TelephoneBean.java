/*
 * Holds the handset data for the heartbeat, set once through the constructor and never changed,
 * since there are no setters or getters. Gson reads the fields by reflection, so renaming a field
 * changes the JSON key that is sent.
 */
package br.com.bellalio.im.alive.model;

/**
 * Handset data sent in the ImAlive heartbeat (serialized with Gson as part of ImAliveBean).
 */
public class TelephoneBean {

    private String deviceId;

    private String userAgent;

    /**
     * The one numeric field, written to JSON as a number rather than as a string.
     */
    private int sdkInt;

    private String brand;

    private String hardware;

    private String manufacturer;

    private String model;

    private String product;

    private String imei;

    private boolean unknownSources;

    public TelephoneBean(String deviceId, String userAgent, int sdkInt, String brand, String hardware,
                         String manufacturer, String model, String product, String imei, boolean unknownSources) {
        this.deviceId = deviceId;
        this.userAgent = userAgent;
        this.sdkInt = sdkInt;
        this.brand = brand;
        this.hardware = hardware;
        this.manufacturer = manufacturer;
        this.model = model;
        this.product = product;
        this.imei = imei;
        this.unknownSources = unknownSources;
    }
}
