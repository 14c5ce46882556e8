package br.com.bellalio.appstore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A category as the category-by-id service returns it: id, title, avatar image URL and its
 * sub-categories, which are categories of the same shape (the characters grid shows them).
 * Parcelable so the screen can keep it across a configuration change.
 */
public class CategoryV2 implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("subCategories")
    private List<CategoryV2> subCategories;

    /**
     * Parses the service's JSON; malformed JSON throws a Gson exception, and a blank string gives
     * null.
     */
    public static CategoryV2 fromJson(String json) {
        return new Gson().fromJson(json, CategoryV2.class);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Never null: a category without sub-categories gives an empty list.
     */
    public List<CategoryV2> getSubCategories() {
        if (subCategories == null) {
            subCategories = new ArrayList<>();
        }
        return subCategories;
    }

    /**
     * Must stay public, static and named CREATOR: Android looks it up by that name to rebuild the
     * object, and the parcel constructor reuses it for the sub-categories.
     */
    public static final Parcelable.Creator<CategoryV2> CREATOR = new Parcelable.Creator<CategoryV2>() {

        @Override
        public CategoryV2 createFromParcel(final Parcel source) {
            return new CategoryV2(source);
        }

        @Override
        public CategoryV2[] newArray(final int size) {
            return new CategoryV2[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: id, title, avatar, sub-categories. Changing
     * one side alone misreads every field after the change.
     */
    protected CategoryV2(final Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.avatar = in.readString();
        // A null list is written as -1 and reads back as null, which getSubCategories then turns
        // into an empty list.
        this.subCategories = in.createTypedArrayList(CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.avatar);
        dest.writeTypedList(this.subCategories);
    }
}
