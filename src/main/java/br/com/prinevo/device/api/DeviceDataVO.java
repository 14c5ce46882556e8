/*
 * Holds one snapshot of device identifiers taken from DeviceData, serializable so it can be stored
 * or passed along. populateFromOS fills only fields that are still null or empty, so values set
 * beforehand or read by an earlier call are kept. It reports whether any field received a
 * non-empty value during that call, and the getters and setters give direct access to each field.
 */
package br.com.prinevo.device.api;

import android.content.Context;

import java.io.Serializable;

/**
 * Value Object utilizada para armazenar temporariamente os dados de captura do
 * hardware atual.
 *
 */
public class DeviceDataVO implements Serializable {

    /**
     * Fixed serialization version; it must change if the fields change in a way that older
     * serialized copies can no longer be read.
     */
    private static final long serialVersionUID = 1L;
    private String androidId;
    private String deviceId;
    private String imei;
    private String imsi;
    private String wifiMacAddr;
    private String serialNumber;

    /**
     * Order matters: the Android ID is filled first because the device ID is derived from it.
     * Returns false when every field was already set or none of the missing ones could be read;
     * with only imsi empty and no phone permission, nothing changes and false is returned.
     */
    public boolean populateFromOS(Context context) {
        boolean result = false;

        // AndroidId
        if ((this.androidId == null) || (this.androidId.length() == 0)) {
            this.androidId = DeviceData.getAndroidId(context);

            if ((this.androidId != null) && (this.androidId.length() != 0)) {
                result = true;
            }
        }

        // DeviceId
        if ((this.deviceId == null) || (this.deviceId.length() == 0)) {
            // Passes the Android ID as just read or as set earlier through the setter, so a
            // caller-set Android ID changes the hash.
            this.deviceId = DeviceData.getDeviceId(context, this.androidId);

            if ((this.deviceId != null) && (this.deviceId.length() != 0)) {
                result = true;
            }
        }

        // IMEI
        if ((this.imei == null) || (this.imei.length() == 0)) {
            // An empty result, such as the IMEI on API 29 and above, leaves the field empty, so
            // every later call asks the system again.
            this.imei = DeviceData.getImei(context);

            if ((this.imei != null) && (this.imei.length() != 0)) {
                result = true;
            }
        }

        // IMSI
        if ((this.imsi == null) || (this.imsi.length() == 0)) {
            this.imsi = DeviceData.getImsi(context);

            if ((this.imsi != null) && (this.imsi.length() != 0)) {
                result = true;
            }
        }

        // Wi-Fi Mac Address
        if ((this.wifiMacAddr == null) || (this.wifiMacAddr.length() == 0)) {
            this.wifiMacAddr = DeviceData.getWifiMacAddr(context);

            if ((this.wifiMacAddr != null) && (this.wifiMacAddr.length() != 0)) {
                result = true;
            }
        }

        //Serial Number
        if ((this.serialNumber == null) || (this.serialNumber.length() == 0)) {
            // On API 29 and above, or without the phone permission from API 26 on, the serial
            // stays empty and is requested again on the next call.
            this.serialNumber = DeviceData.getSerialNumber(context);

            if ((this.serialNumber != null) && (this.serialNumber.length() != 0)) {
                result = true;
            }
        }

        return result;
    }

    public String getAndroidId() {
        return this.androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return this.imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return this.imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getWifiMacAddr() {
        return this.wifiMacAddr;
    }

    public void setWifiMacAddr(String wifiMacAddr) {
        this.wifiMacAddr = wifiMacAddr;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

}
