/*
 * Cell-tower details of the heartbeat payload, sent as four int fields under their field names.
 * The two-argument constructor sets only the network and country codes, leaving cellID and
 * locationAreaCode at 0. A receiver therefore cannot tell an unset cell from one whose values are
 * really 0.
 */
package br.com.bellalio.im.alive.model;

public class BaseTransceiverStationBean {

    private int cellID;

    private int mobileNetworkCode;

    private int mobileCountryCode;

    private int locationAreaCode;

    public BaseTransceiverStationBean(){}

    public BaseTransceiverStationBean(int cellID, int mobileNetworkCode, int mobileCountryCode, int locationAreaCode){
        this.cellID = cellID;
        this.mobileNetworkCode = mobileNetworkCode;
        this.mobileCountryCode = mobileCountryCode;
        this.locationAreaCode = locationAreaCode;
    }

    /**
     * Used when only operator codes are known, without a cell and area.
     */
    public BaseTransceiverStationBean(int mobileNetworkCode, int mobileCountryCode){
        this.mobileNetworkCode = mobileNetworkCode;
        this.mobileCountryCode = mobileCountryCode;
    }

    public void setCellID(int cellID) {
        this.cellID = cellID;
    }

    public void setMobileNetworkCode(int mobileNetworkCode) {
        this.mobileNetworkCode = mobileNetworkCode;
    }

    public void setMobileCountryCode(int mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public void setLocationAreaCode(int locationAreaCode) {
        this.locationAreaCode = locationAreaCode;
    }

    public int getCellID() {
        return cellID;
    }

    public int getMobileNetworkCode() {
        return mobileNetworkCode;
    }

    public int getMobileCountryCode() {
        return mobileCountryCode;
    }

    public int getLocationAreaCode() {
        return locationAreaCode;
    }
}
