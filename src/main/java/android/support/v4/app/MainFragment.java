/*
 * Builds the main preferences screen from R.xml.pref_main and installs a listener on each entry
 * that needs one. The four switch fields and the static devicePolicyManager and adminComponent are
 * filled in onCreate and read by those listeners, so they hold values only after onCreate has run.
 * The statics are overwritten each time a fragment is created. showMessage is a static helper for
 * a one-button dialog, which PebbleChangeListener uses.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.elmedex.dynamicpin.R;
import com.elmedex.dynamicpin.ui.MainActivity;

/**
 * The main screen's preferences: the PIN modes, the one-time PIN length, a test of the current PIN
 * and the ways to the modifiers, settings and trusted devices screens.
 */
public final class MainFragment extends PreferenceFragment {
	public static final String TAG = "DynamicPIN";
	static DevicePolicyManager devicePolicyManager;
	static ComponentName adminComponent;
	SwitchPreference pebblePreference;
	SwitchPreference datePreference;
	SwitchPreference offsetPreference;
	SwitchPreference timePreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_main);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Static so PebbleChangeListener can check admin status through MainFragment without
		// holding the system service itself.
		devicePolicyManager = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
		adminComponent = MainActivity.deviceAdmin;

		// findPreference returns null for a key missing from pref_main, which would fail at the
		// first use below.
		pebblePreference = (SwitchPreference) findPreference("SWITCH_PEBBLE");
		datePreference = (SwitchPreference) findPreference("SWITCH_DATEPIN");
		offsetPreference = (SwitchPreference) findPreference("SWITCH_OFFSET");
		timePreference = (SwitchPreference) findPreference("SWITCH_ENABLE");
		// SWITCH_USDATE defaults to true, so the US-date summary shows until the user has stored a
		// choice.
		datePreference.setSummary(prefs.getBoolean("SWITCH_USDATE", true) ? R.string.pref_enable_desc_usdate : R.string.pref_enable_desc_eudate);

		pebblePreference.setOnPreferenceChangeListener(new PebbleChangeListener(this, prefs));
		// A single instance serves both the time and the date switch, since either change only
		// needs ReceiverService restarted.
		Preference.OnPreferenceChangeListener startReceiverService = new ServiceStartListener(this);
		timePreference.setOnPreferenceChangeListener(startReceiverService);
		datePreference.setOnPreferenceChangeListener(startReceiverService);
		findPreference("SWITCH_USDATE").setOnPreferenceChangeListener(new UsDateChangeListener(this, prefs));
		findPreference("TEST_PIN").setOnPreferenceClickListener(new TestPinListener(this, prefs));
		findPreference("MODIFIERS").setOnPreferenceClickListener(new OpenModifiersListener(this));
		findPreference("SETTINGS").setOnPreferenceClickListener(new OpenSettingsListener(this));
		findPreference("PIN_LENGTH").setOnPreferenceClickListener(new PinLengthListener(this, prefs));
	}

	/* A dialog with this text and an OK button */
	public static void showMessage(Activity activity, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(message);
		// MessageOkListener cancels the dialog, so OK simply closes it.
		builder.setPositiveButton(R.string.okay, new MessageOkListener());
		builder.create().show();
	}
}
