package br.com.bellalio.appstore.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Fornece um rótulo e um texto lidos de um objeto JSON.
 * 
 */
public class PanelBean implements Serializable {

	private static final long serialVersionUID = -1021228274457216765L;

	public String label;
	public String text;

	/**
	 * Both keys are required, and a missing one throws JSONException. A null object leaves both
	 * fields null.
	 */
	public PanelBean(JSONObject responseJson) throws JSONException {

		if (responseJson != null) {
			label = responseJson.getString("label");
			text = responseJson.getString("text");
		}
	}
}
