package android.support.v4.app;

import android.content.Intent;
import android.preference.Preference;

import com.elmedex.dynamicpin.services.ReceiverService;

final class ServiceStartListener implements Preference.OnPreferenceChangeListener {
    
    private MainFragment frag;
    
    ServiceStartListener(MainFragment frag) {
        this.frag = frag;
    }
    
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // ReceiverService keeps or drops the screen listener as the time and date PINs turn on or off
        frag.getActivity().startService(new Intent(frag.getActivity(), ReceiverService.class));
        return true;
    }
    
}
