/*
 * Walks the app's screens under Robolectric the way a user and the system would: the wizard, the
 * splash PIN prompt, the default-PIN screen, settings, the main preference screen, modifiers and
 * offset. Each test starts a screen, acts on its views or preferences, and then reads what it left
 * behind. That means the next started activity or service, the latest toast or dialog, and values
 * in the inherited prefs. follow consumes the next started activity, so steps must be read in the
 * order the app started them. Screens other than the wizard and splash finish at once unless
 * started with the LEGIT extra.
 */
package com.elmedex.dynamicpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.support.v4.app.PinSetter;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elmedex.dynamicpin.services.PINService;
import com.elmedex.dynamicpin.services.ReceiverService;
import com.elmedex.dynamicpin.ui.DefaultPIN;
import com.elmedex.dynamicpin.ui.MainActivity;
import com.elmedex.dynamicpin.ui.ModifiersActivity;
import com.elmedex.dynamicpin.ui.Offset;
import com.elmedex.dynamicpin.ui.SettingsActivity;
import com.elmedex.dynamicpin.ui.Splash;
import com.elmedex.dynamicpin.ui.Wizard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends DeviceSetup {

	/**
	 * setup() runs the activity through create, start and resume, so views and preference
	 * fragments exist when the test acts.
	 */
	private <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that the app asked for last, as the system would. */
	private <T extends Activity> T follow(Class<T> screen) {
		// This takes the intent off the started-activity queue, so a second call sees the next one
		// or null.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private static void type(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.edDefaultPIN)).setText(text);
	}

	private String page(Wizard wizard) {
		// The page title is the first line of tvInfo; the rest of the text is ignored.
		return ((TextView) wizard.findViewById(R.id.tvInfo)).getText().toString().split("\n")[0];
	}

	private Preference pref(Activity screen, String key) {
		// Preference screens host their PreferenceFragment in android.R.id.content; findPreference
		// returns null for an unknown key.
		return ((PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
	}

	private String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void wizardGatesNextOnTheLicenceThenWalksEveryPageToSplash() {
		Wizard wizard = start(Wizard.class, new Intent());
		assertEquals("LICENCE", page(wizard));
		Button next = wizard.findViewById(R.id.btnNext);
		// Next stays disabled on the licence page until ckAgree is checked, and unchecking
		// disables it again.
		assertFalse(next.isEnabled());
		click(wizard, R.id.ckAgree);
		assertTrue(next.isEnabled());
		click(wizard, R.id.ckAgree);
		assertFalse(next.isEnabled());
		// A third click leaves the box checked, since the clicks alternate on, off, on.
		click(wizard, R.id.ckAgree);

		for (String page : new String[] { "CHANGES", "QUESTIONS", "UNINSTALLING", "FAILSAFE", "MODIFIERS" }) {
			next.performClick();
			assertEquals(page, page(wizard));
			// After the licence page the agree box is disabled, so only the licence page gates
			// Next.
			assertFalse(((CheckBox) wizard.findViewById(R.id.ckAgree)).isEnabled());
		}
		next.performClick();
		assertTrue(wizard.isFinishing());
		// Leaving the last page finishes the wizard and opens Splash.
		follow(Splash.class);

		Wizard later = start(Wizard.class, new Intent());
		// Once the wizard has been completed, a new wizard finishes immediately and sends the user
		// to Splash.
		assertTrue(later.isFinishing());
		assertEquals(Splash.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void wizardExitClosesUntilTheLicenceIsAcceptedAndOpensSplashAfter() {
		Wizard wizard = start(Wizard.class, new Intent());
		click(wizard, R.id.btnExit);
		assertTrue(wizard.isFinishing());
		// Exiting before accepting closes the wizard without starting anything.
		assertNull(nextStarted());

		Wizard again = start(Wizard.class, new Intent());
		assertEquals("LICENCE", page(again));
		click(again, R.id.ckAgree);
		click(again, R.id.btnNext);
		click(again, R.id.btnExit);
		// Exiting after acceptance stores aLICENSE as true and still opens Splash.
		assertTrue(prefs.getBoolean("aLICENSE", false));
		follow(Splash.class);
	}

	@Test
	public void firstRunSetsTheAppPinThenSplashAsksForIt() throws Exception {
		shadowOf(dpm).setActiveAdmin(MainActivity.deviceAdmin);
		Splash splash = start(Splash.class, new Intent());
		// With an admin active but no PIN stored yet, Splash finishes and hands off to DefaultPIN.
		assertTrue(splash.isFinishing());
		DefaultPIN pin = follow(DefaultPIN.class);
		type(pin, "2468");
		click(pin, R.id.btnSetPIN);
		// The first entry only asks for confirmation (default_pin_status_2); the second, matching
		// entry stores the PIN and opens MainActivity.
		assertEquals(app.getString(R.string.default_pin_status_2), ((TextView) pin.findViewById(R.id.tvStatus)).getText());
		type(pin, "2468");
		click(pin, R.id.btnSetPIN);
		assertEquals("2468", password());
		follow(MainActivity.class);

		Splash ask = start(Splash.class, new Intent());
		EditText field = ask.findViewById(R.id.edDefaultPIN);
		field.setText("24a8");
		// A text containing a non-digit is rejected as a whole, so "24a8" leaves the field empty
		// rather than "248".
		assertEquals("", field.getText().toString());
		field.setText("2468");
		// The IME Next action submits the PIN just as the enter button does.
		field.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		assertTrue(ask.isFinishing());
		follow(MainActivity.class);
	}

	@Test
	public void splashClosesOnTheThirdMiss() throws Exception {
		adminWithDefaultPin("2468");
		Splash splash = start(Splash.class, new Intent());
		// Each wrong entry leaves the splash open until the third, which finishes it without
		// opening anything.
		for (int miss = 1; miss <= 3; miss++) {
			assertFalse(splash.isFinishing());
			type(splash, "1111");
			click(splash, R.id.btnEnterPIN);
		}
		assertTrue(splash.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void splashOpensNothingOnAnEmptyPinWhenTheStoredOneCannotBeRead() throws Exception {
		adminWithDefaultPin("2468");
		// After ANDROID_ID changes, an empty entry neither finishes the splash nor starts a
		// screen.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		Splash splash = start(Splash.class, new Intent());
		click(splash, R.id.btnEnterPIN);
		assertFalse(splash.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void defaultPinBoundsAndMismatch() {
		DefaultPIN pin = start(DefaultPIN.class, new Intent().putExtra("LEGIT", true));
		type(pin, "123");
		click(pin, R.id.btnSetPIN);
		assertEquals(app.getString(R.string.default_pin_short), ShadowToast.getTextOfLatestToast());
		// Length bounds as exercised: 4 digits (first run) and 16 digits are accepted, while 3 and
		// 17 are rejected with short and long toasts.
		type(pin, "12345678901234567");
		click(pin, R.id.btnSetPIN);
		assertEquals(app.getString(R.string.default_pin_long), ShadowToast.getTextOfLatestToast());
		type(pin, "1234567890123456");
		click(pin, R.id.btnSetPIN);
		type(pin, "1234567890123455");
		click(pin, R.id.btnSetPIN);
		assertEquals(app.getString(R.string.default_pin_notmatching), ShadowToast.getTextOfLatestToast());
		// A mismatched confirmation stores nothing under DEFAULT_PIN.
		assertNull(prefs.getString("DEFAULT_PIN", null));
		// Without the LEGIT extra the screen finishes at once.
		assertTrue(start(DefaultPIN.class, new Intent()).isFinishing());
	}

	@Test
	public void settingsChangesTheDefaultPinOnlyAfterTheCurrentOne() throws Exception {
		adminWithDefaultPin("2468");
		prefs.edit().putString("EMAIL", "a@b.c").putString("TOKEN", "any").commit();
		// Settings also finishes at once without LEGIT.
		assertTrue(start(SettingsActivity.class, new Intent()).isFinishing());
		SettingsActivity settings = start(SettingsActivity.class, new Intent().putExtra("LEGIT", true));
		// SWITCH_PLUGIN stays disabled even with EMAIL and TOKEN stored.
		assertFalse(pref(settings, "SWITCH_PLUGIN").isEnabled());
		// Changing the default PIN closes settings and opens DefaultPIN, which first asks for the
		// current PIN (default_pin_current).
		click(settings, "BTN_DEFAULT_PIN");
		assertTrue(settings.isFinishing());

		DefaultPIN pin = follow(DefaultPIN.class);
		assertEquals(app.getString(R.string.default_pin_current), ((TextView) pin.findViewById(R.id.tvStatus)).getText());
		type(pin, "2468");
		click(pin, R.id.btnSetPIN);
		// After the correct current PIN, the status changes to the prompt for a new one.
		assertEquals(app.getString(R.string.default_pin_status), ((TextView) pin.findViewById(R.id.tvStatus)).getText());

		DefaultPIN wrong = start(DefaultPIN.class, new Intent().putExtra("LEGIT", true));
		// Three wrong current PINs finish the screen.
		for (int miss = 1; miss <= 3; miss++) {
			type(wrong, "1357");
			click(wrong, R.id.btnSetPIN);
		}
		assertTrue(wrong.isFinishing());
	}

	@Test
	public void mainScreenAsksForAdminAndItsSwitchesAndButtonsWork() {
		MainActivity main = start(MainActivity.class, new Intent());
		assertEquals(app.getString(R.string.admin_request), dialogText());
		// Without an active admin the main screen asks first; the positive button requests
		// ACTION_ADD_DEVICE_ADMIN for MainActivity.deviceAdmin.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		Intent admin = nextStarted();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
		assertEquals(MainActivity.deviceAdmin, admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

		// Toggling SWITCH_USDATE changes the SWITCH_DATEPIN summary to the EU date description.
		click(main, "SWITCH_USDATE");
		assertEquals(app.getString(R.string.pref_enable_desc_eudate), pref(main, "SWITCH_DATEPIN").getSummary());

		prefs.edit().putBoolean("SWITCH_ENABLE", true).commit();
		click(main, "TEST_PIN");
		// TEST_PIN, with SWITCH_ENABLE on, toasts the current time PIN from
		// PinSetter.buildTimePin.
		assertEquals("PIN: " + PinSetter.buildTimePin(app), ShadowToast.getTextOfLatestToast());

		click(main, "PIN_LENGTH");
		Dialog length = ShadowDialog.getLatestDialog();
		NumberPicker picker = length.findViewById(R.id.npLength);
		// The length picker starts at 6 with a maximum of 10; setting 9 stores ONETIME_PIN_LENGTH
		// as 9.
		assertEquals(6, picker.getValue());
		assertEquals(10, picker.getMaxValue());
		picker.setValue(9);
		length.findViewById(R.id.btnSetLength).performClick();
		assertEquals(9, prefs.getInt("ONETIME_PIN_LENGTH", 0));

		click(main, "MODIFIERS");
		// The modifiers entry opens ModifiersActivity, which hosts a fragment in
		// android.R.id.content.
		assertTrue(start(ModifiersActivity.class, nextStarted()).getFragmentManager().findFragmentById(android.R.id.content) != null);
		click(main, "SETTINGS");
		// The settings entry passes LEGIT so that SettingsActivity does not finish at once.
		assertTrue(nextStarted().getBooleanExtra("LEGIT", false));
	}

	@Test
	public void pebbleSwitchNeedsThePebbleAppAndStartsTheServices() {
		shadowOf(dpm).setActiveAdmin(MainActivity.deviceAdmin);
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, "SWITCH_PEBBLE");
		// Without the package installed, the switch shows please_install and stays off.
		assertEquals(app.getString(R.string.please_install), dialogText());
		assertFalse(((SwitchPreference) pref(main, "SWITCH_PEBBLE")).isChecked());

		PackageInfo pebble = new PackageInfo();
		pebble.packageName = "com.getpebble.android";
		shadowOf(app.getPackageManager()).installPackage(pebble);
		click(main, "SWITCH_PEBBLE");
		assertTrue(prefs.getBoolean("SWITCH_PEBBLE", false));
		// With SWITCH_PEBBLE on, SWITCH_DATEPIN is disabled.
		assertFalse(pref(main, "SWITCH_DATEPIN").isEnabled());
		// Started activities and services are queued separately, so clearing activities leaves
		// both service starts to be read: ReceiverService first, then PINService.
		shadowOf(app).clearNextStartedActivities();
		assertEquals(ReceiverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(PINService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// With SWITCH_REMOVEPIN set, turning SWITCH_PEBBLE off also leaves password() empty.
		prefs.edit().putBoolean("SWITCH_REMOVEPIN", true).commit();
		click(main, "SWITCH_PEBBLE");
		assertFalse(prefs.getBoolean("SWITCH_PEBBLE", true));
		assertEquals("", password());
	}

	@Test
	public void modifiersShowTheirHelpAndKeepMirrorAndReverseApart() {
		ModifiersActivity modifiers = start(ModifiersActivity.class, new Intent().putExtra("LEGIT", true));
		// SWITCH_OFFSET stays disabled when modifiers first open.
		assertFalse(pref(modifiers, "SWITCH_OFFSET").isEnabled());
		click(modifiers, "BTN_MODIFIERS");
		// The help dialog's text begins with the MODIFIERS title.
		assertTrue(dialogText().startsWith("MODIFIERS"));

		// Mirror and reverse exclude each other: turning either on clears the other. SWITCH_DOUBLE
		// does not touch reverse.
		click(modifiers, "SWITCH_REVERSE");
		click(modifiers, "SWITCH_MIRROR");
		assertTrue(prefs.getBoolean("SWITCH_MIRROR", false));
		assertFalse(prefs.getBoolean("SWITCH_REVERSE", true));
		click(modifiers, "SWITCH_REVERSE");
		assertFalse(prefs.getBoolean("SWITCH_MIRROR", true));
		click(modifiers, "SWITCH_DOUBLE");
		assertTrue(prefs.getBoolean("SWITCH_REVERSE", false));
	}

	@Test
	public void offsetStoresTheSignedNumberOfItsFourPickers() {
		// Offset also finishes at once without LEGIT.
		assertTrue(start(Offset.class, new Intent()).isFinishing());
		Offset offset = start(Offset.class, new Intent().putExtra("LEGIT", true));
		// Each digit picker runs 0 to 9. Hundreds 1, tens 2 and ones 3 give 123, and the negative
		// dialog button stores it as -123, turns SWITCH_OFFSET on and finishes the screen.
		assertEquals(9, offset.onesPicker.getMaxValue());
		offset.hundredsPicker.setValue(1);
		offset.tensPicker.setValue(2);
		offset.onesPicker.setValue(3);
		click(offset, R.id.btnSetOffset);
		assertEquals(app.getString(R.string.offset_message), dialogText());
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(-123, prefs.getInt("OFFSET", 0));
		assertTrue(prefs.getBoolean("SWITCH_OFFSET", false));
		assertTrue(offset.isFinishing());
	}
}
