/*
 * Static helpers for building the heartbeat payload and for the repository's interval math. They
 * read device and app facts (system install, unknown sources, operator codes, build fields) and
 * the stored preferences (user id, widget list, frontend, Firebase id). They also convert send
 * intervals to milliseconds. getUserInfo picks an encrypted or a plain path depending on how the
 * stored number looks, as judged by MSISDNValidator.
 */
package br.com.bellalio.im.alive.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import br.com.prinevo.device.api.DeviceData;
import br.com.prinevo.device.api.DeviceDataVO;
import br.com.prinevo.device.api.DeviceFileData;
import br.com.prinevo.security.RC4Encryptor;
import br.com.prinevo.utils.PackageUtils;
import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.im.alive.R;
import br.com.bellalio.im.alive.http.ServerURLsUtil;
import br.com.bellalio.im.alive.model.ApplicationBean;
import br.com.bellalio.im.alive.model.BaseTransceiverStationBean;
import br.com.bellalio.im.alive.model.TelephoneBean;
import br.com.bellalio.im.alive.model.UserBean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.splunk.mint.Mint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import static br.com.prinevo.medescope.repository.PreferencesUtils.getStringPreference;
import static br.com.prinevo.medescope.repository.PreferencesUtils.savePreference;
import static br.com.bellalio.im.alive.util.ImAliveConstants.DAY;
import static br.com.bellalio.im.alive.util.ImAliveConstants.FIREBASE_PREFERENCE_REGISTRATION_ID;
import static br.com.bellalio.im.alive.util.ImAliveConstants.HOUR;
import static br.com.bellalio.im.alive.util.ImAliveConstants.IM_ALIVE_DATE_FORMAT;
import static br.com.bellalio.im.alive.util.ImAliveConstants.IM_ALIVE_PREFERENCE_USERID;
import static br.com.bellalio.im.alive.util.ImAliveConstants.LOG_TAG_IM_ALIVE;
import static br.com.bellalio.im.alive.util.ImAliveConstants.MONTH;
import static br.com.bellalio.im.alive.util.ImAliveConstants.PREF_IM_ALIVE_FRONTEND;
import static br.com.bellalio.im.alive.util.ImAliveConstants.PREF_IM_ALIVE_INSTALLED_WIDGETS_LIST;

public class ImAliveUtil {

    private static final String TAG = ImAliveUtil.class.getName();

    /**
     * Any exception from the device check is logged and sent to Mint, and the method then returns
     * false.
     */
    public static boolean verifySystemApp(Context context) {
        boolean isSystem = false;
        try {
            isSystem = DeviceData.isPreloaded(context);
        } catch (Exception e) {
            LogUtil.error(TAG, "Error When Validating Access to The File System", e);
            Mint.logException(e);
        }

        return isSystem;
    }

    /**
     * Only SettingNotFoundException is caught, and it leads to false. Other exceptions reach the
     * caller.
     */
    public static boolean verifyIfUnknownSourcesIsChecked(Context context) {
        boolean isChecked = false;
        try {
            isChecked = DeviceData.isUnknownSourcesMarked(context);
        } catch (Settings.SettingNotFoundException e) {
            LogUtil.error(TAG, "Error When Validating Access to The File System", e);
            Mint.logException(e);
        }

        return isChecked;
    }

    /**
     * Returns the name of the first account whose type contains the given text as a substring, or
     * null when no account matches.
     */
    public static String getMsisdnAccount(Context context, String account) {
        LogUtil.debug(TAG, LOG_TAG_IM_ALIVE, "Search Msisdn Untrested of Application: [" + account + "]");
        Account[] list = AccountManager.get(context).getAccounts();
        for (Account rec : list) {
            if (rec.type.contains(account))
                return rec.name;
        }

        return null;
    }

    /**
     * Null or empty gives false. Otherwise the whole string must be digits, so "123" passes and
     * "+123" fails.
     */
    public static boolean validateMsisdn(String msisdn) {
        if (msisdn == null || msisdn.isEmpty()) {
            return false;
        }

        LogUtil.debug(TAG, LOG_TAG_IM_ALIVE, "Validating Phone : [ " + msisdn + " ] With The Regular Expression");
        // Apenas numeros sao validados
        return Pattern.matches("^[0-9]*$", msisdn);
    }

    /**
     * Formats with IM_ALIVE_DATE_FORMAT in the default locale and time zone. A new formatter is
     * made per call.
     */
    public static String getFormattedDate(long time) {
        return new SimpleDateFormat(IM_ALIVE_DATE_FORMAT).format(new Date(time));
    }

    /**
     * The default is one minute (60,000 ms). "HH" gives 3,600,000, "dd" gives 86,400,000 and "MM"
     * gives 28 days. value must not be null because equals is called on it.
     */
    public static long getTimeUnitInMillis(String value) {
        long timeUnit = 60 * 1000;
        if (value.equals(HOUR)) {

            timeUnit = 60 * 60 * 1000;

        } else if (value.equals(DAY)) {

            timeUnit = 24 * 60 * 60 * 1000;

        } else if (value.equals(MONTH)) {

            // The 28L literal keeps the product in long arithmetic: 2,419,200,000 exceeds
            // Integer.MAX_VALUE (2,147,483,647) and would overflow as an int.
            timeUnit = 28L * 24 * 60 * 60 * 1000;
        }

        return timeUnit;
    }

