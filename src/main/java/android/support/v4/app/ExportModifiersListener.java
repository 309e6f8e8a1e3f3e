package android.support.v4.app;

import android.preference.Preference;

final class ExportModifiersListener implements Preference.OnPreferenceClickListener {

    private ModifiersFragment dumper;

    ExportModifiersListener(ModifiersFragment dumper) {
        this.dumper = dumper;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        
        // The dialog always shows the asset MODIFIERS.txt. Returning true marks the click as
        // handled.
        AssetDialog.showAssetDialog(dumper.getActivity(), "MODIFIERS.txt");
        return true;
        
    }
    
}
