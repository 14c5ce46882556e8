package br.com.bellalio.im.alive.model;

/**
 * Device position for the ImAlive heartbeat (ImAliveBean.locationInfo). The factory does not set
 * one today, so the heartbeat carries none.
 */
public class LocationBean {

    /**
     * There are no getters; Gson reads these fields by name.
     */
    private double latitude;

    private double longitude;

    public LocationBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
