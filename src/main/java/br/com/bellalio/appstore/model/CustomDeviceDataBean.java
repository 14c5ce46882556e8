/*
 * Holds device and connection details as strings plus two flags, filled through setters or from an
 * org.json object, and turns itself into JSON with Gson. The JSON constructor and getJson use
 * different key names for several values, so text made by getJson does not read back through that
 * constructor with the same result.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDeviceDataBean implements Serializable {
	private static final long serialVersionUID = 8969151608977155139L;
	private String msisdn;
	private String appVersion;
	private String deviceId;
	private String androidVersion;
	private String model;
	private String carrier;
	private String connection;
	private String currentCarrier;
	private boolean preloaded;
	private boolean unknownSourcesChecked;
	
	
	/**
	 * @return the currentCarrier
	 */
	public String getCurrentCarrier() {
		return currentCarrier;
	}
	/**
	 * @param currentCarrier the currentCarrier to set
	 */
	public void setCurrentCarrier(String currentCarrier) {
		this.currentCarrier = currentCarrier;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	/**
	 * Returns the stored connection string, as read from the connection_type key or set by
	 * setConnection.
	 */
	public String isConnection() {
		return connection;
	}
	public void setConnection(String connection) {
		this.connection = connection;
	}
	public String getMsisdn() {
		return msisdn;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public String getAndroidVersion() {
		return androidVersion;
	}
	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public boolean isPreloaded() {
		return preloaded;
	}
	public void setPreloaded(boolean preloaded) {
		this.preloaded = preloaded;
	}
	
	public boolean isUnknownSourcesChecked() {
		return unknownSourcesChecked;
	}
	public void setUnknownSourcesChecked(boolean unknownSourcesChecked) {
		this.unknownSourcesChecked = unknownSourcesChecked;
	}

	public CustomDeviceDataBean() {
	}
	
	/**
	 * Serializes with default Gson settings, so static fields such as serialVersionUID are skipped
	 * and null fields are left out. Values never set, such as appVersion after the JSON
	 * constructor, do not appear. Keys are the field names, such as connection and
	 * unknownSourcesChecked.
	 */
	public String getJson(){
		Type type = new TypeToken<CustomDeviceDataBean>() {
        }.getType();

		final GsonBuilder builder = new GsonBuilder();
		final Gson gson = builder.create();
		return gson.toJson(this, type );
	}
	
	/**
	 * @param jsonObject
	 * @throws JSONException 
	 */
	public CustomDeviceDataBean(JSONObject jsonObject) throws JSONException {
		// A null object leaves every field at its default. Missing string keys become empty
		// strings and missing boolean keys false, via optString and optBoolean. appVersion,
		// deviceId and currentCarrier are not read here and stay null. preloaded comes from the
		// properties key, unknownSourcesChecked from unknown_sources and connection from
		// connection_type.
		if (jsonObject != null) {
			setMsisdn(jsonObject.optString("msisdn"));
			setAndroidVersion(jsonObject.optString("androidVersion"));
			setModel(jsonObject.optString("model"));
			setCarrier(jsonObject.optString("carrier"));
			setPreloaded(jsonObject.optBoolean("properties"));
			setUnknownSourcesChecked(jsonObject.optBoolean("unknown_sources"));
			setConnection(jsonObject.optString("connection_type"));
		}
	}

}
