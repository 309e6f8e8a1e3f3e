package com.elmedex.dynamicpin.receivers;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.PinServiceAlarm;
import android.support.v4.app.PinSetter;
import android.support.v4.app.SignatureBaseBuilder;

import com.elmedex.dynamicpin.PolicyAdmin;

public class ShutdownReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if((intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) || (intent.getAction().equals("android.intent.action.QUICKBOOT_POWEROFF"))) {
			PinServiceAlarm.cancel(context);

			DevicePolicyManager mDPM = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			ComponentName mAdminName = new ComponentName(context, PolicyAdmin.class);		
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putBoolean("FIRST_UNLOCK", true);
			prefsEditor.putString("LAST_PIN", "");	
            prefsEditor.apply();
            
            boolean pinEnabled = SignatureBaseBuilder.isPinEnabled(context); 

            if(mDPM.isAdminActive(mAdminName) && pinEnabled) {
            	PinSetter.setDefaultPin(context);
            }
		}				
	}
}
