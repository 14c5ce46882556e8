/*
 * Describes one section tab, built from JSON or from arguments. The JSON key value is stored in
 * alias, which hasValidAlias requires to be non-null and non-empty.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Fornece detalhes de uma seção: rótulo, chave, tipo, se é a aba padrão e URL.
 * 
 */
public class SectionBean implements Serializable {

	private static final long serialVersionUID = -1477100036939409512L;
	@SerializedName("key")
	public String alias;
	public String label;
	public String type;
	@SerializedName("default")
	public boolean defaultTab;
	private String url;

	/**
	 * label, key and type are required and throw JSONException when missing. default and url are
	 * optional and fall back to false and an empty string.
	 */
	public SectionBean(JSONObject responseJson) throws JSONException {

		if (responseJson != null) {
			label = responseJson.getString("label");
			alias = responseJson.getString("key");
			type = responseJson.getString("type");
			defaultTab = responseJson.optBoolean("default");
			url = responseJson.optString("url", "");
		}
	}

	/**
	 * url is never set here, so getUrl returns null for beans built this way, whereas the JSON
	 * constructor always gives at least an empty string.
	 */
	public SectionBean(String label, String alias, String type, boolean defaultTab) {
		this.label = label;
		this.alias = alias;
		this.type = type;
		this.defaultTab = defaultTab;
	}

	public boolean hasValidAlias() {
		return this.alias != null && !this.alias.isEmpty();
	}

	public String getUrl() {
		return url;
	}
}
