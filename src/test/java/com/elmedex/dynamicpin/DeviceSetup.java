package com.elmedex.dynamicpin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.PinCipher;

import com.elmedex.dynamicpin.ui.MainActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A device with an ANDROID_ID, as every real one has; tests add the admin and the default PIN. */
public abstract class DeviceSetup {
	protected Application app;
	protected SharedPreferences prefs;
	protected DevicePolicyManager dpm;

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	/** PolicyAdmin active and a default PIN stored, as DefaultPIN leaves them. */
	protected void adminWithDefaultPin(String pin) throws Exception {
		shadowOf(dpm).setActiveAdmin(MainActivity.deviceAdmin);
		prefs.edit().putString("DEFAULT_PIN", PinCipher.encrypt(PinCipher.keySeed(app), pin)).commit();
	}

	protected String password() {
		return shadowOf(dpm).getLastSetPassword();
	}

	/** Clicks a button of the dialog shown last, as a person would. */
	protected void clickDialog(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a preference of the screen's preference fragment, as a person would. */
	protected void click(Activity screen, String key) {
		PreferenceFragment fragment = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
		fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
