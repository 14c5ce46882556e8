/*
 * Stand-in for Telegram's PhoneFormat (small outside phone-number formatting library, not served here):
 * a working replacement written from its callers. The phone field holds the local number (the area
 * or country code has its own field). For Brazil (calling code 55, or none) the digits are grouped
 * as typed into "1234-5678" and "12345-6789"; for other countries into groups of three separated by
 * spaces ("123 456 789"). When the field's length limit would cut the formatted text, the bare
 * digits are kept instead.
 */
package org.telegram.PhoneFormat;

import android.text.Editable;
import android.widget.EditText;

public final class PhoneFormat {

    private static final String BRAZIL_CALLING_CODE = "55";

    private PhoneFormat() {
    }

    /** Only the digits of the text. */
    public static String stripExceptNumbers(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /** The text without formatting characters: only digits and '+' are kept. */
    public static String strip(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder kept = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '0' && c <= '9') || c == '+') {
                kept.append(c);
            }
        }
        return kept.toString();
    }

    /**
     * Formats the number in the field, keeping the cursor after the same digit it followed.
     */
    public static void updatePhoneField(EditText field, String countryCallingCode) {
        if (field == null) {
            return;
        }
        Editable editable = field.getText();
        String text = editable != null ? editable.toString() : "";
        String digits = stripExceptNumbers(text);
        String formatted = format(digits, stripExceptNumbers(countryCallingCode));
        if (formatted.equals(text)) {
            return;
        }

        int cursor = field.getSelectionEnd();
        int digitsBeforeCursor = cursor < 0 || cursor >= text.length()
                ? digits.length() : stripExceptNumbers(text.substring(0, cursor)).length();

        field.setText(formatted);
        if (!stripExceptNumbers(field.getText().toString()).equals(digits)) {
            // The field's length filter cut the formatted text; keep every digit instead.
            field.setText(digits);
        }
        field.setSelection(positionAfterDigits(field.getText().toString(), digitsBeforeCursor));
    }

    static String format(String digits, String callingCode) {
        if (callingCode.isEmpty() || BRAZIL_CALLING_CODE.equals(callingCode)) {
            return formatBrazil(digits);
        }
        return formatInGroupsOfThree(digits);
    }

    /** 1 to 4 digits as typed, then "1234-5678", and "12345-6789" for nine digits. */
    private static String formatBrazil(String digits) {
        int length = digits.length();
        if (length <= 4 || length > 9) {
            return digits;
        }
        int split = length == 9 ? 5 : 4;
        return digits.substring(0, split) + "-" + digits.substring(split);
    }

    private static String formatInGroupsOfThree(String digits) {
        StringBuilder formatted = new StringBuilder(digits.length() + digits.length() / 3);
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 3 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }

    /** The index just after the given number of digits (0 when none). */
    private static int positionAfterDigits(String text, int digitCount) {
        if (digitCount <= 0) {
            return 0;
        }
        int seen = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                seen++;
                if (seen == digitCount) {
                    return i + 1;
                }
            }
        }
        return text.length();
    }
}
