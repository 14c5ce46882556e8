package br.com.bellalio.appstore.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Error body the API sends with a failed call (read from response.errorBody with Gson), carrying
 * the message to show to the user.
 */
public class ResponseErrorBean {

    @SerializedName("errorMessage")
    private String errorMessage;

    /**
     * Valid when there is a message to show.
     */
    public boolean isValid() {
        // Null and "" both count as no message, so a body without "errorMessage" is invalid.
        return !TextUtils.isEmpty(errorMessage);
    }

    public String geterrorMessage() {
        return errorMessage;
    }
}
