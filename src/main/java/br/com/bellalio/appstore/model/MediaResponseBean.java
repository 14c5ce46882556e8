/*
 * Holds up to three lists of MediaBean items (banner entries, apps and recommended apps). The
 * lists are filled either by Gson through the SerializedName keys or by the JSONObject
 * constructor, which reads only the keys present. A list stays null when its key is absent, so
 * callers need to null-check each one. After the lists are filled, initMediaBeanMetadata calls
 * init on the items of a single chosen list.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaResponseBean implements Serializable {

	private static final long serialVersionUID = 2646185609882226097L;
	private static final String TAG = MediaResponseBean.class.getSimpleName();

	@SerializedName("bannerCategory")
	public List<MediaBean> bannerList;

	@SerializedName("apps")
	public List<MediaBean> mediaList;

	@SerializedName("apps_recommendation")
	private List<MediaBean> mediasRecommendedList;

	public MediaResponseBean() {}

	/**
	 * A null object leaves every list null. A key that is present but has the wrong JSON shape
	 * throws JSONException out of the constructor.
	 */
	public MediaResponseBean(JSONObject responseJson) throws JSONException {
		
		if (responseJson == null) {
			return;
		}

		// Banner
		if(responseJson.has("bannerCategory")) {

			// Banner items sit one level deeper, in the menuItens array inside the bannerCategory
			// object. They are built with the extra true flag, which the two app lists never pass.
			JSONArray categoriesJson = responseJson.getJSONObject("bannerCategory").getJSONArray("menuItens");

			bannerList = new ArrayList<>(categoriesJson.length());
			for (int i = 0; i < categoriesJson.length(); i++) {
				bannerList.add(new MediaBean(categoriesJson.getJSONObject(i), true));
			}
		}

		// Medias
		if (responseJson.has("apps")) {
			JSONArray mediasJson = responseJson.getJSONArray("apps");

			mediaList = new ArrayList<>(mediasJson.length());
			for (int i = 0; i < mediasJson.length(); i++) {
				mediaList.add(new MediaBean(mediasJson.getJSONObject(i)));
			}
		}

		// Medias recomendadas
		if (responseJson.has("apps_recommendation")) {
			JSONArray mediasJson = responseJson.getJSONArray("apps_recommendation");
			mediasRecommendedList = new ArrayList<>(mediasJson.length());

			for (int i = 0; i < mediasJson.length(); i++) {
				mediasRecommendedList.add(new MediaBean(mediasJson.getJSONObject(i)));
			}
		}
	}

	public List<MediaBean> getMediasRecommendedList() {
		return this.mediasRecommendedList;
	}

	/**
	 * Only one list is initialised: apps when it is non-empty, otherwise recommendations. For
	 * example, 3 apps and 2 recommendations give 3 init calls and none on the recommendations;
	 * banner items never get init here.
	 */
	public void initMediaBeanMetadata() {
		List<MediaBean> multiplyMedias = new ArrayList<>();

		if (this.mediaList != null && !this.mediaList.isEmpty()) {
			multiplyMedias = this.mediaList;
		} else if (this.mediasRecommendedList != null && !this.mediasRecommendedList.isEmpty()) {
			multiplyMedias = this.mediasRecommendedList;
		}

		if (!multiplyMedias.isEmpty()) {
			for(MediaBean bean : multiplyMedias) {
				bean.init();
			}
		}
	}

}
