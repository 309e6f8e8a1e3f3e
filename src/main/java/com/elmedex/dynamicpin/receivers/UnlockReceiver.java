package com.elmedex.dynamicpin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.PinServiceAlarm;
import android.support.v4.app.PinSetter;
import android.support.v4.app.SignatureBaseBuilder;

import com.elmedex.dynamicpin.services.ReceiverService;

public class UnlockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
			Intent mServiceIntent = new Intent(context, ReceiverService.class);
			context.startService(mServiceIntent);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putBoolean("FIRST_UNLOCK", false);
            prefsEditor.apply();
            boolean pinEnabled = SignatureBaseBuilder.isPinEnabled(context);
            if(pinEnabled) {
                PinServiceAlarm.cancel(context);	
                prefsEditor.putString("LAST_PIN", "");
    		    PinSetter.setDefaultPin(context);
    		    prefsEditor.apply();			            	
            }
		}
	}
}
