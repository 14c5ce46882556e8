package br.com.prinevo.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Encodes the input string using MD5.
     *
     * @param string The String to be encoded.
     * @return The encoded String
     */
    public static final String md5(final String string) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(string)) {
            return string;
        }

        try {
            // MessageDigest used to convert to MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Bytes use the platform default charset (UTF-8 on Android).
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();

            // Create MD5 Hash
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; ++i) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads each byte to two hex digits, e.g. 0x0A gives "0a", so the result is always
                // 32 characters.
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returned unhashed only if MD5 is unavailable.
        return string;
    }

}
