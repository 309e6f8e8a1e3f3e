/*
 * Answers a click on its preference with a short toast: the current PIN from
 * PinSetter.buildTimePin when the time or date switch is on, otherwise the nothing-enabled
 * message.
 */
package android.support.v4.app;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.Toast;

import com.elmedex.dynamicpin.R;

final class TestPinListener implements Preference.OnPreferenceClickListener {
	private MainFragment frag;
	private final SharedPreferences prefs;
	
	TestPinListener(MainFragment m, SharedPreferences sharedPreferences) {
		this.frag = m;
		this.prefs = sharedPreferences;
	}
	
	@Override
    public boolean onPreferenceClick(Preference preference) {
		String nothingEnabled = frag.getActivity().getString(R.string.nothing_enabled);
		
		// A sample PIN is shown only for the time or date switch, using the time-based PIN.
		if (prefs.getBoolean("SWITCH_ENABLE", false) || prefs.getBoolean("SWITCH_DATEPIN", false))
		{
			// The Pebble switch on its own doesn't reach this branch, so with only Pebble on the
			// toast says nothing is enabled.
			String pinTime = PinSetter.buildTimePin(frag.getActivity());
			pinTime = "PIN: " + pinTime;
			Toast.makeText(frag.getActivity(), pinTime, Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(frag.getActivity(), nothingEnabled, Toast.LENGTH_SHORT).show();
		}
		// Returning true marks the click as handled.
		return true;
	}
}
