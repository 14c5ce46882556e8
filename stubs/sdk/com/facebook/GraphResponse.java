/* Stand-in for the Facebook SDK's GraphResponse (answer of a Graph API request; the service is not available here): a response with no JSON body, which is all the offline GraphRequest stand-in gives. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
