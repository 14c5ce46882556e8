/*
 * Holds an offline id and a success flag. Success is a boxed Boolean, so it stays null until set.
 */
package br.com.bellalio.appstore.model;

public class RobbenOfflineResponse {

	public String offlineId;

	public Boolean success;

	public String getOfflineId() {
		return offlineId;
	}

	public void setOfflineId(String offlineId) {
		this.offlineId = offlineId;
	}

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}
}
