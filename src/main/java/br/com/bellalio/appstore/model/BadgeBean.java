package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One badge of a media's alert (DisclaimerBean "badges", filled by Gson): its name and image URL.
 * Compared by value, as DisclaimerBean compares its badge lists.
 */
public class BadgeBean implements Serializable {

    /**
     * Kept fixed so serialized badges stay readable after compatible class changes.
     */
    private static final long serialVersionUID = -1425071839214430523L;

    /**
     * There are no setters, so these fields are only filled through Gson deserialization.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof BadgeBean))
            return false;

        BadgeBean that = (BadgeBean) o;

        // A null field equals only a null field, so two badges with both fields null are equal.
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        return image != null ? image.equals(that.image) : that.image == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal badges give equal hashes.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (image != null ? image.hashCode() : 0);
        return result;
    }
}
