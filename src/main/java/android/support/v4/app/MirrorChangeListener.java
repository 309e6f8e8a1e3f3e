package android.support.v4.app;

import android.preference.Preference;

final class MirrorChangeListener implements Preference.OnPreferenceChangeListener {
    
    private ModifiersFragment dumper;
    
    MirrorChangeListener(ModifiersFragment dumper) {
        this.dumper = dumper;
    }
    
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        
        // This is called before the new value is applied, so "unchecked" here means it is being
        // turned on. Reverse is cleared so the two switches never stay on together.
        if (!dumper.mirrorPref.isChecked()) {
            dumper.reversePref.setChecked(false);
        }
        return true;
        
    }
    
}
