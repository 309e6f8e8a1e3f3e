package android.support.v4.app;

import android.preference.Preference;

final class ReverseChangeListener implements Preference.OnPreferenceChangeListener {
    
    private ModifiersFragment fragment;
    
    ReverseChangeListener(ModifiersFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        
        // The same as MirrorChangeListener: turning this switch on turns mirrorPref off.
        // Returning true accepts the change.
        if (!fragment.reversePref.isChecked()) {
            fragment.mirrorPref.setChecked(false);
        }
        return true;
        
    }
    
}
