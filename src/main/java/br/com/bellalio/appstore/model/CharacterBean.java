/*
 * Parses a character record from an org.json object into string fields plus two nested lists:
 * media entries built as MediaBean and recommendations built recursively as CharacterBean. The
 * constructor calls one extractor per key, and each extractor returns null when its key is absent,
 * so a missing field ends up null rather than empty. A mediaList or recommendation value that is
 * not an array of objects throws JSONException out of the constructor. After construction the
 * getters and setters work on the stored fields, and isValidBackground and isValidAvatar report
 * whether those image strings hold text.
 */
package br.com.bellalio.appstore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharacterBean implements Serializable {

    private static final String TAG = CharacterBean.class.getSimpleName();

    /**
     * json must not be null: every extractor calls json.has first, so a null argument fails with
     * NullPointerException before any field is set.
     */
    public CharacterBean(final JSONObject json) throws JSONException {
        this.id = getId(json);
        this.background = getBackground(json);
        this.avatar = getAvatar(json);
        this.title = getTitle(json);
        this.description = getDescription(json);
        this.mediaList = getMediaList(json);
        this.recommendation = getRecommendation(json);
    }

    /**
     * The public overloads that take a JSONObject only read their argument and never touch this
     * bean's fields, so calling getId(json) does not change what getId() returns.
     */
    public String getId(final JSONObject json) throws JSONException {
        if (!json.has("id")) {
            return null;
        }
        return json.getString("id");
    }

    public String getBackground(final JSONObject json) throws JSONException {
        if (!json.has("background")) {
            return null;
        }
        return json.getString("background");
    }

    private String getDescription(final JSONObject json) throws JSONException  {
        if (!json.has("description")) {
            return null;
        }
        return json.getString("description");
    }

    /**
     * An empty array gives an empty list, which differs from the null returned when the key is
     * missing.
     */
    private List<MediaBean> getMediaList(final JSONObject json) throws JSONException  {
        if (!json.has("mediaList")) {
            return null;
        }
        final JSONArray array = json.getJSONArray("mediaList");
        final List<MediaBean> medias = new ArrayList<>();
        for (int i = 0; i < array.length(); i++ ) {
            final JSONObject item = array.getJSONObject(i);
            medias.add(new MediaBean(item));
        }
        return medias;
    }

    /**
     * Each recommendation is parsed with this same constructor, so nested recommendations recurse
     * as deep as the JSON goes, and one bad nested entry fails the whole parse.
     */
    private List<CharacterBean> getRecommendation(final JSONObject json) throws JSONException  {
        if (!json.has("recommendation")) {
            return null;
        }
        final JSONArray array = json.getJSONArray("recommendation");
        final List<CharacterBean> recommends = new ArrayList<>();
        for (int i = 0; i < array.length(); i++ ) {
            final JSONObject item = array.getJSONObject(i);
            recommends.add(new CharacterBean(item));
        }
        return recommends;
    }

    public String getAvatar (final JSONObject json) throws JSONException {
        if (json.has("avatar")) {
            return json.getString("avatar");
        }
        return null;
    }

    public String getTitle (final JSONObject json) throws JSONException {
        if (json.has("title")) {
            return json.getString("title");
        }
        return null;
    }

    private String id;
    private String background;
    private String avatar;
    private String title;
    private String description;
    private List<MediaBean> mediaList;
    private List<CharacterBean> recommendation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<MediaBean> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MediaBean> mediaList) {
        this.mediaList = mediaList;
    }

    public List<CharacterBean> getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(List<CharacterBean> recommendation) {
        this.recommendation = recommendation;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Whitespace-only values count as invalid: a background of "  " trims to empty and returns
     * false, just as null does.
     */
    public boolean isValidBackground() {
        return getBackground() != null && !getBackground().trim().isEmpty();
    }

    public boolean isValidAvatar() {
        return getAvatar() != null && !getAvatar().trim().isEmpty();
    }
}
