/*
 * Groups a MediaBean list under a key and a title. The getters return the fields as passed in,
 * with the list kept as the same reference.
 */
package br.com.bellalio.appstore.model;

import java.util.List;

public class MyAppsList {

	String key;
	String title;
	List<MediaBean> mediaList;

	public MyAppsList(String key, String title, List<MediaBean> mediaList) {
		this.key = key;
		this.title = title;
		this.mediaList = mediaList;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public List<MediaBean> getMediaList() {
		return mediaList;
	}
}
