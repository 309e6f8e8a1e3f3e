package android.support.v4.app;

import android.preference.Preference;

final class ExportModifiersListener implements Preference.OnPreferenceClickListener {

    private ModifiersFragment fragment;

    ExportModifiersListener(ModifiersFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        
        // The dialog always shows the asset MODIFIERS.txt. Returning true marks the click as
        // handled.
        AssetDialog.showAssetDialog(fragment.getActivity(), "MODIFIERS.txt");
        return true;
        
    }
    
}
