/*
 * InputFilter for a 4-6-rest card layout that accepts digits only and puts spaces at index 4 and
 * 11 of the field. It accepts no input once the field holds more than 15 characters, so the field
 * ends at 16.
 */
package br.com.bellalio.appstore.credcard;

import android.text.InputFilter;
import android.text.Spanned;

public class FilterCreditCardDinners implements InputFilter {

	protected String TAG = "";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.InputFilter#filter(java.lang.CharSequence, int, int,
	 * android.text.Spanned, int, int)
	 */
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		try {
			// Spaces in the source are not stripped here, so any source containing a space is
			// dropped. An empty source, as from a deletion, also fails, and returning "" lets the
			// deletion through.
			Long.parseLong(source.toString());
		} catch (NumberFormatException e) {
			return "";
		}

		if (dest.length() > 15)
			return "";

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
