package android.support.v4.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.Preference;

import com.elmedex.dynamicpin.R;
import com.elmedex.dynamicpin.services.PINService;
import com.elmedex.dynamicpin.services.ReceiverService;
import com.elmedex.dynamicpin.ui.MainActivity;

final class PebbleChangeListener implements Preference.OnPreferenceChangeListener {
	private MainFragment frag;
	private final SharedPreferences prefs;
	
	PebbleChangeListener(MainFragment m, SharedPreferences sharedPreferences) {
		this.frag = m;
		this.prefs = sharedPreferences;
	}
	
	@Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
	    // Refresh the PIN
		PinSetter.setDefaultPin(frag.getActivity());
		Intent intent = new Intent(frag.getActivity(), PINService.class);
		Intent rx_service = new Intent(frag.getActivity(), ReceiverService.class);
		      	
		if( (Boolean) newValue){

				boolean installed = SignatureBaseBuilder.isPackageInstalled("com.getpebble.android", frag.getActivity());
				// Without the Pebble app, the switch is forced off and false rejects the change.
				if (!installed) {
					MainFragment.showMessage(frag.getActivity(), frag.getActivity().getString(R.string.please_install));
					try
					{
						Intent in = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.getpebble.android"));
						in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						frag.startActivity(in);
					}
					catch(ActivityNotFoundException e)
					{
						
					}
					frag.pebblePreference.setChecked(false);
					return false;
				}
			
			 //The Pebble PIN excludes the date, offset and time PINs,
			 //so turn those off
			frag.datePreference.setEnabled(false);
			frag.offsetPreference.setChecked(false);
			frag.timePreference.setChecked(false);

		 
			 //If not device admin, get admin
			 if(!MainFragment.devicePolicyManager.isAdminActive(MainFragment.adminComponent)) { 
				 MainActivity.requestDeviceAdmin(frag.getActivity());
			 }
		 
			 //Start the services
			 frag.getActivity().startService(rx_service);
			 frag.getActivity().startService(intent);
			 
			 
		} else       	{
			 frag.getActivity().startService(rx_service);
			 frag.getActivity().stopService(intent);
			 
			 
			 //Remove the PIN if that option is set
			 if(prefs.getBoolean("SWITCH_REMOVEPIN", false)) { 
				 PinSetter.removePin(frag.getActivity()); 
			 }	
		 }

		// Returning true lets the preference store the new value.
		return true;
    }
}
