/*
 * Parses a message JSON into a type string plus an optional nested ErrorBean. parseMessageBean
 * turns a raw string into a bean and returns null when the input is null or any JSONException is
 * raised, such as a missing type or a missing error code.
 */
package br.com.bellalio.appstore.auth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBean {

	public String type;
	public ErrorBean error;
	
	public static final String MESSAGE_TYPE_USER = "USER";
	public static final String MESSAGE_TYPE_SYSTEM = "SYSTEM";

	public MessageBean(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.type = jsonObject.getString("type");
			if (jsonObject.has("error")) {
				this.error = new ErrorBean(jsonObject.getJSONObject("error"));
			}
		}
	}
	
	public static MessageBean parseMessageBean(String json) {
		MessageBean messageBean = null;
		if (json != null) {
			try {
				messageBean = new MessageBean(new JSONObject(json));
			} catch (JSONException e) {
			}
		}
		return messageBean;
	}
	
}
