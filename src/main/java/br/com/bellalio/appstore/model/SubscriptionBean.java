/*
 * Describes a subscription: numeric id, STATUS, payment method text and default credit card, built
 * from arguments or from a JSON object. STATUS pairs each constant with an int value and maps it
 * to a key string.
 */
package br.com.bellalio.appstore.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionBean implements Serializable {

	private static final long serialVersionUID = -5268397624996612010L;

	public enum STATUS {

		DESCONHECIDO(-1), ASSINADO(0), PENDENTE(1), CANCELADO(2), TRIAL(3);

		/**
		 * Uses Enum.valueOf, so the text must match a constant name exactly, e.g. "TRIAL". Any
		 * other text throws IllegalArgumentException, and null throws NullPointerException.
		 */
		public static STATUS getStatus(String value) {
			return STATUS.valueOf(value);
		}

		/**
		 * DESCONHECIDO falls to the default branch and gives UNKNOWN. A null status throws
		 * NullPointerException at the switch.
		 */
		public static String getStatusKey(STATUS status) {
			switch (status) {
				case ASSINADO:
					return "SUBSCRIBED";

				case PENDENTE:
					return "PENDING_SIGNATURE";

				case CANCELADO:
					return "CANCELLED";

				case TRIAL:
					return "IN_TRIAL";

				default:
					return "UNKNOWN";
			}
		}

		public int value;

		private STATUS(int value) {
			this.value = value;
		}
	};

	public long id;
	public STATUS subscriptionStatus;
	public String paymentMethod;
	public CreditCardBean creditCardDefault;

	public SubscriptionBean(long id, STATUS subscriptionStatus, String paymentMethod, CreditCardBean creditCardDefault) {
		super();
		this.id = id;
		this.subscriptionStatus = subscriptionStatus;
		this.paymentMethod = paymentMethod;
		this.creditCardDefault = creditCardDefault;
	}

	
	/**
	 * id is required. A missing subscriptionStatus leaves the status null, a missing paymentMethod
	 * gives an empty string, and a missing cc leaves the card null.
	 */
	public SubscriptionBean(JSONObject responseJson) throws JSONException {

		if (responseJson != null) {

			id = responseJson.getLong("id");

			if (responseJson.has("subscriptionStatus")) {
				subscriptionStatus = STATUS.getStatus(responseJson.getString("subscriptionStatus"));
			}

			paymentMethod = responseJson.optString("paymentMethod");

			if (responseJson.has("cc")) {
				JSONObject creditCardJson = responseJson.getJSONObject("cc");
				creditCardDefault = new CreditCardBean(creditCardJson);
			}
		}
	}
}
