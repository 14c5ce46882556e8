/*
 * Models one wizard screen as an order number plus a map of text fields, and parses a JSON array
 * of them with Gson.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WizardBean {

    public static final int SCREEN_UMBRELLA = 1;
    public static final int SCREEN_HERO = 2;
    public static final int SCREEN_SEA_OF_APPS = 3;
    public static final int SCREEN_FREE_TRIAL = 4;
    public static final int SCREEN_NO_CREDIT_CARD = 5;

    public static final String FIELD_TITLE = "title";
    public static final String FIELD_CONTENT = "content";
    public static final String FIELD_OK = "button_ok";
    public static final String FIELD_ALREADY_SUBSCRIBE = "button_already_subscribe";

    private int order;
    private Map<String,String> fields;

    /**
     * Deserializes into an ArrayList of WizardBean. Gson returns null for a null or empty string
     * and throws JsonSyntaxException for malformed input, so callers must handle both. The list
     * keeps the array's order and is not sorted by order.
     */
    public static List<WizardBean> parseWizards(String json){
        Type typeToken = new TypeToken<ArrayList<WizardBean>>(){}.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, typeToken);
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Map<String,String> getFields() {
        return fields;
    }

    public void setFields(Map<String,String> fields) {
        this.fields = fields;
    }
}
