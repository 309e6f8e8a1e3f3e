package com.elmedex.dynamicpin.receivers;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.PinSetter;
import android.support.v4.app.SignatureBaseBuilder;

import com.elmedex.dynamicpin.PolicyAdmin;
import com.elmedex.dynamicpin.services.PINService;
import com.elmedex.dynamicpin.services.ReceiverService;

public class BootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean pinEnabled = SignatureBaseBuilder.isPinEnabled(context);		
			if(pinEnabled) {
				Intent receiverService = new Intent(context, ReceiverService.class);
				context.startService(receiverService);
			}
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putBoolean("FIRST_UNLOCK", true);
			prefsEditor.putString("LAST_PIN", "");	
			prefsEditor.apply();
			DevicePolicyManager mDPM = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			ComponentName mAdminName = new ComponentName(context, PolicyAdmin.class);		
			if (pinEnabled && mDPM.isAdminActive(mAdminName)) {	
				PinSetter.setDefaultPin(context); 
				Intent mServiceIntent = new Intent(context, PINService.class);
				context.startService(mServiceIntent);
			}
		}
	}
}
