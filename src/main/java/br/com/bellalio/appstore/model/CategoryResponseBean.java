/*
 * Wraps a category response: a response code, a description, and an inner ValueObject that turns
 * the category array of a JSON object into a list of CategoryBean.
 */
package br.com.bellalio.appstore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResponseBean implements Serializable {

    private static final long serialVersionUID = 7472020637368402851L;

    private static final String TAG = CategoryResponseBean.class.getSimpleName();

    private String              responseCode;


    private String              description;

    public CategoryResponseBean.ValueObject valueObject;
    /**
     * An inner non-static class, so a ValueObject can only be created through an enclosing
     * CategoryResponseBean instance.
     */
    public class ValueObject implements Serializable {

        private static final long serialVersionUID = -3881275623559918858L;
        public List<CategoryBean> categoryList;
        public ValueObject(JSONObject json) throws JSONException {
            // With a null json or no category key, categoryList stays null rather than empty; a
            // non-array value or a non-object element throws JSONException out of the constructor.
            if (json != null && json.has("category")) {
                final JSONArray array = json.getJSONArray("category");
                this.categoryList = new ArrayList<CategoryBean>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    this.categoryList.add(new CategoryBean(array.getJSONObject(i)));
                }
            }
        }
    }
}
