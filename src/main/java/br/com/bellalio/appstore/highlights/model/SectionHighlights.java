/*
 * Describes one highlights section, with its type, title, button text and event, frames of media,
 * category title, background URL, order and category icon URL. Gson fills it from JSON using the
 * keys in the annotations. It can also be written to and rebuilt from a Parcel. writeToParcel and
 * readFromParcel must handle the fields in the same order and with the same types.
 */
package br.com.bellalio.appstore.highlights.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionHighlights implements Parcelable {

    @SerializedName("type")
    private int type;

    @SerializedName("title")
    private String title;

    @SerializedName("buttonText")
    private String buttonText;

    @SerializedName("buttonEvent")
    private String buttonEvent;

    @SerializedName("frames")
    private List<Frame> frames;

    /**
     * Gson maps this field from the JSON key "titleCategoria".
     */
    @SerializedName("titleCategoria")
    private String titleCategoria;

    @SerializedName("backgroundURL")
    private String backgroundURL;

    /**
     * Read from the JSON key "order" as a plain int, so it is 0 when the key is absent.
     */
    @SerializedName("order")
    private int order;

    @SerializedName("iconCategoryUrl")
    private String iconCategoryUrl;

    /**
     * Builds a section from a Parcel; this constructor is used by CREATOR.
     */
    public SectionHighlights(Parcel in) {
        readFromParcel(in);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonEvent() {
        return buttonEvent;
    }

    public void setButtonEvent(String buttonEvent) {
        this.buttonEvent = buttonEvent;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
    }

    public String getTitleCategoria() {
        return titleCategoria;
    }

    public void setTitleCategoria(String titleCategoria) {
        this.titleCategoria = titleCategoria;
    }

    public String getBackgroundURL() {
        return backgroundURL;
    }

    public void setBackgroundURL(String backgroundURL) {
        this.backgroundURL = backgroundURL;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIconCategoryUrl() {
        return iconCategoryUrl;
    }

    public void setIconCategoryUrl(String iconCategoryUrl) {
        this.iconCategoryUrl = iconCategoryUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Field order here is a contract: type, title, buttonText, buttonEvent, frames,
        // titleCategoria, backgroundURL, order, iconCategoryUrl. Changing it without changing
        // readFromParcel in the same way scrambles the fields.
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.buttonText);
        dest.writeString(this.buttonEvent);
        // Writes the frames as one list value, with each Frame written as a Parcelable.
        dest.writeList(this.frames);
        dest.writeString(this.titleCategoria);
        dest.writeString(this.backgroundURL);
        dest.writeInt(this.order);
        dest.writeString(this.iconCategoryUrl);
    }

    public void readFromParcel(Parcel in) {
        // Reads the fields back in exactly the order writeToParcel wrote them.
        this.type = in.readInt();
        this.title = in.readString();
        this.buttonText = in.readString();
        this.buttonEvent = in.readString();
        // Frame's class loader lets the Parcel find Frame.CREATOR for each list element.
        this.frames = in.readArrayList(Frame.class.getClassLoader());
        this.titleCategoria = in.readString();
        this.backgroundURL = in.readString();
        this.order = in.readInt();
        this.iconCategoryUrl = in.readString();
    }

    /**
     * Android uses this creator to rebuild sections from a Parcel, and arrays of them as well.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public SectionHighlights createFromParcel(Parcel in) {
            return new SectionHighlights(in);
        }

        public SectionHighlights[] newArray(int size) {
            return new SectionHighlights[size];
        }
    };

}
