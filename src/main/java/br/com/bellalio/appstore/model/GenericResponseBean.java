/*
 * Parses a response made of response_code, description and a value_object, which may hold a media
 * array of MediaBean items.
 */
package br.com.bellalio.appstore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenericResponseBean implements Serializable {

	private static final long serialVersionUID = 4103605659712217919L;
	
	private static final String TAG = GenericResponseBean.class.getSimpleName();
	
	public String responseCode;
	public String description;
	public ValueObject valueObject;
	
	public GenericResponseBean() {
	}

	
	/**
	 * @param jsonObject
	 * @throws JSONException 
	 */
	public GenericResponseBean(JSONObject jsonObject) throws JSONException {
		// All three keys are required, since getString and getJSONObject throw JSONException when
		// one is missing. A null object leaves every field null.
		if (jsonObject != null) {
			responseCode = jsonObject.getString("response_code");
			description = jsonObject.getString("description");
			valueObject = new ValueObject(jsonObject.getJSONObject("value_object"));
		}
	}



	/**
	 * As a non-static inner class, each instance keeps a reference to its enclosing
	 * GenericResponseBean, which is serialized along with it.
	 */
	public class ValueObject implements Serializable {
		
		private static final long serialVersionUID = -3881275623559918858L;
		public List<MediaBean> mediaList;
		
		/**
		 * @param jsonObject
		 * @throws JSONException 
		 */
		public ValueObject(final JSONObject jsonObject) throws JSONException {
			// Without a media key, mediaList stays null rather than empty. With one, every element
			// must be a JSON object or parsing throws.
			if (jsonObject != null && jsonObject.has("media")) {
					
				final JSONArray jsonArray = jsonObject.getJSONArray("media");
				mediaList = new ArrayList<MediaBean>(jsonArray.length());

				for (int i = 0; i < jsonArray.length(); i++) {	
					mediaList.add(new MediaBean(jsonArray.getJSONObject(i)));
				}
			}
		}
	}
    
}
