/*
 * Groups frontends under a name, id, currency and country code, indexed in frontendsMap by
 * frontend type. parse fills the map from JSON, keeping only frontends whose hasBasicValues is
 * true. Otherwise getFrontendsMap copies the frontends list into the map when it is first asked
 * while the map is empty.
 */
package br.com.bellalio.appstore.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FrontendGroupBean {

	public String name;
	public String id;
	public String currency;
	public String countryCode;
	public String doubleOptIn;

	public List<FrontendBean> frontends;
	public Map<String, FrontendBean> frontendsMap = new HashMap<String, FrontendBean>();

	/**
	 * Returns this for chaining, and hands the group's currency to each FrontendBean. Frontends
	 * that share a type overwrite earlier ones, so only the last survives.
	 */
	public FrontendGroupBean parse(JSONObject jsonObject) {
		if (jsonObject != null) {
			name=jsonObject.optString("name");
			id=jsonObject.optString("id");
			currency=jsonObject.optString("currency");
			countryCode=jsonObject.optString("countryCode");	
			doubleOptIn = jsonObject.optString("doubleOptIn");

			final JSONArray jsonArray = jsonObject.optJSONArray("frontends");
			if (jsonArray != null && jsonArray.length() > 0) {		
				FrontendBean fb;
				for (int i = 0; i < jsonArray.length(); i++) {	
					fb = new FrontendBean(jsonArray.optJSONObject(i), currency);
					if (fb.hasBasicValues()) {
						frontendsMap.put(fb.getType(), fb);
					}
				}				
			}
		}
		return this;
	}

	/**
	 * After parse with a non-null object, name and id are at least empty strings, so validity then
	 * rests on the map holding at least one frontend.
	 */
	public boolean isValid() {
		return (getFrontendsMap() != null && getFrontendsMap().size()>0 && name!=null && id!=null);
	}

	public FrontendGroupBean() {
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getCurrency() {
		return currency;
	}

	/**
	 * For example, br gives BR, and null gives an empty string.
	 */
	public String getCountryCode() {
		return countryCode!=null ? countryCode.toUpperCase() : "";
	}

	public Map<String, FrontendBean> getFrontendsMap() {
		if (frontendsMap.isEmpty()) {
			if (frontends!=null && frontends.size()>0) {
				for (FrontendBean frontend : frontends) {
					frontendsMap.put(frontend.getType(), frontend);
				}
			}
		}
		return frontendsMap;
	}

	/**
	 * Scans the map values in order and returns the first frontend whose id equals the argument,
	 * or null when none does.
	 */
	public FrontendBean getFrontendById(String id) {
		FrontendBean frontendRet = null;
		Collection<FrontendBean> frontendsC = getFrontendsMap().values();
		for (FrontendBean frontendBean : frontendsC) {
			if (frontendBean.getId().equals(id)) {
				frontendRet = frontendBean;
				break;
			}
		}
		return frontendRet;
	}

	private final static String doubleOptIn_Dialog = "DIALOG";
	private final static String doubleOptIn_Sms = "SMS";

	/**
	 * The match ignores case, and a null doubleOptIn makes both checks false.
	 */
	public boolean isDoubleOptInDialog() {
		return doubleOptIn_Dialog.equalsIgnoreCase(doubleOptIn);
	}

	public boolean isDoubleOptInSms() {
		return doubleOptIn_Sms.equalsIgnoreCase(doubleOptIn);
	}

}
