/*
 * Holds the home screen payload: sections, frontend groups, text data, wizards, and the user with
 * their subscription. It is Serializable and Gson-annotated, so it can be passed around or turned
 * back into JSON with getJson. The helper checks guard against a null user or a null or empty
 * section list before the data is read.
 */
package br.com.bellalio.appstore.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HomeBean implements Serializable {

    private static final String TAG = HomeBean.class.getSimpleName();

    private static final long serialVersionUID = 2616561275773286531L;

    public String frontend;
    public String type;
    public String code;
    public String subscriptionPlanAlert;
    @SerializedName("sections")
    public List<SectionBean> sectionList;
    @SerializedName("frontendGroups")
    public List<FrontendGroupBean> frontendGroupList;
    public Map<String, FrontendTextBean> frontendTextDataMap;
    private List<WizardBean> wizards;
    private boolean hideCancelBtn;
    public UserBean user;
    public SubscriptionInfoBean subscriptionInfo;

    public HomeBean() {
    }

    public HomeBean(UserBean user, SubscriptionInfoBean subscriptionInfo, String subscriptionPlanAlert,
                    String frontend, List<SectionBean> sectionList, List<FrontendGroupBean> frontendGroupList,
                    List<WizardBean> wizards) {
        this.user = user;
        this.subscriptionInfo = subscriptionInfo;
        this.subscriptionPlanAlert = subscriptionPlanAlert;
        this.frontend = frontend;
        this.sectionList = sectionList;
        this.frontendGroupList = frontendGroupList;
        this.wizards = wizards;
    }

    public SubscriptionInfoBean getSubscriptionInfo() {
        return subscriptionInfo;
    }

    public boolean hasValidSections() {
        return sectionList != null && !sectionList.isEmpty();
    }

    /**
     * Guards only a null or empty list and a null entry. A position outside 0 to size-1 still
     * throws IndexOutOfBoundsException, so callers must bound it themselves.
     */
    public boolean hasValidSectionAt(int position) {
        return hasValidSections()
                && sectionList.get(position) != null;
    }

    /**
     * Has no checks at all, so call hasValidSectionAt first.
     */
    public SectionBean getSectionAt(int position) {
        return sectionList.get(position);
    }

    public boolean userExistsAndIsSubscribed() {
        return user != null && user.isUserSubscribed();
    }

    public boolean userExistsAndIsLoggedOut() {
        return user != null && user.isUserLoggedOut();
    }

    /**
     * Logged-in means the user's logged-out check is false, independent of the subscription state.
     */
    public boolean userExistsAndIsLoggedIn() {
        return user != null && !user.isUserLoggedOut();
    }

    public boolean userExists() {
        return user != null;
    }

    /**
     * Also needs a non-empty frontend string, not just a user.
     */
    public boolean userExistsWithData() {
        return user != null && !TextUtils.isEmpty(frontend);
    }

    public List<FrontendGroupBean> getFrontendGroups() {
        return frontendGroupList;
    }

    public Map<String, FrontendTextBean> getFrontendTextData() {
        return frontendTextDataMap;
    }

    public List<WizardBean> getWizards() {
        return wizards;
    }

    public void setWizards(List<WizardBean> wizards) {
        this.wizards = wizards;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    /**
     * Serializes the instance fields, including the private wizards and hideCancelBtn. The static
     * TAG and serialVersionUID are left out because Gson skips static fields by default.
     */
    public String getJson() {
        return new Gson().toJson(this);
    }

    /**
     * There is no setter, and both constructors leave this false.
     */
    public boolean isHideCancelBtn() {
        return hideCancelBtn;
    }
}
