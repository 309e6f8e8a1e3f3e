package android.support.v4.app;

import android.content.Intent;
import android.preference.Preference;

import com.elmedex.dynamicpin.ui.SettingsActivity;

final class OpenSettingsListener implements Preference.OnPreferenceClickListener {
	private MainFragment frag;
	
	OpenSettingsListener(MainFragment a) {
		this.frag = a;
	}
	
	@Override
    public boolean onPreferenceClick(Preference preference) {
		// The target activity is started with LEGIT set to true. Returning true marks the click as
		// handled.
		Intent intent = new Intent(frag.getActivity(), SettingsActivity.class);
		intent.putExtra("LEGIT", true);
		frag.startActivity(intent);
		return true;
	}
}
