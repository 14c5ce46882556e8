/*
 * Turns a byte count given as a decimal string into a display value and unit, such as "1.5" and
 * "MB", using powers of 1024. Empty, unparsable or non-positive input leaves both parts as empty
 * strings.
 */
package br.com.bellalio.appstore.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class ApkSize {
    private String sizeValue = "";
    private String sizeUnit = "";

    // Byte size.
    private static final long K = 1024;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;

    private ApkSize(String sizeInString) {
        if (!TextUtils.isEmpty(sizeInString)) {
            try {
                // A parse failure throws NumberFormatException, which is an
                // IllegalArgumentException, so bad text lands in the same empty catch as a size
                // below 1.
                String[] sizeArray = convertSizeToStringRepresentation(Long.valueOf(sizeInString)).split(" ");
                sizeValue = sizeArray[0];
                sizeUnit = sizeArray[1];
            } catch (IllegalArgumentException e) {
            }
        }
    }

    public static ApkSize with(String sizeInString) {
        return new ApkSize(sizeInString);
    }

    public String sizeValue() {
        return sizeValue;
    }

    public String sizeUnit() {
        return sizeUnit;
    }

    public String convertSizeToStringRepresentation(long size) {
        // Dividers are checked largest first, so the first one not above the size picks the unit.
        // For example, 1,572,864 bytes matches M and becomes 1.5 MB.
        long[] dividers = new long[]{T, G, M, K, 1};
        String[] units = new String[]{"TB", "GB", "MB", "KB", "B"};
        String result = null;

        if (size < 1)
            throw new IllegalArgumentException("Invalid file size: " + size);
        for (int i = 0; i < dividers.length; i++) {
            long divider = dividers[i];
            if (size >= divider) {
                result = sizeFormat(size, divider, units[i]);
                break;
            }
        }
        return result;
    }

    public String sizeFormat(long size, long divider, String unit) {
        double result = size;
        if (divider > 1) result = result / divider;
        // Keeps at most one decimal and uses grouping, so 1,536 bytes gives 1.5 KB and 500 bytes
        // gives 500 B.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        return decimalFormat.format(result) + " " + unit;
    }
}
