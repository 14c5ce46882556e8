/*
 * Holds notification and sync settings that Gson fills from the keys named in each SerializedName,
 * with a plain getter and setter per field. Keys missing from the JSON leave their int fields at
 * 0.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

public class MyAppsNotificationBean {

	@SerializedName("hourNotification")
	private int notificationHour;

	/**
	 * Min and max are stored independently as ints, and nothing here checks that min is at most
	 * max.
	 */
	@SerializedName("minRangeMillis")
	private int notificationMinRangeMillis;

	@SerializedName("maxRangeMillis")
	private int notificationMaxRangeMillis;

	/**
	 * Day counts for notification and for sync are separate fields, each set on its own.
	 */
	@SerializedName("quantityDaysNotification")
	private int quantityDaysNotification;

	@SerializedName("quantityDaysSync")
	private int quantityDaysSync;

	public int getQuantityDaysNotification() {
		return quantityDaysNotification;
	}

	public void setQuantityDaysNotification(final int quantityDaysNotification) {
		this.quantityDaysNotification = quantityDaysNotification;
	}

	public int getQuantityDaysSync() {
		return quantityDaysSync;
	}

	public void setQuantityDaysSync(int quantityDaysSync) {
		this.quantityDaysSync = quantityDaysSync;
	}

	public int getNotificationHour() {
		return notificationHour;
	}

	public void setNotificationHour(int notificationHour) {
		this.notificationHour = notificationHour;
	}

	public int getNotificationMinRangeMillis() {
		return notificationMinRangeMillis;
	}

	public void setNotificationMinRangeMillis(int notificationMinRangeMillis) {
		this.notificationMinRangeMillis = notificationMinRangeMillis;
	}

	public int getNotificationMaxRangeMillis() {
		return notificationMaxRangeMillis;
	}

	public void setNotificationMaxRangeMillis(int notificationMaxRangeMillis) {
		this.notificationMaxRangeMillis = notificationMaxRangeMillis;
	}
}
