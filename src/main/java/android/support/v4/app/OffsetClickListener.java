/*
 * Click handler for the modifiers editor switch. It opens the Offset activity with a LEGIT extra
 * set to true, flips the switch back, and reports the click as handled.
 */
package android.support.v4.app;

import android.content.Intent;
import android.preference.Preference;

import com.elmedex.dynamicpin.ui.Offset;

final class OffsetClickListener implements Preference.OnPreferenceClickListener {
    
    private ModifiersFragment fragment;
    
    OffsetClickListener(ModifiersFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        
        Intent offsetIntent = new Intent(fragment.getActivity(), Offset.class);
        offsetIntent.putExtra("LEGIT", true);
        fragment.startActivity(offsetIntent);
        // The preference toggles itself before this listener runs, so flipping it here restores
        // the earlier state; onResume later sets it from the stored value.
        if (fragment.editorPref.isChecked()) {
            fragment.editorPref.setChecked(false);
        } else {
            fragment.editorPref.setChecked(true);
        }
        return true;
        
    }
    
}
