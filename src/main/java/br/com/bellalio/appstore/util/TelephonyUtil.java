/*
 * Reads the device's phone number and splits it into an area code and a local number, but only
 * when the network operator's country code is Brazil's. The result is a two-element array indexed
 * by CODE_AREA and PHONE_NUMBER, with empty strings for any part that cannot be found.
 */
package br.com.bellalio.appstore.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class TelephonyUtil {

    private TelephonyManager telephonyManager;

    public static final int BRAZIL_MCC = 724;
    public static final int CODE_AREA = 0;
    public static final int PHONE_NUMBER = 1;
    private Context context;


    public TelephonyUtil(Context context) {
        this.context = context;
        this.telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String[] getPhoneNumberAndCodeAreaFromBrazil() {
        String[] telephoneArray = new String[2];
        telephoneArray[CODE_AREA] = "";
        telephoneArray[PHONE_NUMBER] = "";

        // Both entries start empty and stay empty for a non-Brazilian network, a missing
        // permission or an unknown number.
        if (!isBrazilNumber()) {
            return telephoneArray;
        }

        String phoneNumber = "";

        // From Android M on, the number is read only if READ_PHONE_STATE has been granted at
        // runtime; earlier versions skip the check.
        if (isBellowAndroidM() || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            phoneNumber =telephonyManager.getLine1Number();
        }


        if (TextUtils.isEmpty(phoneNumber)) {
            return telephoneArray;
        }

        // The number is split by length. 8 or 9 characters are a local number with no area code.
        // 10 or 11 take the first two as the area code, e.g. 1234567890 gives 12 and 34567890.
        // Over 11 skips a three-character prefix, e.g. +551234567890 gives 12 and 34567890. Any
        // other length leaves both entries empty.
        if (phoneNumber.length() == 8 || phoneNumber.length() == 9) {
            telephoneArray[PHONE_NUMBER] = phoneNumber;
        }
        if (phoneNumber.length() == 11 || phoneNumber.length() == 10) {
            telephoneArray[PHONE_NUMBER] = phoneNumber.substring(2, phoneNumber.length());
            telephoneArray[CODE_AREA] = phoneNumber.substring(0, 2);
        }
        if (phoneNumber.length() > 11) {
            telephoneArray[PHONE_NUMBER] = phoneNumber.substring(5, phoneNumber.length());
            telephoneArray[CODE_AREA] = phoneNumber.substring(3, 5);
        }

        return telephoneArray;
    }

    private boolean isBellowAndroidM() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public void setTelephonyManager(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    /**
     * Metodo para verificar se o chip eh do Brazil
     *
     * @return boolean
     */
    public boolean isBrazilNumber() {

        // The operator string begins with the three-digit mobile country code. It must be longer
        // than three characters, and that prefix must be all digits, before it is compared with
        // 724.
        String networkOperator = telephonyManager.getNetworkOperator();
        if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() > 3) {
            String mcc = networkOperator.substring(0, 3);
            return TextUtils.isDigitsOnly(mcc) && Integer.parseInt(mcc) == BRAZIL_MCC;
        }

        return false;
    }
}
