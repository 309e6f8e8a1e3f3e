package android.support.v4.app;

import android.preference.Preference;

final class MirrorChangeListener implements Preference.OnPreferenceChangeListener {
    
    private ModifiersFragment fragment;
    
    MirrorChangeListener(ModifiersFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        
        // This is called before the new value is applied, so "unchecked" here means it is being
        // turned on. Reverse is cleared so the two switches never stay on together.
        if (!fragment.mirrorPref.isChecked()) {
            fragment.reversePref.setChecked(false);
        }
        return true;
        
    }
    
}
