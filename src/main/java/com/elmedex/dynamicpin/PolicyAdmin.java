package com.elmedex.dynamicpin;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.PinServiceAlarm;
import android.support.v4.app.PinSetter;
import android.support.v4.app.SignatureBaseBuilder;

public class PolicyAdmin extends DeviceAdminReceiver {

	@Override
	public void onEnabled(Context context, Intent intent) {
		super.onEnabled(context, intent);
	}

	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		super.onDisableRequested(context, intent);
		PinSetter.setDefaultPin(context);
		return context.getString(R.string.admin_receiver_status_disable_warning);
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		super.onDisabled(context, intent);
		PinSetter.setDefaultPin(context);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("MASTER_OFF", true);
		prefsEditor.apply();
	}

	@Override 
	public void onPasswordFailed(Context context, Intent intent) {
		super.onPasswordFailed(context, intent);

		DevicePolicyManager mgr = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = prefs.edit();				

		boolean pinEnabled = SignatureBaseBuilder.isPinEnabled(context);
	
		if (pinEnabled && prefs.getBoolean("SWITCH_FAILSAFE", false) && (mgr.getCurrentFailedPasswordAttempts() >= 3)) {
			prefsEditor.putBoolean("MASTER_OFF", true);
			prefsEditor.apply();
			PinSetter.setDefaultPin(context);
			return;
		}

		boolean oneTimePIN = prefs.getBoolean("FIRST_UNLOCK", false);

		if (!oneTimePIN && prefs.getBoolean("SWITCH_PEBBLE", false) && pinEnabled) {
			int otpLength = prefs.getInt("ONETIME_PIN_LENGTH", 6);
			if (otpLength > 10 || otpLength < 4)
				otpLength = 6;
			PinSetter.setOneTimePin(context, otpLength);
		} else if (!oneTimePIN && pinEnabled) {
			PinSetter.setTimePin(context);
		} else if (oneTimePIN && pinEnabled) {
			PinSetter.setDefaultPin(context);
		}
	}

	@Override 
	public void onPasswordSucceeded(Context context, Intent intent) {
		super.onPasswordSucceeded(context, intent);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("FIRST_UNLOCK", false);
		prefsEditor.apply();
		PinServiceAlarm.cancel(context);
		if (SignatureBaseBuilder.isPinEnabled(context)) {
			PinSetter.setDefaultPin(context);
		}
	}

}
