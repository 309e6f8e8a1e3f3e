package com.elmedex.dynamicpin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.elmedex.dynamicpin.R;
import com.elmedex.dynamicpin.services.UnlockService;
import com.elmedex.dynamicpin.utility.BundleScrubber;
import com.elmedex.dynamicpin.utility.Logging;
import com.elmedex.dynamicpin.utility.PluginBundleManager;

/**
 * This is the &quot;fire&quot; BroadcastReceiver for a Locale Plug-in.
 */
public final class FireReceiver extends BroadcastReceiver
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onReceive(final Context context, final Intent intent) 
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean localePlugin = prefs.getBoolean("SWITCH_PLUGIN", false);

        if(!localePlugin) {
        	Toast.makeText(context, context.getString(R.string.plugins_disabled), Toast.LENGTH_LONG).show();
        	return;
        }

		if (!"com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction())) {
			Logging.logWarning();
			return;
		}
		
		BundleScrubber.scrubIntent(intent);

		final Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

		BundleScrubber.scrubBundle(bundle);
		
		/*
		 * Only a valid bundle triggers an action.
		 */
		if (PluginBundleManager.isValidBundle(bundle))
		{
		    boolean timePinEnabled = bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TIME_ENABLED", false);
		    boolean datePinEnabled = bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_DATE_ENABLED", false);
		    boolean pebbleEnabled = bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_PEBBLE_ENABLED", false);
			
			boolean timeToggle = bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_TIMEPIN", false);
		    boolean dateToggle = bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_DATEPIN", false);
		    boolean pebbleToggle = bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_PEBBLE", false);
		    		    
		    Intent unlock = new Intent(context, UnlockService.class);
		    
		    if(timePinEnabled || datePinEnabled || pebbleEnabled || timeToggle || dateToggle || pebbleToggle) {
		    	if(timePinEnabled && !datePinEnabled && !pebbleEnabled && !timeToggle && !dateToggle && !pebbleToggle) {
		    		unlock.setAction("com.elmedex.dynamicpin.LOCK");
		    		unlock.putExtra("MODE", "TIMEPIN");
		    	} else if(datePinEnabled && !timePinEnabled && !pebbleEnabled && !timeToggle && !dateToggle && !pebbleToggle) {
		    		unlock.setAction("com.elmedex.dynamicpin.LOCK");
		    		unlock.putExtra("MODE", "DATEPIN");
		    	} else if(pebbleEnabled && !datePinEnabled && !timePinEnabled && !timeToggle && !dateToggle && !pebbleToggle) {
		    		unlock.setAction("com.elmedex.dynamicpin.LOCK");
		    		unlock.putExtra("MODE", "PEBBLE");
		    	} else if(timeToggle && !timePinEnabled && !pebbleEnabled && !datePinEnabled && !dateToggle && !pebbleToggle) {
		    		unlock.setAction("com.elmedex.dynamicpin.TOGGLE");
		    		unlock.putExtra("MODE", "TIMEPIN");
		    	} else if(dateToggle && !timePinEnabled && !pebbleEnabled && !datePinEnabled && !timeToggle && !pebbleToggle) {
		    		unlock.setAction("com.elmedex.dynamicpin.TOGGLE");
		    		unlock.putExtra("MODE", "DATEPIN");
		    	} else if(pebbleToggle && !timePinEnabled && !pebbleEnabled && !datePinEnabled && !timeToggle && !dateToggle) {
		    		unlock.setAction("com.elmedex.dynamicpin.TOGGLE");
		    		unlock.putExtra("MODE", "PEBBLE");
		    	} else {
		    		// More than one option set: nothing to do
		    		return;
		    	}
		    }  else {
			    unlock.setAction("com.elmedex.dynamicpin.UNLOCK");
		    }
		    
		    context.startService(unlock);
		    
		}
	}
}
