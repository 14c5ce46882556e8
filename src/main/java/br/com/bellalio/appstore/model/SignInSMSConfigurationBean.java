/*
 * Holds SMS sign-in settings: an authorization prefix, a suffix and a PIN code size. They are
 * filled by Gson or by the three-argument constructor.
 */
package br.com.bellalio.appstore.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignInSMSConfigurationBean implements Serializable {

	private static final long serialVersionUID = -5576248323382462577L;

	@SerializedName("smsAuthorizationPrefix")
	private String smsAuthorizationPrefix;

	@SerializedName("smsAuthorizationSuffix")
	private String smsAuthorizationSuffix;

	@SerializedName("smsPinCodeSize")
	private Integer smsPinCodeSize;

	public SignInSMSConfigurationBean() {

	}

	public SignInSMSConfigurationBean(String smsAuthorizationPrefix, String smsAuthorizationSuffix, Integer smsPinCodeSize) {
		this.smsAuthorizationPrefix = smsAuthorizationPrefix;
		this.smsAuthorizationSuffix = smsAuthorizationSuffix;
		this.smsPinCodeSize = smsPinCodeSize;
	}

	public String getPrefix() {
		return smsAuthorizationPrefix;
	}

	public String getSuffix() {
		return smsAuthorizationSuffix;
	}

	public Integer getSmsPinCodeSize() {
		return smsPinCodeSize;
	}

	/**
	 * Valid only when both prefix and suffix are non-null and non-empty. The PIN code size plays
	 * no part in this check.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(smsAuthorizationPrefix) && !TextUtils.isEmpty(smsAuthorizationSuffix);
	}

	/**
	 * The size is boxed, so null means unset. Any value of 0 or more counts as set, so 0 gives
	 * true and -1 gives false.
	 */
	public boolean hasPinCodeSizeSet() {
		return smsPinCodeSize != null && smsPinCodeSize >= 0;
	}

}
