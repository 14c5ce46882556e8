/*
 * Builds a category tree from an org.json object: the JSON constructor copies the category_ keys
 * and recurses into the subCategory array, turning each child into a nested CategoryBean.
 */
package br.com.bellalio.appstore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryBean implements Serializable {

    private static final long serialVersionUID = 8969151608977155139L;

    public String id;
    public String name;
    public boolean restricted;
    public String properties;
    public String previewUrl;
    public List<CategoryBean> categories;

    public CategoryBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * A null json leaves every field at its default. The opt lookups give an empty string or false
     * for missing keys, so only categories stays null when subCategory is absent.
     */
    public CategoryBean(final JSONObject json) throws JSONException {
        if (json != null) {
            this.id = json.optString("category_id");
            this.name = json.optString("category_name");
            this.restricted = json.optBoolean("category_restricted");
            this.properties = json.optString("properties");
            this.previewUrl = json.optString("category_image");
            // If subCategory is not an array or an element is not an object, the exception is
            // swallowed; categories was assigned before the loop, so it keeps any children added
            // before the failure.
            if (json.has("subCategory") && json.get("subCategory") != null) {
                try {
                    final JSONArray array = json.getJSONArray("subCategory");
                    categories = new ArrayList<CategoryBean>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        categories.add(new CategoryBean(array.getJSONObject(i)));
                    }
                } catch (Exception ijexc) {
                    // a malformed sub-category list is ignored
                }
            }
        }
    }

}
