package android.support.v4.app;

import android.text.InputFilter;
import android.text.Spanned;

import com.elmedex.dynamicpin.ui.DefaultPIN;

public final class PinDigitsFilter implements InputFilter {
	private DefaultPIN pin;
	
	public PinDigitsFilter(DefaultPIN p) {
		this.pin = p;
	}
	
	/* This function ensures that the user can only set characters
	 * that are numbers into the EditText Field */
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			int dstart, int dend) {
		// When end equals start the edit is a deletion, so it is always allowed.
		if (end > start) {
		    final char[] chars = {'0','1','2','3','4','5','6','7','8','9'};
		    final String chars_string = new String(chars);

		    for (int index = start; index < end; index++) {
		        // A single non-digit rejects the whole insertion. Pasting "12a" inserts nothing,
		        // not "12".
		        if (!chars_string.contains(String.valueOf(source.charAt(index)))) {
		          return "";
		        }
		    }

		    // OK, no invalid characters found, keep original
		    return null;
		  }
		  // OK, keep original
		  return null;
	}
	

}
