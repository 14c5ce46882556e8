/*
 * Heartbeat payload that groups the start time, user, application, cell, location and telephone
 * parts, the Firebase registration id and a Google account flag. Instances are made only through
 * Builder. create() checks that the required parts are present, then fills a blank instance
 * through the fluent setters. getJson() renders the whole object with a new GsonConverter, which
 * is how the payload is logged before sending.
 */
package br.com.bellalio.im.alive.model;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.im.alive.http.HttpClient;

public class ImAliveBean {
    
    /**
     * Holds the epoch milliseconds as text, as the factory sets it, not a formatted date.
     */
    private String dateStartImAlive;
    private UserBean userBean;
    private ApplicationBean applicationBean;
    private BaseTransceiverStationBean baseTransceiverStationBean;
    private LocationBean locationBean;
    private TelephoneBean telephoneBean;
    private String firebaseRegistrationId;
    /**
     * Boxed, so an unset value stays null instead of defaulting to false.
     */
    private Boolean hasGoogleAccount;

    private static final String TAG = ImAliveBean.class.getName();

    /**
     * Private so that callers outside the class must go through Builder.
     */
    private ImAliveBean() {
        super();
    }

    private ImAliveBean(String dateStartImAlive, UserBean userBean, ApplicationBean applicationBean,
                        BaseTransceiverStationBean baseTransceiverStationBean, LocationBean locationBean,
                        TelephoneBean telephoneBean, String firebaseRegistrationId, Boolean hasGoogleAccount){
        
        this.dateStartImAlive = dateStartImAlive;
        this.userBean = userBean;
        this.applicationBean = applicationBean;
        this.baseTransceiverStationBean = baseTransceiverStationBean;
        this.locationBean = locationBean;
        this.telephoneBean = telephoneBean;
        this.firebaseRegistrationId = firebaseRegistrationId;
        this.hasGoogleAccount = hasGoogleAccount;
    }

    /**
     * Each setter returns this so that create() can chain all eight assignments in one expression.
     */
    public ImAliveBean setDateStartImAlive(String dateStartImAlive) {
        this.dateStartImAlive = dateStartImAlive;
        return this;
    }

    public ImAliveBean setUserBean(UserBean userBean) {
        this.userBean = userBean;
        return this;
    }

    public ImAliveBean setApplicationBean(ApplicationBean applicationBean) {
        this.applicationBean = applicationBean;
        return this;
    }

    public ImAliveBean setBaseTransceiverStationBean(BaseTransceiverStationBean baseTransceiverStationBean) {
        this.baseTransceiverStationBean = baseTransceiverStationBean;
        return this;
    }

    public ImAliveBean setLocationBean(LocationBean locationBean) {
        this.locationBean = locationBean;
        return this;
    }

    public ImAliveBean setTelephoneBean(TelephoneBean telephoneBean) {
        this.telephoneBean = telephoneBean;
        return this;
    }

    public ImAliveBean setFirebaseRegistrationId(String firebaseRegistrationId) {
        this.firebaseRegistrationId = firebaseRegistrationId;
        return this;
    }

    public ImAliveBean setHasGoogleAccount(Boolean hasGoogleAccount) {
        this.hasGoogleAccount = hasGoogleAccount;
        return this;
    }

    public String getDateStartImAlive() {
        return dateStartImAlive;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public ApplicationBean getApplicationBean() {
        return applicationBean;
    }

    public BaseTransceiverStationBean getBaseTransceiverStationBean() {
        return baseTransceiverStationBean;
    }

    public LocationBean getLocationBean() {
        return locationBean;
    }

    public TelephoneBean getTelephoneBean() {
        return telephoneBean;
    }

    public String getFirebaseRegistrationId() {
        return firebaseRegistrationId;
    }

    /**
     * Returns the boxed value, so callers must handle null before unboxing.
     */
    public Boolean hasGoogleAccount() {
        return hasGoogleAccount;
    }

    /**
     * Gson by default leaves null fields out, so parts never set, such as location, do not appear
     * in this string. The keys follow the private field names, e.g. dateStartImAlive and userBean.
     */
    public String getJson()
    {
        return new HttpClient.GsonConverter().toJson(this);
    }

    /**
     * Collects the parts before construction. Only userBean, applicationBean and telephoneBean are
     * enforced by the null checks. Location, cell data, Firebase id and the Google account flag
     * may stay null.
     */
    public static class Builder
    {
        private String dateStartImAlive;
        private UserBean userBean;
        private ApplicationBean applicationBean;
        private BaseTransceiverStationBean baseTransceiverStationBean;
        private LocationBean locationBean;
        private TelephoneBean telephoneBean;
        private String firebaseRegistrationId;
        private Boolean hasGoogleAccount;

        public Builder startDate(String dateStartImAlive)
        {
            this.dateStartImAlive = dateStartImAlive;
            return this;
        }

        public Builder userInfo(UserBean userBean)
        {
            this.userBean = userBean;
            return this;
        }

        public Builder applicationClientInfo(ApplicationBean applicationBean)
        {
            this.applicationBean = applicationBean;
            return this;
        }

        public Builder baseTransceiverMobileOperatorInfo(BaseTransceiverStationBean baseTransceiverStationBean)
        {
            this.baseTransceiverStationBean = baseTransceiverStationBean;
            return this;
        }

        public Builder locationInfo(LocationBean locationBean)
        {
            this.locationBean = locationBean;
            return this;
        }

        public Builder telephoneInfo(TelephoneBean telephoneBean)
        {
            this.telephoneBean = telephoneBean;
            return this;
        }

        public Builder firebaseRegistrationId(String firebaseRegistrationId)
        {
            this.firebaseRegistrationId = firebaseRegistrationId;
            return this;
        }

        public Builder hasGoogleAccount(Boolean hasGoogleAccount)
        {
            this.hasGoogleAccount = hasGoogleAccount;
            return this;
        }

        /**
         * Throws IllegalStateException before building anything when a required part is missing,
         * so a half-filled payload is never returned. The debug log uses the outer class's static
         * TAG.
         */
        public ImAliveBean create()
        {
            if(!isValidToBuild())
            {
                throw new IllegalStateException("You should set all required parameters in order to successfully create this object");
            }

            LogUtil.debug(TAG, "LOG_TAG_IM_ALIVE", "Create Data ImAlive!" );

            return new ImAliveBean()
                    .setDateStartImAlive(dateStartImAlive)
                    .setUserBean(userBean)
                    .setApplicationBean(applicationBean)
                    .setBaseTransceiverStationBean(baseTransceiverStationBean)
                    .setLocationBean(locationBean)
                    .setTelephoneBean(telephoneBean)
                    .setFirebaseRegistrationId(firebaseRegistrationId)
                    .setHasGoogleAccount(hasGoogleAccount);
        }

        /**
         * Each required part is checked independently and ANDed into the result. A single missing
         * part makes it false, and later checks cannot turn it back to true.
         */
        private boolean isValidToBuild()
        {
            boolean isValid = true;

            isValid &= (dateStartImAlive != null || !dateStartImAlive.isEmpty() || dateStartImAlive.length() > 0);
            if(userBean == null){
                isValid &= false;
            }
            if(applicationBean == null){
                isValid &= false;
            }
            if(telephoneBean == null){
                isValid &= false;
            }

            return isValid;
        }

    }


}
