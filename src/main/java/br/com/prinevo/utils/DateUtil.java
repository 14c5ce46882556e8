/*
 * Formats epoch milliseconds and RFC 3339 date strings with Android DateFormat patterns, shifts
 * today's date by a number of days, measures elapsed time, and maps a date's month to a Portuguese
 * month name. The methods that take a string date parse it into Time, convert it to milliseconds,
 * and then reuse the millisecond formatter.
 */
package br.com.prinevo.utils;

import android.text.format.DateFormat;
import android.text.format.Time;

import java.util.Calendar;

public class DateUtil {
    
    public static final String FORMAT_D_MMM = "d MMM";
    public static final String FORMAT_DD_MM = "dd/MM";
    public static final String FORMAT_DD_MM_YYYY = "dd/MM/yyyy";
    public static final String FORMAT_HH_MM = "hh:mm";
    public static final String FORMAT_HH_MM_FULL = "kk:mm";
    public static final String FORMAT_MM = "MM";

    public static final String[] months = new String[] { "Janeiro", "Fevereiro", "Março", "Abril",
            "Maio", "Junho", "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro" };

    public static String getFormatDate(long timeMilli, String format) {
        // Concatenating with "" turns a null format into the literal pattern text "null" rather
        // than passing null.
        return (String) DateFormat.format("" + format, timeMilli);
    }

    public static String getCalculateDate(int days, String format) {
        Calendar cal = Calendar.getInstance();
        cal.setLenient(true);
        // Lenient mode lets the day overflow into other months: on 30 January, adding 5 sets day
        // 35, which becomes 4 February; a negative count moves backwards.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + days);
        return getFormatDate(cal.getTimeInMillis(), format);
    }

    public static long getDiferenceInTimeMillis(long timeMillis) {
        // Positive when the given instant is in the past; for example, an instant 5,000 ms ago
        // yields about 5000.
        return Calendar.getInstance().getTimeInMillis() - timeMillis;
    }

    public static String getMonthDate(long dateInMillis) {
        return getMonthDate(dateInMillis, true);
    }

    public static String getMonthDate(long dateInMillis, boolean isUpercase) {
        String month = (String) DateFormat.format(FORMAT_MM, dateInMillis);
        // The MM pattern gives two digits, so March yields "03", which parses to 3 and selects
        // index 2, "Março", or "MARÇO" when uppercased.
        return isUpercase ? months[Integer.parseInt(month) - 1].toUpperCase() :
                months[Integer.parseInt(month) - 1];
    }

    public static String getFormatDate(String extedDate, String format) {
        Time time = new Time();
        time.parse3339(extedDate);
        // normalize(false) corrects out-of-range fields and returns epoch milliseconds, which feed
        // the millisecond overload.
        return getFormatDate(time.normalize(false), format);
    }

    public static long getDateInMillis(String extedDate) {
        Time time = new Time();
        time.parse3339(extedDate);
        // Passing true ignores the parsed daylight-saving flag and lets the conversion work it
        // out.
        return time.toMillis(true);
    }

}
