package android.support.v4.app;

import android.preference.Preference;

final class DynamicChangeListener implements Preference.OnPreferenceChangeListener {
    
    private ModifiersFragment dumper;
    
    DynamicChangeListener(ModifiersFragment dumper) {
        this.dumper = dumper;
    }
    
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        
        // This mirrors EditorWaitChangeListener: turning this switch on turns editorWaitPref off.
        // Returning true accepts the change.
        if (!dumper.dynamicPref.isChecked()) {
            dumper.editorWaitPref.setChecked(false);
        }
        return true;
        
    }
    
}
