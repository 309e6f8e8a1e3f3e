/*
 * Click handler for the PIN preference. It starts DefaultPIN with a LEGIT extra set to true and
 * reports the click as handled.
 */
package android.support.v4.app;

import android.content.Intent;
import android.preference.Preference;

import com.elmedex.dynamicpin.ui.DefaultPIN;

final class OpenPinListener implements Preference.OnPreferenceClickListener {
    
    private SettingsFragment settings;
    
    OpenPinListener(SettingsFragment settings) {
        this.settings = settings;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        
        Intent passIntent = new Intent(settings.getActivity(), DefaultPIN.class);
        passIntent.putExtra("LEGIT", true);
        settings.startActivity(passIntent);
        // Finishing the settings activity takes it off the back stack, so Back from DefaultPIN
        // does not return here.
        settings.getActivity().finish();
        return true;
    }
    
}
