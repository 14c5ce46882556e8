/*
 * Reads a server message (status code, source, description, dialog title and dialog text) with opt
 * getters, so missing keys give 0 or an empty string instead of throwing.
 */
package br.com.bellalio.appstore.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBean implements Serializable {

	private static final long serialVersionUID = 8577035202934159400L;

	public long statusCode;
	public int source;
	public String errorMessage;
	public String dialogText;
	public String dialogTitle;

	public MessageBean(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			statusCode = jsonObject.optLong("response_code");
			source = jsonObject.optInt("source");
			errorMessage = jsonObject.optString("description");
			dialogText = jsonObject.optString("dialogText");
			dialogTitle = jsonObject.optString("dialogTitle");
		}
	}	

}
