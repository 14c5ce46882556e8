/*
 * Serves as a Gson target whose fields take the values of the JSON keys data and name through
 * @SerializedName, so the Java field names can change without affecting parsing.
 */
package br.com.bellalio.appstore.model;

import com.google.gson.annotations.SerializedName;

public class FacebookResponseBean {

    @SerializedName("data")
    private FacebookBean facebookBean;

    @SerializedName("name")
    private String userName;

    public FacebookResponseBean() {
    }

    public FacebookBean getFacebookBean() {
        return facebookBean;
    }

    public void setFacebookBean(FacebookBean facebookBean) {
        this.facebookBean = facebookBean;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
