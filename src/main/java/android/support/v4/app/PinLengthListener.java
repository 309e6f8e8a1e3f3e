/*
 * Shows a dialog whose NumberPicker spans 4 to 10 and starts at the stored ONETIME_PIN_LENGTH, or
 * 6 if none is stored. The dialog's button gets a SetLengthListener that writes the picked value
 * and dismisses the dialog.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.NumberPicker;

import com.elmedex.dynamicpin.R;

/* Asks for the one-time PIN's length, from 4 to 10 digits */
final class PinLengthListener implements Preference.OnPreferenceClickListener {
	private MainFragment frag;
	private final SharedPreferences prefs;

	PinLengthListener(MainFragment m, SharedPreferences sharedPreferences) {
		this.frag = m;
		this.prefs = sharedPreferences;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Dialog dialog = new Dialog(frag.getActivity());
		dialog.setTitle(R.string.pref_length);
		dialog.setContentView(R.layout.pin_length);
		NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.npLength);
		picker.setMinValue(4);
		picker.setMaxValue(10);
		picker.setValue(prefs.getInt("ONETIME_PIN_LENGTH", 6));
		// A fresh editor is handed over, so nothing is written unless the button is pressed.
		dialog.findViewById(R.id.btnSetLength).setOnClickListener(new SetLengthListener(this, prefs.edit(), picker, dialog));
		dialog.show();
		// True marks the click as handled.
		return true;
	}
}
