/*
 * Drives the plugin path under Robolectric from the edit screen to the service it starts. The edit
 * screen is opened through its host action, one of its six switches is set, and the bundle and
 * blurb it returns on finish are checked. Such bundles are then broadcast with the fire action,
 * and the UnlockService start that follows is inspected and sometimes run. State is shared through
 * the inherited app and prefs. SWITCH_PLUGIN must be committed true before opening or firing, or
 * the screen disables its switches and firing starts nothing.
 */
package com.elmedex.dynamicpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Switch;

import com.elmedex.dynamicpin.services.ReceiverService;
import com.elmedex.dynamicpin.services.UnlockService;
import com.elmedex.dynamicpin.ui.EditActivity;
import com.elmedex.dynamicpin.utility.PluginBundleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginTest extends DeviceSetup {
	/**
	 * Action and extra names of the host's plugin protocol; the app must answer to these exact
	 * strings.
	 */
	private static final String EDIT = "com.twofortyfouram.locale.intent.action.EDIT_SETTING";
	private static final String FIRE = "com.twofortyfouram.locale.intent.action.FIRE_SETTING";
	private static final String BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
	/**
	 * SWITCHES and BLURBS are parallel: the string at index i is the blurb expected when only the
	 * switch at index i is checked.
	 */
	private static final int[] SWITCHES = { R.id.enabled_time, R.id.enabled_date, R.id.enabled_pebble, R.id.toggle_time, R.id.toggle_date, R.id.toggle_pebble };
	private static final int[] BLURBS = { R.string.enabled_time, R.string.enabled_date, R.string.enabled_pebble, R.string.toggle_time, R.string.toggle_date, R.string.toggle_pebble };

	/** The host opens the edit screen through its EDIT_SETTING filter. */
	private EditActivity edit() {
		Intent intent = new Intent(EDIT);
		// Resolving through the package manager makes the test fail with a null dereference if the
		// manifest does not register an activity for the edit action.
		intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
	}

	private Switch at(Activity screen, int id) {
		return screen.findViewById(id);
	}

	/** Back, as it finishes an edit screen that the host opened for a result. */
	private Intent saved(EditActivity screen) {
		// finish() alone must yield RESULT_OK with the bundle, so the screen sets its result when
		// it closes rather than on a separate save button.
		screen.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent();
	}

	/** The host fires the bundle; returns the UnlockService start that followed, if any. */
	private Intent fire(Bundle bundle) {
		app.sendBroadcast(new Intent(FIRE).putExtra(BUNDLE, bundle));
		// The broadcast is delivered on the main looper, so it must be idled before the started
		// service can be read; getNextStartedService returns null when nothing started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedService();
	}

	/**
	 * Needs at least six flags, in SWITCHES order: index 1 gives LOCK with DATEPIN, index 5 gives
	 * TOGGLE with PEBBLE, and all false gives UNLOCK; the seventh argument is always passed as
	 * false.
	 */
	private Bundle bundle(boolean... flags) {
		return PluginBundleManager.createBundle(app, flags[0], flags[1], flags[2], flags[3], flags[4], flags[5], false);
	}

	@Test
	public void editReturnsThePluginBundleAndABlurbOfTheChosenAction() {
		prefs.edit().putBoolean("SWITCH_PLUGIN", true).commit();
		EditActivity screen = edit();
		at(screen, R.id.toggle_date).setChecked(true);
		Intent result = saved(screen);
		Bundle bundle = result.getBundleExtra(BUNDLE);
		assertTrue(PluginBundleManager.isValidBundle(bundle));
		assertTrue(bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_DATEPIN"));
		assertFalse(bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TIME_ENABLED"));
		assertEquals(app.getString(R.string.toggle_date), result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
	}

	@Test
	public void eachSwitchClearsTheOtherFive() {
		prefs.edit().putBoolean("SWITCH_PLUGIN", true).commit();
		EditActivity screen = edit();
		// Every ordered pair of distinct switches is tried, 6 × 5 = 30 cases, checking that
		// turning one on clears whichever other was on.
		for (int on : SWITCHES)
			for (int other : SWITCHES) {
				if (other == on)
					continue;
				at(screen, other).setChecked(true);
				at(screen, on).setChecked(true);
				assertFalse(at(screen, other).isChecked());
				assertTrue(at(screen, on).isChecked());
			}
	}

	@Test
	public void blurbNamesEachChoiceAndCancelReturnsNothing() {
		prefs.edit().putBoolean("SWITCH_PLUGIN", true).commit();
		for (int i = 0; i < SWITCHES.length; i++) {
			EditActivity screen = edit();
			at(screen, SWITCHES[i]).setChecked(true);
			assertEquals(app.getString(BLURBS[i]), saved(screen).getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
		}
		// With no switch checked the saved blurb is the disable_all string, matching the UNLOCK
		// that an all-false bundle fires.
		assertEquals(app.getString(R.string.disable_all), saved(edit()).getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));

		EditActivity canceled = edit();
		at(canceled, R.id.enabled_time).setChecked(true);
		// Menu item 0 cancels: the result is RESULT_CANCELED and the result intent carries no
		// extras, even though a switch was checked first.
		shadowOf(canceled).clickMenuItem(0);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(canceled).getResultCode());
		assertNull(shadowOf(canceled).getResultIntent().getExtras());
	}

	@Test
	public void editWithThePluginOffDisablesEverySwitch() {
		EditActivity screen = edit();
		for (int id : SWITCHES)
			assertFalse(at(screen, id).isEnabled());
		assertEquals(app.getString(R.string.plugins_disabled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fireLocksTheChosenModeThroughUnlockService() throws Exception {
		adminWithDefaultPin("4321");
		prefs.edit().putBoolean("SWITCH_PLUGIN", true).commit();
		// adminWithDefaultPin runs first so that the lock step has a stored PIN to apply.
		Intent unlock = fire(bundle(false, true, false, false, false, false));
		assertEquals("com.elmedex.dynamicpin.LOCK", unlock.getAction());
		assertEquals("DATEPIN", unlock.getStringExtra("MODE"));

		// Running the service with the fired intent sets SWITCH_DATEPIN, starts ReceiverService
		// and leaves password() at the stored default "4321".
		Robolectric.buildService(UnlockService.class, unlock).create().startCommand(0, 1);
		assertTrue(prefs.getBoolean("SWITCH_DATEPIN", false));
		assertEquals(ReceiverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("4321", password());
	}

	@Test
	public void fireRules() {
		prefs.edit().putBoolean("SWITCH_PLUGIN", true).commit();
		Intent toggle = fire(bundle(false, false, false, false, false, true));
		assertEquals("com.elmedex.dynamicpin.TOGGLE", toggle.getAction());
		assertEquals("PEBBLE", toggle.getStringExtra("MODE"));
		// An all-false bundle still starts the service, with the UNLOCK action.
		assertEquals("com.elmedex.dynamicpin.UNLOCK", fire(bundle(false, false, false, false, false, false)).getAction());
		// Two flags at once (indexes 0 and 4) start nothing.
		assertNull(fire(bundle(true, false, false, false, true, false)));
		Bundle invalid = bundle(true, false, false, false, false, false);
		// Dropping the BOOLEAN_COMPAT_MODE key makes the bundle invalid, and an invalid bundle
		// starts nothing.
		invalid.remove("com.elmedex.dynamicpin.extra.BOOLEAN_COMPAT_MODE");
		assertNull(fire(invalid));

		// With the plugin switched off, even a valid single-flag bundle starts nothing and a
		// plugins_disabled toast is shown.
		prefs.edit().putBoolean("SWITCH_PLUGIN", false).commit();
		assertNull(fire(bundle(true, false, false, false, false, false)));
		assertEquals(app.getString(R.string.plugins_disabled), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unlockServiceTogglesAModeAndUnlockTurnsEveryModeOff() {
		prefs.edit().putBoolean("SWITCH_ENABLE", true).putBoolean("SWITCH_PEBBLE", true).commit();
		Robolectric.buildService(UnlockService.class, new Intent("com.elmedex.dynamicpin.TOGGLE").putExtra("MODE", "TIMEPIN")).create().startCommand(0, 1);
		// The getBoolean defaults are the opposite of the expected values, so a key that was never
		// written fails the assertion. TOGGLE with TIMEPIN flips SWITCH_ENABLE and leaves
		// SWITCH_PEBBLE alone.
		assertFalse(prefs.getBoolean("SWITCH_ENABLE", true));
		assertTrue(prefs.getBoolean("SWITCH_PEBBLE", false));
		Robolectric.buildService(UnlockService.class, new Intent("com.elmedex.dynamicpin.UNLOCK")).create().startCommand(0, 2);
		assertFalse(prefs.getBoolean("SWITCH_PEBBLE", true));
	}
}
