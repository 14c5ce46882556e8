/*
 * Represents a user's login and subscription state, built from constructor arguments, from a JSON
 * object, or by Gson. The numeric state follows from whether the subscription list is non-empty,
 * and the status methods read only the first subscription. getState rewrites the stored state on
 * each call, which changes what isUserLoggedOut and getStateName see afterwards.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBean implements Serializable{

	private static final long serialVersionUID = 9151719248007282860L;

	public static final int STATE_LOGGED_OUT = 1;
	public static final int STATE_LOGGED_IN = 2;
	public static final int STATE_SUBSCRIBED = 3;

	/**
	 * Stays STATE_LOGGED_OUT only until getState runs or the JSON constructor receives a non-null
	 * object; both set it to LOGGED_IN or SUBSCRIBED.
	 */
	public int state = STATE_LOGGED_OUT;
	public String userId;
	
	@SerializedName("subscriptions")
	public List<SubscriptionBean> subscriptionList;
	
	public static final String LOGGED_IN = "Logged In";
	public static final String LOGGED_OUT = "Logged Out";
	public static final String SUBSCRIBED = "Subscribed";

	public static final String STATUS_NOT_SUBSCRIBED = "NOT_SUBSCRIBED";
	public static final String STATUS_IN_TRIAL = "IN_TRIAL";
	public static final String STATUS_SUBSCRIBED = "SUBSCRIBED";
	public static final String STATUS_CANCELLED = "CANCELLED";
	public static final String STATUS_PENDING_SIGNATURE = "PENDING_SIGNATURE";
	public static final String STATUS_UNKNOWN = "UNKNOWN";
	public static final String STATUS_LOGGED_OUT = "LOGGED_OUT";

	public UserBean(String userId, List<SubscriptionBean> subscriptionList, int state) {
		this.userId = userId;
		this.subscriptionList = subscriptionList;
		this.state = state;
	}
	
	public UserBean(JSONObject obj) throws JSONException {
		if (obj != null){
			this.userId = obj.optString("userId");
			if (obj.has("subscriptions")) {
				// getJSONArray throws JSONException if subscriptions is not an array, and each
				// element must be an object. Without the key, the list stays null and the state
				// becomes STATE_LOGGED_IN.
				JSONArray array = obj.getJSONArray("subscriptions");
				subscriptionList = new ArrayList<SubscriptionBean>(array.length());
				for (int i = 0; i < array.length(); i++) {
					JSONObject subs = array.getJSONObject(i);
					SubscriptionBean bean = new SubscriptionBean(subs);
					subscriptionList.add(bean);
				}
			}
			
			if (subscriptionList != null && subscriptionList.size() > 0) {
				this.state = STATE_SUBSCRIBED;
			}else{
				this.state = STATE_LOGGED_IN;
			}
		}
	}
	
	public SubscriptionBean.STATUS getSubscriptionStatus() {
		if (subscriptionList != null && subscriptionList.size() > 0) {
			return subscriptionList.get(0).subscriptionStatus;
		}else {
			return SubscriptionBean.STATUS.DESCONHECIDO;
		}
	}
	
	public String getSubscriptionId() {
		if (subscriptionList != null && subscriptionList.size() > 0) {
			return String.valueOf(subscriptionList.get(0).id);
		}else {
			return null;
		}
	}
	
	public boolean isUserSubscribed() {
		return getState() == STATE_SUBSCRIBED;
	}
	
	public int getState() {
		if (subscriptionList != null && subscriptionList.size() > 0) {
			// Recomputes the state from the list on every call and overwrites the field, so a user
			// built with STATE_LOGGED_OUT and an empty list reads as STATE_LOGGED_IN afterwards.
			state = STATE_SUBSCRIBED;
		}else{
			state = STATE_LOGGED_IN;
		}
		
		return this.state;
	}

	public String getStateName() {
		// Reads the stored field without recomputing it; any value outside 1 to 3 maps to "Logged
		// Out".
		switch (state) {
			case STATE_LOGGED_IN:
				return LOGGED_IN;
			case STATE_LOGGED_OUT:
				return LOGGED_OUT;
			case STATE_SUBSCRIBED:
				return SUBSCRIBED;
		}
		return LOGGED_OUT;
	}

	public boolean isUserLoggedOut() {
		return state == STATE_LOGGED_OUT;
	}

	public String getStatus(){
		// Must run before isUserSubscribed, which calls getState and overwrites the field. For
		// example, state 1 with no subscriptions returns LOGGED_OUT here, but after any getState
		// call the same user returns NOT_SUBSCRIBED.
		if (isUserLoggedOut()){
			return STATUS_LOGGED_OUT;
		}
		if (!isUserSubscribed()){
			return UserBean.STATUS_NOT_SUBSCRIBED;
		}
		return SubscriptionBean.STATUS.getStatusKey(getSubscriptionStatus());
	}

	public boolean isValidSubscription(){
		if (subscriptionList == null || subscriptionList.isEmpty()){
			return false;
		}
		return true;
	}
}
