package android.support.v4.app;

import android.content.Intent;
import android.preference.Preference;

import com.elmedex.dynamicpin.ui.ModifiersActivity;

final class OpenModifiersListener implements Preference.OnPreferenceClickListener {
	private MainFragment frag;
	
	OpenModifiersListener(MainFragment a) {
		this.frag = a;
	}
	
	@Override
    public boolean onPreferenceClick(Preference preference) {
		// The target activity is started with LEGIT set to true. Returning true marks the click as
		// handled.
		Intent in = new Intent(frag.getActivity(), ModifiersActivity.class);
		in.putExtra("LEGIT", true);
		frag.startActivity(in);
        return true;
	}
}
