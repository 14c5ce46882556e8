/*
 * InputFilter for a phone number field that accepts digits, adds a hyphen after the fourth
 * character, and refuses input once the field holds more than 9 characters.
 */
package br.com.bellalio.appstore.credcard;

import android.text.InputFilter;
import android.text.Spanned;

public class FilterPhoneNumber implements InputFilter {

	protected String TAG = "FilterPhoneNumber";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.InputFilter#filter(java.lang.CharSequence, int, int,
	 * android.text.Spanned, int, int)
	 */
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		if(!"".equals(source)){
			try {
				// Sources of exactly 9 or 10 characters skip the digit check and are kept; any
				// other source must parse as a number or is dropped.
				if(source!= null && source.length()  == 9){

				}else if(source.length() == 10){

				}else{
					Long.parseLong(source.toString());
				}
			} catch (NumberFormatException e) {
				return "";
			}
		}

		if (dest.length() > 9)
			return "";

		// Example: with dest "123", typing 4 at 3 returns "4-", giving "1234-"; inserting at 4
		// when no hyphen is there yields "-5".
		if (start == 0 && end == 1 && dstart == 3 && dend == 3) {

			return source + "-";

		} else if (start == 0 && end == 1 && dstart == 4 && dend == 4) {

			return "-" + source;

		}

		return null;

	}

}
