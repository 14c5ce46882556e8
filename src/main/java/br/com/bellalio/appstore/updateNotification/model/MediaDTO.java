package br.com.bellalio.appstore.updateNotification.model;

import com.google.gson.annotations.SerializedName;

/**
 * One installed app in the my-apps sync ({"medias": [...]}): its package and version code. The
 * app sends the installed versions and the server answers with the current ones.
 */
public class MediaDTO
{
    @SerializedName("packageName")
    private String packageName;

    /**
     * Kept as a String, so the JSON carries the version code quoted, e.g. "42" rather than 42.
     */
    @SerializedName("versionCode")
    private String versionCode;

    /**
     * Neither value is checked; a null stays null.
     */
    public MediaDTO(String packageName, String versionCode)
    {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getVersionCode()
    {
        return versionCode;
    }
}
