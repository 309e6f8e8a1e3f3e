package android.support.v4.app;

import android.preference.Preference;

final class ExportModifiersListener implements Preference.OnPreferenceClickListener {

    private ModifiersFragment dumper;

    ExportModifiersListener(ModifiersFragment dumper) {
        this.dumper = dumper;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        
        // The export always uses the fixed name MODIFIERS.txt. Returning true marks the click as
        // handled.
        FileExporter.exportFile(dumper.getActivity(), "MODIFIERS.txt");
        return true;
        
    }
    
}
