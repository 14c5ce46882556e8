/*
 * Builds an error record from a JSON object. The code field is required and throws JSONException
 * when absent, while description and type use optString defaults. A null object leaves every field
 * unset.
 */
package br.com.bellalio.appstore.auth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorBean {
	public long code;
	public String description;
	public String type;

	public static final String ERROR_TYPE_NORMAL = "NORMAL";
	public static final String ERROR_TYPE_FATAL = "FATAL";

	public ErrorBean(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.code = jsonObject.getLong("code");
			this.description = jsonObject.optString("description");
			this.type = jsonObject.optString("type");
		}
	}
}
