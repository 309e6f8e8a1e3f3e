package android.support.v4.app;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.elmedex.dynamicpin.R;

final class UsDateChangeListener implements Preference.OnPreferenceChangeListener {
	private MainFragment frag;
	private final SharedPreferences prefs;
	
	UsDateChangeListener(MainFragment m, SharedPreferences sharedPreferences) {
		this.frag = m;
		this.prefs = sharedPreferences;
	}
	
	@Override
    public boolean onPreferenceChange(Preference preference, Object newValue){ 
		
        // The listener runs before the new value is stored, so this reads the old setting. The
        // default true counts as US date, which shows the EU description.
        if(prefs.getBoolean("SWITCH_USDATE", true)) {
        	frag.datePreference.setSummary(frag.getActivity().getString(R.string.pref_enable_desc_eudate)); 
        } else { frag.datePreference.setSummary(frag.getActivity().getString(R.string.pref_enable_desc_usdate)); }
        
        return true;
	}
}
