package br.com.bellalio.appstore.util;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Formats values for display.
 */
public final class UIFormatterUtils {

    private UIFormatterUtils() {
    }

    /**
     * Formats an MSISDN with the usual phone mask: "5511987654321" gives "+55 (11) 98765-4321" and
     * "11987654321" gives "(11) 98765-4321" (a subscriber number of 8 digits gives "1234-5678").
     * Other lengths are returned as digits only; null or blank input is returned unchanged.
     */
    public static String getMsisdnFormatted(String msisdn) {
        if (TextUtils.isEmpty(msisdn) || msisdn.trim().isEmpty()) {
            return msisdn;
        }
        String digits = msisdn.replaceAll("[^0-9]", "");

        // With 12 or 13 digits the first two are taken as the country code; with 10 or 11 digits
        // the number starts with the area code.
        switch (digits.length()) {
            case 12:
            case 13:
                return "+" + digits.substring(0, 2) + " " + formatWithAreaCode(digits.substring(2));
            case 10:
            case 11:
                return formatWithAreaCode(digits);
            default:
                return digits;
        }
    }

    private static String formatWithAreaCode(String digits) {
        String areaCode = digits.substring(0, 2);
        String number = digits.substring(2);
        // The last four digits always go after the dash: "987654321" splits at 5 into
        // "98765-4321", "12345678" at 4 into "1234-5678".
        int split = number.length() - 4;
        return "(" + areaCode + ") " + number.substring(0, split) + "-" + number.substring(split);
    }

    /**
     * Formats a duration given in seconds as "m:ss", or "h:mm:ss" from one hour up: "185" gives
     * "3:05". Text that is not a whole number of seconds (for example an already formatted
     * "03:05") is returned trimmed, as it is.
     */
    public static String getFormatedDurationText(Resources resources, String durationInSeconds) {
        if (durationInSeconds == null) {
            return "";
        }
        String text = durationInSeconds.trim();
        long totalSeconds;
        try {
            totalSeconds = Long.parseLong(text);
        } catch (NumberFormatException e) {
            return text;
        }
        if (totalSeconds < 0) {
            return text;
        }

        // For 3725 seconds: 1 hour, (125 / 60) = 2 minutes and 5 seconds, giving "1:02:05".
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        Locale locale = Locale.getDefault();
        if (resources != null && resources.getConfiguration().locale != null) {
            locale = resources.getConfiguration().locale;
        }
        if (hours > 0) {
            return String.format(locale, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(locale, "%d:%02d", minutes, seconds);
    }
}
