/*
 * Carries a character section entry (id, title, icon URL and destination URL). Values are filled
 * by Gson from matching keys or through the chained setters, and the entry travels between Android
 * components as a Parcelable.
 */
package br.com.bellalio.appstore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Model que contém as informações das seções de personagens, como id,
 * titulo , icone e URL de destino.
 *
 */
public class SectionCharacters implements Parcelable {

	@SerializedName("id")
	private int id;

	@SerializedName("title")
	private String title;

	@SerializedName("iconURL")
	private String iconURL;

	@SerializedName("destinationURL")
	private String destinationURL;

	public int getId() {
		return id;
	}

	/**
	 * Each setter returns this, so several setters can be chained on one instance.
	 */
	public SectionCharacters setId(int id) {
		this.id = id;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public SectionCharacters setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getIconURL() {
		return iconURL;
	}

	public SectionCharacters setIconURL(String iconURL) {
		this.iconURL = iconURL;
		return this;
	}

	public String getDestinationURL() {
		return destinationURL;
	}

	public SectionCharacters setDestinationURL(String destinationURL) {
		this.destinationURL = destinationURL;
		return this;
	}

	public static final Parcelable.Creator<SectionCharacters> CREATOR
			= new Parcelable.Creator<SectionCharacters>() {

		@Override
		public SectionCharacters createFromParcel(final Parcel source) {
			return new SectionCharacters(source);
		}

		@Override
		public SectionCharacters[] newArray(final int size) {
			return new SectionCharacters[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the int first, then the three strings. Both readFromParcel and the Parcel constructor
	 * must read in this exact order, or the values shift into the wrong fields.
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.title);
		dest.writeString(this.iconURL);
		dest.writeString(this.destinationURL);
	}

	/**
	 * Refills an existing instance from a Parcel in write order, whereas CREATOR builds a new
	 * instance instead.
	 */
	public void readFromParcel(final Parcel source) {
		this.id = source.readInt();
		this.title = source.readString();
		this.iconURL = source.readString();
		this.destinationURL = source.readString();
	}

	/**
	 * The only declared constructor. It is protected, so code outside the package and its
	 * subclasses creates instances through CREATOR.
	 */
	protected SectionCharacters(final Parcel in) {
		this.id = in.readInt();
		this.title = in.readString();
		this.iconURL = in.readString();
		this.destinationURL = in.readString();
	}

}
