/*
 * Holds a user suggestion with an email, API level and msisdn, and turns itself into a JSON string
 * with Gson.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class SuggestionBean implements Serializable{

	private static final long serialVersionUID = -1689105879458742293L;
	
	private String email;
	private String apiLevel;
	private String msisdn;
	private String suggestion;
	
	/**
	 * The argument order differs from the field order: the suggestion text comes first, and each
	 * value passes through its setter.
	 */
	public SuggestionBean(String suggestion, String email, String apiLevel, String msisdn){
		setSuggestion(suggestion);
		setEmail(email);
		setApiLevel(apiLevel);
		setMsisdn(msisdn);
	}
	
	/**
	 * Builds a new Gson on every call and writes the four fields under their Java names. With the
	 * default builder, null fields are left out, so a null email yields JSON with no email key.
	 */
	public String getJson(){
		Type type = new TypeToken<SuggestionBean>(){}.getType();
		Gson gson = new GsonBuilder().create();
		return gson.toJson(this,type);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getApiLevel() {
		return apiLevel;
	}

	public void setApiLevel(String apiLevel) {
		this.apiLevel = apiLevel;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

}
