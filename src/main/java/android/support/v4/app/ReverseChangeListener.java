package android.support.v4.app;

import android.preference.Preference;

final class ReverseChangeListener implements Preference.OnPreferenceChangeListener {
    
    private ModifiersFragment dumper;
    
    ReverseChangeListener(ModifiersFragment dumper) {
        this.dumper = dumper;
    }
    
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        
        // The same as MirrorChangeListener: turning this switch on turns mirrorPref off.
        // Returning true accepts the change.
        if (!dumper.reversePref.isChecked()) {
            dumper.mirrorPref.setChecked(false);
        }
        return true;
        
    }
    
}