    /**
     * Multiplies the unit size by the count, for example 3 and "dd" give 3 × 86,400,000 =
     * 259,200,000 ms.
     */
    public static long convertToMillis(int sendInterval, String timeUnit) {
        return getTimeUnitInMillis(timeUnit) * sendInterval;
    }

    /**
     * The stored number counts as encrypted only when it is non-empty and not all digits. Anything
     * else, the empty default included, takes the plain path.
     */
    public static UserBean getUserInfo(Context context) {
        String msisdnTrested = getStringPreference(context, IM_ALIVE_PREFERENCE_USERID, "");

        String msisdnUntrested = getMsisdnAccount(context,
            context.getString(R.string.im_alive_untrusted_msisdn_account_package));

        if (MSISDNValidator.isEncrypted(msisdnTrested)) {

            return handleEncryptedMsisdn(msisdnTrested, msisdnUntrested);

        } else {

            return handleDecryptedMsisdn(msisdnTrested, msisdnUntrested);

        }
    }

    /**
     * Keeps the stored value as-is and sets type "1". The account-derived number is added,
     * RC4-encrypted, only when it is all digits.
     */
    private static UserBean handleEncryptedMsisdn(String msisdnTrested, String msisdnUntrested) {
        UserBean userBean = new UserBean();
        userBean.setMsisdnTrusted(msisdnTrested);
        userBean.setType("1");

        if (validateMsisdn(msisdnUntrested)) {

            String cryptValue = RC4Encryptor.encrypt(msisdnUntrested);
            userBean.setMsisdnUntrusted(cryptValue);
        }
        return userBean;
    }

    /**
     * Sets nothing unless the stored number is all digits; the account number is added only after
     * that check passes. The type is left unset on this path.
     */
    private static UserBean handleDecryptedMsisdn(String msisdnTrested, String msisdnUntrested) {
        UserBean ret = new UserBean();
        if (validateMsisdn(msisdnTrested)) {

            ret.setMsisdnTrusted(msisdnTrested);

            if (validateMsisdn(msisdnUntrested)) {

                ret.setMsisdnUntrusted(msisdnUntrested);
            }
        }

        return ret;
    }

    /**
     * Builds the application description from the package name and version, the system-install
     * check, the stored widget list and the stored frontend value.
     */
    public static ApplicationBean getApplicationBean(Context context, String trackerName) {
        return new ApplicationBean(trackerName, context.getPackageName(), PackageUtils.getVersion(context),
            PackageUtils.getVersionCode(context, context.getPackageName()), verifySystemApp(context),
            getInstalledWidgetsList(context), getFrontend(context));
    }

    /**
     * Splits the operator code after its first three characters. For example "12345" gives mcc 123
     * and mnc 45. A string that is too short or not numeric throws; the exception is caught and
     * logged, and the method returns null.
     */
    public static BaseTransceiverStationBean getBaseTransceiverStationBean(final Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        BaseTransceiverStationBean bean = null;
        try {
            String networkOperator = manager.getNetworkOperator();

            if (networkOperator != null) {
                int mcc = Integer.parseInt(networkOperator.substring(0, 3));
                int mnc = Integer.parseInt(networkOperator.substring(3));
                bean = new BaseTransceiverStationBean(mnc, mcc);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "Error when capturing: " + e.toString());
        }
        return bean;
    }

    private static boolean checkPermission(Context context, String permission) {
        int result = ActivityCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Combines the device id and IMEI from DeviceFileData with the user agent, Build fields and
     * the unknown-sources check.
     */
    public static TelephoneBean getTelephoneBean(Context context) {
        DeviceDataVO deviceDataVO = DeviceFileData.getInstance().getDeviceDataVO(context);

        return new TelephoneBean(deviceDataVO.getDeviceId(), ServerURLsUtil.getUserAgent(context), Build.VERSION.SDK_INT,
            Build.BRAND, Build.HARDWARE, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, deviceDataVO.getImei(),
            verifyIfUnknownSourcesIsChecked(context));
    }

    public static void storeFirebaseRegistrationId(Context context, String registrationId) {
        savePreference(context, FIREBASE_PREFERENCE_REGISTRATION_ID, registrationId);
    }

    public static String getFirebaseRegistrationId(Context context) {
        return getStringPreference(context, FIREBASE_PREFERENCE_REGISTRATION_ID, "");
    }

    public static Gson getGsonConverter() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.create();
    }

    /**
     * Stores the list as a JSON array string, which getInstalledWidgetsList parses back.
     */
    public static void saveInstalledWidgetsList(Context context, List<String> list) {
        Gson gson = new Gson();
        savePreference(context, PREF_IM_ALIVE_INSTALLED_WIDGETS_LIST,
                gson.toJson(list, new TypeToken<List<String>>() {
                }.getType()));
    }

    public static List<String> getInstalledWidgetsList(Context context) {
        List<String> list = new ArrayList<>();
        String json = getStringPreference(context, PREF_IM_ALIVE_INSTALLED_WIDGETS_LIST, "");

        // An absent or empty preference yields a new empty list instead of a parse.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            list = gson.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }

        return list;
    }

    /**
     * Returns "" when no frontend value has been stored.
     */
    public static String getFrontend(Context context) {
        return getStringPreference(context, PREF_IM_ALIVE_FRONTEND, "");
    }
}
