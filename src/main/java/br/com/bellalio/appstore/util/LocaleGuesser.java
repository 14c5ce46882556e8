/*
 * Guesses the device's country code by trying the SIM's country first, then the network's, then
 * the country of the configured locale, and returns an empty string if all of them are empty.
 */
package br.com.bellalio.appstore.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class LocaleGuesser {

  public static String guessLocale(Context context) {
    TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String country = guessLocaleUsingSimIso(telephonyManager);
    if (TextUtils.isEmpty(country)) {
      country = guessLocaleUsingNetworkCountryIso(telephonyManager);
    }
    if (TextUtils.isEmpty(country)) {
      country = guessLocaleUsingDeviceConfiguration(context);
    }
    // Only null is mapped to an empty string here; each value is returned as its source gives it,
    // with no change of case.
    return country == null ? "" : country;
  }

  private static String guessLocaleUsingDeviceConfiguration(Context context) {
    return context.getResources().getConfiguration().locale.getCountry();
  }

  private static String guessLocaleUsingNetworkCountryIso(TelephonyManager telephonyManager) {
    return telephonyManager.getNetworkCountryIso();
  }

  private static String guessLocaleUsingSimIso(TelephonyManager telephonyManager) {
    return telephonyManager.getSimCountryIso();
  }
}
