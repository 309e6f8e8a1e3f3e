package android.support.v4.app;

import android.content.Intent;
import android.preference.Preference;

import com.elmedex.dynamicpin.ui.Offset;

final class OffsetClickListener implements Preference.OnPreferenceClickListener {
    
    private ModifiersFragment dumper;
    
    OffsetClickListener(ModifiersFragment dumper) {
        this.dumper = dumper;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        
        Intent offsetIntent = new Intent(dumper.getActivity(), Offset.class);
        offsetIntent.putExtra("LEGIT", true);
        dumper.startActivity(offsetIntent);
        // Tapping a SwitchPreference flips it before this listener runs. Flipping it again here
        // leaves the stored value unchanged while Offset opens.
        if (dumper.editorPref.isChecked()) {
            dumper.editorPref.setChecked(false);
        } else {
            dumper.editorPref.setChecked(true);
        }
        return true;
        
    }
    
}
