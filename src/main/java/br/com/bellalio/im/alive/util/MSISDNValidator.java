/*
 * Classifies a number string: non-empty and all digits means decrypted, other non-empty values
 * mean encrypted, and empty or null means neither.
 */
package br.com.bellalio.im.alive.util;

import android.text.TextUtils;

public class MSISDNValidator {

  public static boolean isEncrypted(String msisdn) {
    return !TextUtils.isEmpty(msisdn) && !msisdn.matches("\\d+");
  }

  public static boolean isDecrypted(String msisdn) {
    return !TextUtils.isEmpty(msisdn) && msisdn.matches("\\d+");
  }

}
