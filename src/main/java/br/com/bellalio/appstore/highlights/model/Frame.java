/*
 * Holds one frame of media items, filled by Gson from the JSON key "itens" or rebuilt from a
 * Parcel.
 */
package br.com.bellalio.appstore.highlights.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.bellalio.appstore.model.MediaBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Frame implements Parcelable {

    /**
     * Gson maps this field from the JSON key "itens".
     */
    @SerializedName("itens")
    public List<MediaBean> medias;

    public List<MediaBean> getMedias() {
        return medias;
    }

    public void setMedias(List<MediaBean> medias) {
        this.medias = medias;
    }

    public Frame(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Writes the whole list as a single value, so readFromParcel must read exactly one list
        // back.
        dest.writeList(this.medias);
    }

    public void readFromParcel(Parcel in) {
        // The MediaBean class loader lets the Parcel resolve the element types it finds while
        // reading the list back.
        this.medias = in.readArrayList(MediaBean.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild Frame instances from a Parcel, and arrays of them as
     * well.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Frame createFromParcel(Parcel in) {
            return new Frame(in);
        }

        public Frame[] newArray(int size) {
            return new Frame[size];
        }
    };
}
