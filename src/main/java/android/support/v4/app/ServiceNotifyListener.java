/*
 * Change handler for the notification switch. When any of three stored switches is on, it sends
 * ReceiverService a NEW_NOTIFICATION action. It always returns true, so the change is saved.
 */
package android.support.v4.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;

import com.elmedex.dynamicpin.services.ReceiverService;

final class ServiceNotifyListener implements Preference.OnPreferenceChangeListener {
    
    private final SharedPreferences sharedPrefs;
    private SettingsFragment settings;
    
    ServiceNotifyListener(SettingsFragment settings, SharedPreferences sharedPrefs) {
        this.settings = settings;
        this.sharedPrefs = sharedPrefs;
    }
    
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue is never read. The framework calls this before saving the new value, so these
        // reads see the state from before the change.
        if (sharedPrefs.getBoolean("SWITCH_ENABLE", false) ||
                sharedPrefs.getBoolean("SWITCH_DATEPIN", false) ||
                sharedPrefs.getBoolean("SWITCH_PEBBLE", false))
        {
            Intent inquire = new Intent(settings.getActivity(), ReceiverService.class);
            inquire.setAction("com.elmedex.dynamicpin.NEW_NOTIFICATION");
            settings.getActivity().startService(inquire);
        }
        return true;
    }
    
}
