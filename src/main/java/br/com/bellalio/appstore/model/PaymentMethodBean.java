/*
 * Describes one payment option as four strings: fee, subscription period, trial period and payment
 * type. isValid requires type, fee and period to be present, and hasTrialPeriod decides whether a
 * trial applies.
 */
package br.com.bellalio.appstore.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PaymentMethodBean implements Serializable {

	private String subscriptionFee;
	private String subscriptionPeriod;
	private String trialPeriod;
	/**
	 * Reached through getType and setType rather than accessors named after the field.
	 */
	private String paymentType;

	public PaymentMethodBean() {
	}

	public PaymentMethodBean(String subscriptionFee, String subscriptionPeriod, String trialPeriod, String paymentType) {
		this.subscriptionFee = subscriptionFee;
		this.subscriptionPeriod = subscriptionPeriod;
		this.trialPeriod = trialPeriod;
		this.paymentType = paymentType;
	}

	public String getSubscriptionFee() {
		return subscriptionFee;
	}

	public void setSubscriptionFee(String subscriptionFee) {
		this.subscriptionFee = subscriptionFee;
	}

	public String getSubscriptionPeriod() {
		return subscriptionPeriod;
	}

	public void setSubscriptionPeriod(String subscriptionPeriod) {
		this.subscriptionPeriod = subscriptionPeriod;
	}

	public String getTrialPeriod() {
		return trialPeriod;
	}

	public void setTrialPeriod(String trialPeriod) {
		this.trialPeriod = trialPeriod;
	}

	public String getType() {
		return paymentType;
	}

	public void setType(String paymentType) {
		this.paymentType = paymentType;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so a bean made with the empty constructor is
	 * invalid. The trial period is not required for validity.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(paymentType) &&
			!TextUtils.isEmpty(subscriptionFee) &&
			   !TextUtils.isEmpty(subscriptionPeriod);
	}
	
	/** A trial period of "0" days is no trial (as FrontendServiceImpl.hasTrialInPaymentMethod reads it). */
	public boolean hasTrialPeriod() {
		// Null or empty means no trial. Only the exact string "0" is excluded, so "00" or " 0"
		// still count as a trial.
		return !TextUtils.isEmpty(trialPeriod) && !"0".equals(trialPeriod);
	}
	
}
