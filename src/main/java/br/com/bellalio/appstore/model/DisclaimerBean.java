/*
 * Holds a title, a message and a list of BadgeBean items, with value equality over all three
 * fields.
 */
package br.com.bellalio.appstore.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class DisclaimerBean implements Serializable {

	public DisclaimerBean(JSONObject jsonObject) {

	}

	private String title;
	private String message;
	private List<BadgeBean> badges;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<BadgeBean> getBadges() {
		return badges;
	}

	public void setBadges(List<BadgeBean> badges) {
		this.badges = badges;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Uses an instanceof test rather than a class comparison, so a subclass instance can
		// compare equal to a DisclaimerBean.
		if (!(o instanceof DisclaimerBean))
			return false;

		DisclaimerBean that = (DisclaimerBean) o;

		if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
			return false;
		if (getMessage() != null ? !getMessage().equals(that.getMessage()) : that.getMessage() != null)
			return false;
		// Each field matches when both sides are null or equals agrees; the badge lists compare
		// element by element in order, using the elements' equals.
		return getBadges() != null ? getBadges().equals(that.getBadges()) : that.getBadges() == null;

	}

	@Override
	public int hashCode() {
		// Combines the same three fields as equals with the factor 31, counting null as 0, so a
		// bean with all fields null hashes to 0 and equal beans hash alike.
		int result = getTitle() != null ? getTitle().hashCode() : 0;
		result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
		result = 31 * result + (getBadges() != null ? getBadges().hashCode() : 0);
		return result;
	}
}
