/*
 * Collects a user error report (selected option, comments, e-mail, API level, MSISDN and message
 * code) and turns it into JSON with Gson. The constructor routes each argument through its setter,
 * so the fields change only through the constructor or later setter calls.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class ReportErrorBean implements Serializable {

	private static final long serialVersionUID = -6495200607358649365L;

	private String email;
	private String comments;
	private String option;
	private String apiLevel;
	private String msisdn;
	private String messageCode;

	/**
	 * Arguments come in a different order from the fields: option first, then comments, then
	 * email. Swapping two strings at a call site still compiles but fills the wrong fields.
	 */
	public ReportErrorBean(String option, String comments, String email, String apiLevel, String msisdn, String messageCode) {

		setOption(option);
		setComments(comments);
		setEmail(email);
		setApiLevel(apiLevel);
		setMsisdn(msisdn);
		setMessageCode(messageCode);
	}

	/**
	 * Serializes with a default Gson and the exact ReportErrorBean type. The JSON keys are
	 * therefore the field names (email, comments, option, apiLevel, msisdn, messageCode), and
	 * fields that are null are left out.
	 */
	public String getJson() {
		Type jsondata = new TypeToken<ReportErrorBean>() {
		}.getType();

		Gson json = new GsonBuilder().create();
		return json.toJson(this, jsondata);
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * @param comments
	 *            the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * @return the option
	 */
	public String getOption() {
		return option;
	}

	/**
	 * @param option
	 *            the option to set
	 */
	public void setOption(String option) {
		this.option = option;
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

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}
}
