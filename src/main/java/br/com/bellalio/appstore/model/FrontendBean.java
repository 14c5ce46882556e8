/*
 * Describes one frontend: an id, name, type, subscription texts and its payment methods, kept as a
 * map from method type to PaymentMethodBean. The JSON constructor fills the map directly, keeping
 * only methods whose isValid is true. Otherwise getPaymentMethodMap builds the map on first use
 * from the paymentMethods list. hasBasicValues, which FrontendGroupBean uses to accept a frontend,
 * depends on that map holding at least one valid method.
 */
package br.com.bellalio.appstore.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrontendBean implements Serializable {

	private static final long serialVersionUID = 1625071318894433351L;
	private String id;
	private String name;
	private String type;
	private String subscriptionFooterMessage;
	private String subscriptionMessagePrice;
	private String subscriptionFooterBody;
	private List<PaymentMethodBean> paymentMethods;
	private Map<String, PaymentMethodBean> paymentMethodMap;

	public FrontendBean() {

	}

	/**
	 * Missing string keys become empty strings through optString. Gson reparses each
	 * paymentMethods element into a PaymentMethodBean. Invalid methods are dropped, and a later
	 * method with the same type replaces an earlier one. The map is created even when there are no
	 * methods, so the lazy build from the list never runs for objects made here.
	 */
	public FrontendBean(JSONObject jsonObject, String currency) {
		if (jsonObject != null) {
			id = jsonObject.optString(ID);
			name = jsonObject.optString(NAME);
			type = jsonObject.optString(TYPE);
			subscriptionFooterMessage = jsonObject.optString(SUBSCRIPTION_FOOTER_MESSAGE);
			subscriptionMessagePrice = jsonObject.optString(SUBSCRIPTION_MESSAGE_PRICE);
			subscriptionFooterBody = jsonObject.optString(SUBSCRIPTION_FOOTER_BODY);

			paymentMethodMap = new HashMap<String, PaymentMethodBean>();

			JSONArray payMethods = jsonObject.optJSONArray(PAYMENT_METHODS);
			if (payMethods != null && payMethods.length() > 0) {

				final Gson gsonparsing = new Gson();
				for (int i = 0; i < payMethods.length(); i++) {

					PaymentMethodBean paymentMethodBean = gsonparsing.fromJson(payMethods.optJSONObject(i).toString(),
							PaymentMethodBean.class);
					if (paymentMethodBean.isValid()) {
						paymentMethodMap.put(paymentMethodBean.getType(), paymentMethodBean);
					}
				}
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String frontendId) {
		this.id = frontendId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubscriptionFooterMessage() {
		return subscriptionFooterMessage;
	}

	public void setSubscriptionFooterMessage(String subscriptionFooterMessage) {
		this.subscriptionFooterMessage = subscriptionFooterMessage;
	}

	public String getSubscriptionMessagePrice() {
		return subscriptionMessagePrice;
	}

	public void setSubscriptionMessagePrice(String subscriptionMessagePrice) {
		this.subscriptionMessagePrice = subscriptionMessagePrice;
	}

	public String getSubscriptionFooterBody() {
		return subscriptionFooterBody;
	}

	/**
	 * Scans the values of getPaymentMethodMap, which may trigger the lazy build; an empty map
	 * gives false.
	 */
	public boolean hasValidPaymentMethod() {
		Collection<PaymentMethodBean> allPmsFromServer = getPaymentMethodMap().values();

		for (PaymentMethodBean pmb : allPmsFromServer) {
			if (pmb.isValid()) return true;
		}
		return false;
	}

	/**
	 * TextUtils.isEmpty counts both null and empty as missing, so a frontend parsed without an id
	 * key fails here.
	 */
	public boolean hasBasicValues() {
		return (
				(!TextUtils.isEmpty(id)) &&
				(!TextUtils.isEmpty(name)) &&
				(!TextUtils.isEmpty(type)) &&
				hasValidPaymentMethod()
				);
	}

	public List<PaymentMethodBean> getPaymentMethods() {
		return paymentMethods;
	}

	public void setPaymentMethods(List<PaymentMethodBean> paymentMethods) {
		this.paymentMethods = paymentMethods;
	}

	public Map<String, PaymentMethodBean> getPaymentMethodMap() {
		return mountPaymentMethodsMap();
	}

	public void setPaymentMethodMap(Map<String, PaymentMethodBean> paymentMethodMap) {
		this.paymentMethodMap = paymentMethodMap;
	}

	/**
	 * Stores the method under the given type rather than pmb.getType(). Once this creates the map,
	 * a later getPaymentMethodMap no longer adds the entries from the paymentMethods list.
	 */
	public boolean addPaymentMethod(String type, PaymentMethodBean pmb, String currency) {
		if (paymentMethodMap == null) paymentMethodMap = new HashMap<String, PaymentMethodBean>();
		if (pmb.isValid()) {
			paymentMethodMap.put(type, pmb);
			return true;
		}
		return false;
	}

	// Builds the map from the payment methods list when it has not been filled yet.
	private Map<String, PaymentMethodBean> mountPaymentMethodsMap() {
		// The build runs only while the map is null, so the list must be set by then. Its entries
		// go in without the isValid filter the JSON constructor applies, keyed by getType, and
		// later duplicates win.
		if (paymentMethodMap == null) {
			paymentMethodMap = new HashMap<String, PaymentMethodBean>();
			for (PaymentMethodBean paymentMethodBean : getPaymentMethods() ) {
				paymentMethodMap.put(paymentMethodBean.getType(), paymentMethodBean);
			}
		}
		return paymentMethodMap;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * These are JSON key names. The parsing constructor reads ID, NAME, TYPE, the three
	 * subscription footer, price and body keys, and PAYMENT_METHODS.
	 */
	public static final String ID="id";
	public static final String TYPE="type";
	public static final String NAME="name";
	public static final String SUBSCRIPTION_FEE="subscriptionFee";
	public static final String SUBSCRIPTION_PERIOD="subscriptionPeriod";
	public static final String TRIAL_PERIOD="trialPeriod";
	public static final String SUBSCRIPTION_FOOTER_MESSAGE = "subscriptionFooterMessage";
	public static final String SUBSCRIPTION_MESSAGE_PRICE = "subscriptionMessagePrice";
	public static final String PAYMENT_METHODS = "paymentMethods";
	public static final String SUBSCRIPTION_FOOTER_BODY = "subscriptionFooterBody";
}
