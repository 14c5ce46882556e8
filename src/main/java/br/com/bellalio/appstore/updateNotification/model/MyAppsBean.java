/*
 * Holds the "medias" JSON array as MediaDTO objects, with Gson converting between JSON text and
 * the bean. parse returns null for null input, and toJson serializes the current instance.
 */
package br.com.bellalio.appstore.updateNotification.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyAppsBean
{
    @SerializedName("medias")
    private List<MediaDTO> mediaList;

    public static MyAppsBean parse(String json)
    {
        if (json != null)
        {
            Gson gson = new Gson();
            return gson.fromJson(json, MyAppsBean.class);
        }
        else
        {
            return null;
        }
    }

    /**
     * Lazily stores an empty list, so callers never get null and items they add to the returned
     * list stay in the bean.
     */
    public List<MediaDTO> getMediaList()
    {
        if (mediaList == null)
        {
            mediaList = new ArrayList<>();
        }
        return mediaList;
    }

    public void setMediaList(List<MediaDTO> mediaList)
    {
        this.mediaList = mediaList;
    }

    public String toJson()
    {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
