/*
 * InputFilter that formats a card number field as digits are typed, inserting spaces at fixed
 * positions and capping the length. filter appends the new input to the current text and tests the
 * result against Constants.REG_AMEX, then Constants.REG_DINERS. A match uses the 4-6-rest layout
 * with a length cap; anything else gets the 4-4-4-4 layout. Following the InputFilter contract,
 * returning null accepts the input unchanged, "" drops it, and any other text replaces it.
 */
package br.com.bellalio.appstore.credcard;

import android.text.InputFilter;
import android.text.Spanned;

import br.com.bellalio.appstore.constants.Constants;

public class FilterCreditCard implements InputFilter {

	protected String TAG = "";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.InputFilter#filter(java.lang.CharSequence, int, int,
	 * android.text.Spanned, int, int)
	 */
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		// The test text appends source to dest, whatever the cursor position.
		String numberComplete = dest.toString() + source;

		if (numberComplete.matches(Constants.REG_AMEX)) {

			// The last argument caps dest's length: with 16, further characters are refused once
			// dest holds 17, as in "1234 567890 12345".
			return formatCardNumberDinersAmex(source, start, end, dest, dstart,
					dend, 16);

		}

		else if (numberComplete.matches(Constants.REG_DINERS)) {

			// With 15, the field tops out at 16 characters, as in "1234 567890 1234".
			return formatCardNumberDinersAmex(source, start, end, dest, dstart,
					dend, 15);

		}

		else {

			return formatCardNumber(source, start, end, dest, dstart, dend);

		}

	}

	private CharSequence formatCardNumber(CharSequence source, int start,
			int end, Spanned dest, int dstart, int dend) {

		// Only digits and spaces pass. A deletion has an empty source, which fails parseLong;
		// returning "" still lets the deletion happen, because the removed range is replaced by
		// nothing.
		try {
			Long.parseLong(source.toString().replace(" ", ""));
		} catch (NumberFormatException e) {
			return "";
		}

		// Caps the field at 19 characters, the length of "1234 5678 9012 3456".
		if (dest.length() > 18) {
			return "";
		}

		// A single-character insert at the end of a group gets a space after it (dest length 3, 8
		// or 13). An insert where the space is missing gets one before it (4, 9 or 14). Example:
		// with dest "123", typing 4 at 3 returns "4 ", giving "1234 ".
		if (start == 0 && end == 1 && dstart == 3 && dend == 3) {

			return source + " ";

		} else if (start == 0 && end == 1 && dstart == 4 && dend == 4) {

			return " " + source;

		} else if (start == 0 && end == 1 && dstart == 8 && dend == 8) {

			return source + " ";

		} else if (start == 0 && end == 1 && dstart == 9 && dend == 9) {

			return " " + source;

		} else if (start == 0 && end == 1 && dstart == 13 && dend == 13) {

			return source + " ";

		} else if (start == 0 && end == 1 && dstart == 14 && dend == 14) {

			return " " + source;

		}

		return null;

	}

	private CharSequence formatCardNumberDinersAmex(CharSequence source,
			int start, int end, Spanned dest, int dstart, int dend, int maxLen) {

		if (dest.length() > maxLen) {
			return "";
		}

		try {
			Long.parseLong(source.toString().replace(" ", ""));
		} catch (NumberFormatException e) {

			return "";
		}

		// Spaces go at index 4 and 11: typing the sixth digit of the middle group at 10 returns it
		// plus a space, so "1234 56789" becomes "1234 567890 ".
		if (start == 0 && end == 1 && dstart == 3 && dend == 3) {

			return source + " ";

		} else if (start == 0 && end == 1 && dstart == 4 && dend == 4) {

			return " " + source;

		} else if (start == 0 && end == 1 && dstart == 10 && dend == 10) {

			return source + " ";

		} else if (start == 0 && end == 1 && dstart == 11 && dend == 11) {

			return " " + source;

		}

		return null;

	}

}
