/*
 * Represents one store media item, such as an app, video, HTML5 or PC title, built from server
 * JSON in one of two ways. The hand-written JSONObject constructor reads the key/value "metadata"
 * array directly. Alternatively, Gson fills the public fields and then init folds the stored
 * Metadata list into the same flat fields. Static and instance helpers find the downloaded package
 * file under the directory from getDownloadFilePath, using a name made of MD5 hashes, and check
 * its hash or delete it. configPackageState refreshes the isInstalled field from the device's
 * package list. toDeveloperPayloadJson writes the bean back with Gson and omits every field marked
 * ExcludeFromPayload.
 */
package br.com.bellalio.appstore.model;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Adapter;

import br.com.prinevo.utils.MD5Util;
import br.com.prinevo.utils.PackageUtils;
import br.com.bellalio.appstore.util.DownloadUtil;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaBean implements Serializable {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 7635877083317574351L;

    public static final String MEDIA_TYPE_PC = "PC";

    /**
     * Gson reads this field from either "id" or "mediaId" but always writes it under "id"; the
     * other SerializedName fields follow the same rule.
     */
    @SerializedName(value = "id", alternate = { "mediaId" })
    public String id;
    @SerializedName(value = "name", alternate = { "mediaTitle" })
    public String name;
    /**
     * Read from "priceFrom" or "price", and left out of the developer payload by the
     * ExcludeFromPayload marker.
     */
    @ExcludeFromPayload
    @SerializedName(value = "priceFrom", alternate = { "price" })
    public String price;
    public String content;
    /**
     * Drives isMediaHtml5, isMediaPc and isMediaVideo; null means the item has no media types, so
     * all three return false.
     */
    public List<String> mediaTypes;
    @SerializedName("benefit")
    @ExcludeFromPayload
    public String appBenefit;
    @SerializedName(value = "iconURL", alternate = { "preview" })
    public String previewUrl;
    @ExcludeFromPayload
    public List<String> screenShots;
    @ExcludeFromPayload
    @SerializedName(value = "mediaDeveloper", alternate = { "owner" })
    public String owner;
    /**
     * Together with appVersionCode this forms the download file name in getNameWithVersion, and
     * configPackageState uses it to look up the installed package.
     */
    @SerializedName("packageName")
    public String appPackageName;
    @ExcludeFromPayload
    @SerializedName("app_version_name")
    public String appVersionName;
    /**
     * Kept as text and parsed as an integer only in hasUpdate; unlike most metadata fields it
     * stays in the developer payload.
     */
    public String appVersionCode;
    public String appInstallSize;
    @ExcludeFromPayload
    public String appPrice;
    @ExcludeFromPayload
    public String appDescription;
    @ExcludeFromPayload
    public String appRating;
    @ExcludeFromPayload
    public int ratingCount;
    @ExcludeFromPayload
    public String appPublicationDate;
    @ExcludeFromPayload
    public String appRecentChanges;
    @ExcludeFromPayload
    public float ratingAvg;
    @ExcludeFromPayload
    public String app_external_url;
    /**
     * Set by configPackageState and setIsInstalled; the isInstalled() method does not read it and
     * checks status instead.
     */
    @ExcludeFromPayload
    public boolean isInstalled;
    @ExcludeFromPayload
    @SerializedName("bannerURL")
    public String banner_url;
    @ExcludeFromPayload
    public String appAgeRating;

    /**
     * Only changed through setType; nothing in this class derives it from JSON.
     */
    private int type;

    @SerializedName("alert")
    private DisclaimerBean disclaimer;

    /**
     * Filled only by Gson or setMetadata; the JSONObject constructor reads the metadata array
     * without storing it here.
     */
    private List<Metadata> metadata;

    /**
     * Starts as an empty list so the JSONObject constructor can add to it directly.
     */
    private List<MediaBean> similarApps = new ArrayList<>();

    /**
     * free comes from the "free" metadata key, while freeApp becomes true only when an
     * "app_external_url" key is present; isFreeApp and isPaidApp read freeApp.
     */
    private Boolean free = false;
    @ExcludeFromPayload
    private Boolean freeApp = false;

    private boolean isMediaConsole;
    /**
     * Defaults to true, so an item whose metadata has no "supports" key counts as supported.
     */
    private Boolean supports = true;
    private String pcGamePartner;
    private String appDurationVideo;

    private Boolean publicDownload = false;

    /**
     * Stays MEDIA_STATUS_UNKNOWN until setStatus is called; isInstalled() compares it with
     * MEDIA_STATUS_INSTALLED.
     */
    private Integer status = MEDIA_STATUS_UNKNOWN;

    public static final int MEDIA_STATUS_UNKNOWN = -1;

    public static final int MEDIA_STATUS_DOWNLOADING = 0;

    public static final int MEDIA_STATUS_DOWNLOADED = 1;

    public static final int MEDIA_STATUS_INSTALLED = 2;

    /**
     * Gson uses this no-args constructor, so init runs before any field is populated; with
     * metadata still null it returns at once.
     */
    public MediaBean() {
        init();
    }

    /**
     * A null jsonObj leaves every field at its default. optString returns an empty string for a
     * missing key, so the trim calls on name and owner never see null.
     */
    public MediaBean(final JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            final Gson gson = new Gson();
            this.id = jsonObj.optString("id");
            this.name = jsonObj.optString("name").trim();
            this.owner = jsonObj.optString("owner").trim();
            this.price = jsonObj.optString("price");
            this.appBenefit = jsonObj.optString("benefit");
            this.previewUrl = jsonObj.optString("preview");
            this.ratingAvg = (float) jsonObj.optDouble("ratingAvg", 0);
            this.ratingCount = jsonObj.optInt("ratingCount");

            this.content = jsonObj.optString("content");

            // The "alert" object is turned back into text and mapped onto DisclaimerBean by Gson.
            if (jsonObj.optJSONObject("alert") != null) {
                this.disclaimer = gson.fromJson(jsonObj.optJSONObject("alert").toString(), DisclaimerBean.class);
            }

            // Each element is cast to JSONObject, so a non-object entry throws ClassCastException;
            // each similar app gets only the few fields set by the lightweight builder.
            final JSONArray jsonArrSimilarApps = jsonObj.optJSONArray("similarApps");
            if (jsonArrSimilarApps != null && jsonArrSimilarApps.length() > 0) {
                for (int i = 0; i < jsonArrSimilarApps.length(); i++) {
                    similarApps.add(getSimilarMediaBeanFormDueToHorizontalScroll((JSONObject) jsonArrSimilarApps.get(i)));
                }
            }

            // screenShots stays null when the key is absent, which alone makes
            // isEssentialFieldsFilled return false; getJSONArray throws JSONException if the value
            // is not an array.
            if (jsonObj.has("screenShots")) {
                final JSONArray jsonArr = jsonObj.getJSONArray("screenShots");
                this.screenShots = new ArrayList<>(jsonArr.length());
                for (int i = 0; i < jsonArr.length(); i++) {
                    this.screenShots.add(jsonArr.optString(i));
                }
            }

            // A "mediaTypes" value that is a JSON null or the string "null" is treated as absent,
            // leaving mediaTypes null. The isMedia* checks handle that case by returning false.
            if (jsonObj.has("mediaTypes") && jsonObj.get("mediaTypes") != null
                    && !jsonObj.get("mediaTypes").equals(null) && !jsonObj.get("mediaTypes").equals("null")) {
                final JSONArray jsonArr = jsonObj.getJSONArray("mediaTypes");
                this.mediaTypes = new ArrayList<>(jsonArr.length());
                for (int i = 0; i < jsonArr.length(); i++) {
                    this.mediaTypes.add(jsonArr.optString(i));
                }
            }

            // Keys are matched one entry at a time and unknown keys are ignored. A key that
            // appears twice keeps its last value. app_description uses getString, which throws if
            // "value" is missing, while the other string keys fall back to "". Boolean keys read
            // as false when "value" is absent.
            if (jsonObj.has("metadata") && jsonObj.get("metadata") != null && !jsonObj.get("metadata").equals(null)) {
                final JSONArray jsonArr = jsonObj.getJSONArray("metadata");
                for (int i = 0; i < jsonArr.length(); i++) {
                    if (jsonArr.getJSONObject(i).optString("key").equals("app_description")) {
                        this.appDescription = jsonArr.getJSONObject(i).getString("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_install_size")) {
                        this.appInstallSize = jsonArr.getJSONObject(i).optString("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_version_name")) {
                        this.appVersionName = jsonArr.getJSONObject(i).optString("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_recent_changes")) {
                        this.appRecentChanges = jsonArr.getJSONObject(i).optString("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_package_name")) {
                        this.appPackageName = jsonArr.getJSONObject(i).optString("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_price")) {
                        this.appPrice = jsonArr.getJSONObject(i).optString("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_rating")) {
                        this.appRating = jsonArr.getJSONObject(i).optString("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_publication_date")) {
                        this.appPublicationDate = jsonArr.getJSONObject(i).optString("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_version_code")) {
                        this.appVersionCode = jsonArr.getJSONObject(i).optString("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("supports")) {
                        this.supports = jsonArr.getJSONObject(i).optBoolean("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_external_url")) {
                        // Any app_external_url entry marks the item as freeApp, whatever the URL
                        // value is.
                        this.app_external_url = jsonArr.getJSONObject(i).optString("value");
                        this.freeApp = true;
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_public_download")) {
                        this.publicDownload = jsonArr.getJSONObject(i).optBoolean("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_banner")) {
                        this.banner_url = jsonArr.getJSONObject(i).optString("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_ea_access")) {
                        this.isMediaConsole = jsonArr.getJSONObject(i).optBoolean("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_age_rating")) {
                        this.appAgeRating = jsonArr.getJSONObject(i).optString("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("free")) {
                        this.free = jsonArr.getJSONObject(i).optBoolean("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("pc_game_partner")) {
                        this.pcGamePartner = jsonArr.getJSONObject(i).optString("value");
                    } else if (jsonArr.getJSONObject(i).optString("key").equals("app_duration_video")) {
                        this.appDurationVideo = jsonArr.getJSONObject(i).optString("value");
                    }
                }
            }
        }
    }

    /**
     * Sets only the id; init is not called, and every other field keeps its default.
     */
    public MediaBean(final String id) {
        this.id = id;
    }

    /**
     * The Boolean argument only selects this overload and its value is never read; only "mediaId"
     * and "bannerUrl" are copied.
     */
    public MediaBean(final JSONObject jsonObject, final Boolean forHighlights) throws JSONException {

        if (jsonObject != null) {
            this.id = jsonObject.optString("mediaId");
            this.banner_url = jsonObject.optString("bannerUrl");
        }
    }

    @SuppressWarnings("unused")
    private MediaBean getSimilarHighlightFormWithGson(final JSONObject json) {
        final Gson gson = new Gson();
        return gson.fromJson(json.toString(), MediaBean.class);
    }

    /**
     * Copies seven display fields only. Unlike the main constructor it does not trim name or
     * owner, and appPackageName stays null, so configPackageState leaves this bean unchanged.
     */
    private MediaBean getSimilarMediaBeanFormDueToHorizontalScroll(final JSONObject json) throws JSONException {
        final MediaBean similarApp = new MediaBean();
        similarApp.id = json.optString("id");
        similarApp.name = json.optString("name");
        similarApp.owner = json.optString("owner");
        similarApp.price = json.optString("price");
        similarApp.free = json.optBoolean("free");
        similarApp.previewUrl = json.optString("preview");
        similarApp.appBenefit = json.optString("benefit");
        return similarApp;
    }

    /**
     * Uses the app's external files directory when external storage is mounted and internal files
     * otherwise. If that lookup returns null, it falls back to the external storage root. The
     * returned path ends with "/", so callers append file names directly.
     */
    public static String getDownloadFilePath(Context context) {

        File cacheDir;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getApplicationContext().getExternalFilesDir(null);
        } else {
            cacheDir = context.getApplicationContext().getFilesDir();
        }

        if (cacheDir == null) {
            cacheDir = Environment.getExternalStorageDirectory();
        }

        // The directory is created, and made executable for all users, only when SDK_INT is below
        // 14; on later versions the path is returned without being created.
        if (Build.VERSION.SDK_INT < 14) {
            File dir = new File(cacheDir.getAbsolutePath() + "/.Z9638_PJM/");
            if (!dir.exists()) {
                dir.mkdir();
                dir.setExecutable(true, false);
            }
        }

        return cacheDir.getAbsolutePath() + "/.Z9638_PJM/";
    }

    /**
     * Deletes every file in the download directory whose name contains the MD5 of releaseId. For
     * example, passing a package name matches every ".K_" + md5(package) + md5(version) file, so
     * all stored versions of that package are removed.
     */
    public static void deleteAllVersions(Context context, String releaseId) {

        File file = new File(getDownloadFilePath(context.getApplicationContext()));
        String[] files = file.list();

        if (files != null) {
            String idIndex = MD5Util.md5(releaseId);
            for (int i = 0; i < files.length; i++) {
                if (files[i].contains(idIndex)) {
                    // The directory path already ends with "/", so the file name is appended with
                    // no separator.
                    new File(getDownloadFilePath(context.getApplicationContext()) + files[i]).delete();
                }
            }
        }
    }

    /**
     * Same matching as the Context variant, but it inserts "/" between path and name because the
     * given path may not end with one.
     */
    public static void deleteAllVersions(String path, String releaseId) {

        File file = new File(path);
        String[] files = file.list();

        if (files != null) {
            String idIndex = MD5Util.md5(releaseId);
            for (int i = 0; i < files.length; i++) {
                if (files[i].contains(idIndex)) {
                    new File(path + "/" + files[i]).delete();
                }
            }
        }
    }

    /**
     * Builds a name from the media id alone, unlike the instance method, which hashes the package
     * name and version code.
     */
    public static String getNameWithVersion(String mediaId) {
        return ".K_" + MD5Util.md5(mediaId);
    }

    /**
     * Casts every adapter item to MediaBean, so any other item type throws ClassCastException;
     * null items are skipped.
     */
    public static void configPackageState(final Context context, final Adapter adapter) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                MediaBean media = (MediaBean) adapter.getItem(i);
                if (media != null) {
                    media.configPackageState(context);
                }
            }
        }
    }

    /**
     * Elements are not null-checked, so a null entry throws NullPointerException.
     */
    public static void configPackageState(final Context context, final List<MediaBean> mediaList) {
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                final MediaBean media = mediaList.get(i);
                media.configPackageState(context.getApplicationContext());
            }
        }
    }

    public Boolean isPublicDownload() {
        return publicDownload;
    }

    /**
     * Negates the Boolean field, so a publicDownload set to null through the setter throws
     * NullPointerException on unboxing; isPaidApp behaves the same way for freeApp.
     */
    public Boolean isPrivateDownload() {
        return !publicDownload;
    }

    public Boolean isFreeApp() {
        return freeApp;
    }

    public Boolean isPaidApp() {
        return !freeApp;
    }

    /**
     * Only tests for existence at the directory plus the versioned name; the content hash is not
     * checked.
     */
    public boolean fileExists(Context context) {
        File file = new File(MediaBean.getDownloadFilePath(context) + getNameWithVersion());
        return file.exists();
    }

    /**
     * Compares the file with the MD5 that DownloadUtil stored in preferences under its absolute
     * path. On a mismatch the file is deleted and false is returned, so a false result can mean
     * either absent or corrupt.
     */
    public boolean fileExistsAndIsConsistentWithItsHash(Context context) {
        File file = new File(getDownloadFilePath(context) + getNameWithVersion());

        if (file.exists()) {

            String md5 = DownloadUtil.loadMd5OfFileInPreferences(context.getApplicationContext(), file.getAbsolutePath());
            if (DownloadUtil.validateHashFileDownloaded(file, md5)) {
                return true;
            } else {
                file.delete();
            }
        }

        return false;
    }

    /**
     * Returns true only if the file existed and deletion succeeded.
     */
    public boolean removeMediaFileFromDisk(Context context) {
        File archive = new File(getDownloadFilePath(context) + this.getNameWithVersion());
        return archive.exists() && archive.delete();
    }

    /**
     * For example, package "a.b" with version code "5" gives ".K_" + md5("a.b") + md5("5"). Each
     * version therefore gets its own file name, and all versions share the md5(package) part that
     * deleteAllVersions matches.
     */
    public String getNameWithVersion() {
        return ".K_" + MD5Util.md5(appPackageName) + MD5Util.md5(appVersionCode);
    }

    /**
     * With a null package name the isInstalled field keeps its previous value.
     */
    public void configPackageState(final Context context) {
        if (this.appPackageName != null) {
            this.isInstalled = PackageUtils.isInstalledApp(context.getApplicationContext(), this.appPackageName);
        }
    }

    /**
     * Requires all six fields to be non-null and non-empty; for example, an empty screenShots list
     * gives false even when the other five are set.
     */
    public boolean isEssentialFieldsFilled() {
        boolean filled = false;
        if (appPackageName != null && appPackageName.length() > 0) {
            if (appDescription != null && appDescription.length() > 0) {
                if (name != null && name.length() > 0) {
                    if (owner != null && owner.length() > 0) {
                        if (screenShots != null && screenShots.size() > 0) {
                            if (previewUrl != null && previewUrl.length() > 0) {
                                filled = true;
                            }
                        }
                    }
                }
            }
        }
        return filled;
    }

    /**
     * Unboxes supports, so a null set through setSupports throws NullPointerException.
     */
    public boolean getSupports() {
        return supports;
    }

    /**
     * A currentVersionCode below zero returns false without parsing. Otherwise, for appVersionCode
     * "12": a current code of 11 gives true and 12 gives false. A null or non-numeric
     * appVersionCode throws NumberFormatException.
     */
    public boolean hasUpdate(int currentVersionCode) {
        boolean hasUpdate = false;
        if (currentVersionCode > -1) {
            if (Integer.valueOf(appVersionCode) > currentVersionCode) {
                hasUpdate = true;
            }
        }

        return hasUpdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAppBenefit() {
        return appBenefit;
    }

    public void setAppBenefit(String appBenefit) {
        this.appBenefit = appBenefit;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setScreenShots(List<String> screenShots) {
        this.screenShots = screenShots;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRatingAvg(float ratingAvg) {
        this.ratingAvg = ratingAvg;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setIsInstalled(boolean isInstalled) {
        this.isInstalled = isInstalled;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppInstallSize(String appInstallSize) {
        this.appInstallSize = appInstallSize;
    }

    public void setAppPrice(String appPrice) {
        this.appPrice = appPrice;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppRating(String appRating) {
        this.appRating = appRating;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppPublicationDate(String appPublicationDate) {
        this.appPublicationDate = appPublicationDate;
    }

    public void setAppRecentChanges(String appRecentChanges) {
        this.appRecentChanges = appRecentChanges;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setApp_external_url(String app_external_url) {
        this.app_external_url = app_external_url;
    }

    /**
     * Returns the stored list itself, so changes through it alter the isMedia* results.
     */
    public List<String> getMediaTypes() {
        return mediaTypes;
    }

    public void setMediaTypes(List<String> mediaTypes) {
        this.mediaTypes = mediaTypes;
    }

    public Boolean getFree() {
        return free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public void setFreeApp(Boolean freeApp) {
        this.freeApp = freeApp;
    }

    public void setSupports(Boolean supports) {
        this.supports = supports;
    }

    public void setPublicDownload(Boolean publicDownload) {
        this.publicDownload = publicDownload;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }

    public boolean isMediaConsole() {
        return isMediaConsole;
    }

    /**
     * Matching is exact and case-sensitive, so "HTML5" does not count; isMediaPc and isMediaVideo
     * work the same way.
     */
    public boolean isMediaHtml5() {
        if (mediaTypes == null)
            return false;

        return mediaTypes.contains("html5");
    }

    public boolean isMediaPc() {
        if (mediaTypes == null)
            return false;

        return mediaTypes.contains("pc");
    }

    public boolean isMediaVideo() {
        if (mediaTypes == null)
            return false;

        return mediaTypes.contains("video");
    }

    /**
     * Depends only on status set through setStatus, not on the isInstalled field that
     * configPackageState updates.
     */
    public boolean isInstalled() {
        return status == MediaBean.MEDIA_STATUS_INSTALLED;
    }

    /**
     * Accepts both the primary and alternate JSON names. The result has not had its metadata
     * applied, because init already ran inside the constructor while metadata was still null.
     */
    public static MediaBean fromJson(String payload) {
        Gson gson = new Gson();
        return gson.fromJson(payload, MediaBean.class);
    }

    /**
     * serializeNulls writes unset fields as explicit nulls. Names follow SerializedName, so
     * appPackageName appears as "packageName" and disclaimer as "alert". Unmarked private fields
     * such as status, type, metadata and similarApps are included, and nested similar apps go
     * through the same exclusion strategy.
     */
    public String toDeveloperPayloadJson() {

        final GsonBuilder builder = new GsonBuilder()
                .setExclusionStrategies(new DownloadPayloadExclusionStrategy())
                .serializeNulls();

        builder.setPrettyPrinting();

        return builder.create().toJson(this);
    }

    /**
     * RUNTIME retention is needed so Gson's FieldAttributes.getAnnotation can see the marker by
     * reflection.
     */
    @Target({ ElementType.FIELD })
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ExcludeFromPayload {
    }

    /**
     * typeToSkip is always null, so shouldSkipClass returns false for every real class and only
     * the field rule removes anything.
     */
    public class DownloadPayloadExclusionStrategy implements ExclusionStrategy {
        private final Class<?> typeToSkip = null;

        public DownloadPayloadExclusionStrategy() {
        }

        public boolean shouldSkipClass(Class<?> clazz) {
            return (clazz == typeToSkip);
        }

        /**
         * Skips any field carrying ExcludeFromPayload, whatever its type.
         */
        public boolean shouldSkipField(FieldAttributes f) {
            return (f.getAnnotation(ExcludeFromPayload.class) != null);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Key/value pairs as delivered by the server; init maps the recognised keys onto the flat
     * fields of the enclosing bean.
     */
    public class Metadata implements Serializable {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Currently identical to isMediaPc.
     */
    public boolean isRedeemable() {
        return this.isMediaPc();
    }

    public DisclaimerBean getDisclaimer() {
        return disclaimer;
    }

    /**
     * Returns the live list, including beans built by the lightweight builder.
     */
    public List<MediaBean> getSimilarApps() {
        return similarApps;
    }

    public String getPcGamePartner() {
        return pcGamePartner;
    }

    public String getAppDurationVideo() {
        return appDurationVideo;
    }

    public List<Metadata> getMetadata() {
        return metadata;
    }

    public void setMetadata(List<Metadata> metadata) {
        this.metadata = metadata;
    }

    public void setDisclaimer(DisclaimerBean disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * Compares only id, name, appPackageName, disclaimer and similarApps, with nested beans
     * compared through this same method; price, status and the metadata fields do not affect
     * equality. A subclass instance is never equal to a plain MediaBean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        MediaBean mediaBean = (MediaBean) o;

        if (id != null ? !id.equals(mediaBean.id) : mediaBean.id != null)
            return false;
        if (name != null ? !name.equals(mediaBean.name) : mediaBean.name != null)
            return false;
        if (appPackageName != null ? !appPackageName.equals(mediaBean.appPackageName) : mediaBean.appPackageName != null)
            return false;
        if (disclaimer != null ? !disclaimer.equals(mediaBean.disclaimer) : mediaBean.disclaimer != null) return false;
        return !(similarApps != null ? !similarApps.equals(mediaBean.similarApps) : mediaBean.similarApps != null);
    }

    /**
     * Hashes the same five fields that equals compares, so equal beans get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (appPackageName != null ? appPackageName.hashCode() : 0);
        result = 31 * result + (disclaimer != null ? disclaimer.hashCode() : 0);
        result = 31 * result + (similarApps != null ? similarApps.hashCode() : 0);
        return result;
    }

    /**
     * Prints only the identity, price and download-state fields.
     */
    @Override
    public String toString() {
        return "MediaBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", appPrice='" + appPrice + '\'' +
                ", freeApp=" + freeApp +
                ", free=" + free +
                ", publicDownload=" + publicDownload +
                ", status=" + status +
                '}';
    }

    /**
     * Metadata is a non-static inner class, so an instance needs an enclosing MediaBean; this
     * helper supplies the current one.
     */
    public Metadata newMetadata() {

        return new Metadata();
    }

    /**
     * Returns at once when metadata is null or empty. Values are strings here, so Boolean.valueOf
     * gives true only for "true" in any letter case, and anything else, including null, gives
     * false. TextUtils.equals tolerates null keys, which simply match nothing. Running it again
     * overwrites the mapped fields with the metadata values.
     */
    public void init() {

        if (metadata == null || metadata.size() <= 0) {
            return;
        }

        for (Metadata c : metadata) {
            if (TextUtils.equals(c.getKey(), "app_description")) {
                this.appDescription = c.getValue();
            } else if (TextUtils.equals(c.getKey(), "app_install_size")) {
                this.appInstallSize = c.getValue();
            } else if (TextUtils.equals(c.getKey(), "app_version_name")) {
                this.appVersionName = c.getValue();
            } else if (TextUtils.equals(c.getKey(), "app_recent_changes")) {
                this.appRecentChanges = c.getValue();
            } else if (TextUtils.equals(c.getKey(), "app_package_name")) {
                this.appPackageName = c.getValue();
            } else if (TextUtils.equals(c.getKey(), "app_price")) {
                this.appPrice = c.getValue();
            } else if (TextUtils.equals(c.getKey(), "app_rating")) {
                this.appRating = c.getValue();
            } else if (TextUtils.equals(c.getKey(), "app_publication_date")) {
                this.appPublicationDate = c.getValue();
            } else if (TextUtils.equals(c.getKey(), "app_version_code")) {
                this.appVersionCode = c.getValue();
            } else if (TextUtils.equals(c.getKey(), "supports")) {
                this.supports = Boolean.valueOf(c.getValue());
            } else if (TextUtils.equals(c.getKey(), "app_external_url")) {
                // As in the JSONObject constructor, any app_external_url entry sets freeApp to
                // true regardless of its value.
                this.app_external_url = c.getValue();
                this.freeApp = true;
            } else if (TextUtils.equals(c.getKey(), "app_public_download")) {
                this.publicDownload = Boolean.valueOf(c.getValue());
            } else if (TextUtils.equals(c.getKey(), "app_banner")) {
                this.banner_url = c.getValue();
            } else if (TextUtils.equals(c.getKey(), "app_ea_access")) {
                this.isMediaConsole = Boolean.valueOf(c.getValue());
            } else if (TextUtils.equals(c.getKey(), "app_age_rating")) {
                this.appAgeRating = c.getValue();
            } else if (TextUtils.equals(c.getKey(), "free")) {
                this.free = Boolean.valueOf(c.getValue());
            } else if (TextUtils.equals(c.getKey(), "pc_game_partner")) {
                this.pcGamePartner = c.getValue();
            } else if (TextUtils.equals(c.getKey(), "app_duration_video")) {
                this.appDurationVideo = c.getValue();
            }
        }

        // Applies each similar app's own metadata in turn, recursing as deep as the nesting goes.
        if (similarApps != null && similarApps.size() > 0) {
            for (MediaBean c : similarApps) {
                c.init();
            }
        }


    }

}
