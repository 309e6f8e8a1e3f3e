package android.support.v4.app;

import android.preference.Preference;

final class EditorWaitChangeListener implements Preference.OnPreferenceChangeListener {
    
    private ModifiersFragment dumper;
    
    EditorWaitChangeListener(ModifiersFragment dumper) {
        this.dumper = dumper;
    }
    
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        
        // This is called before the new value is applied, so "unchecked" here means it is being
        // turned on. Dynamic is cleared so the two switches never stay on together.
        if (!dumper.editorWaitPref.isChecked()) {
            dumper.dynamicPref.setChecked(false);
        }
        return true;
        
    }
    
}
