/*
 * Runs the PIN engine under Robolectric against shadowed device policy, keyguard, alarm and
 * broadcast services, and checks which password ends up set as the screen, PolicyAdmin callbacks,
 * Pebble state and preferences change. The helpers do what the system would: they deliver
 * broadcasts and idle the main looper, run the queued PINService start, and read back scheduled
 * alarms and Pebble notifications. Each test starts from DeviceSetup's device, and most first
 * store 4321 as the default PIN, which every reset is compared against.
 */
package com.elmedex.dynamicpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.PinSetter;

import com.elmedex.dynamicpin.services.PINService;
import com.elmedex.dynamicpin.services.ReceiverService;
import com.elmedex.dynamicpin.ui.MainActivity;
import com.getpebble.android.provider.PebbleStateProvider;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDevicePolicyManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineTest extends DeviceSetup {

	/**
	 * Puts the shadowed keyguard into restricted input mode, the locked state these tests set
	 * before expecting a PIN.
	 */
	private void locked() {
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
	}

	/**
	 * Idling the main looper delivers the broadcast to registered receivers before the next
	 * assertion runs.
	 */
	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the next PINService start that the app asked for, as the system would. */
	private void runPinService() {
		// Takes queued service starts in order and skips any that aren't PINService. With no
		// PINService start queued, the null that comes back ends the loop with an exception.
		Intent start = shadowOf(app).getNextStartedService();
		while (!start.getComponent().getClassName().equals(PINService.class.getName()))
			start = shadowOf(app).getNextStartedService();
		Robolectric.buildService(PINService.class, start).create().startCommand(0, 1);
	}

	/** The PINService re-runs scheduled through PinServiceAlarm: their delays from now. */
	private long pinRerunDelay() {
		// Gives the trigger time minus now for the first alarm whose saved intent targets
		// PINService with screen_state true, or -1 when there is no such alarm.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent run = shadowOf(alarm.operation).getSavedIntent();
			if (run.getComponent().getClassName().equals(PINService.class.getName()) && run.getBooleanExtra("screen_state", false))
				return alarm.getTriggerAtMs() - android.os.SystemClock.elapsedRealtime();
		}
		return -1;
	}

	private String pebblePin(Intent sent) throws Exception {
		// The alert's JSON array holds one object whose body is "PIN: " followed by the digits.
		// Stripping the prefix leaves a value to compare with the password.
		assertEquals("PEBBLE_ALERT", sent.getStringExtra("messageType"));
		return new JSONArray(sent.getStringExtra("notificationData")).getJSONObject(0).getString("body").replace("PIN: ", "");
	}

	private Intent lastPebbleBroadcast() {
		// Walks the recorded broadcasts from newest to oldest, so the latest Pebble notification
		// wins. Returns null if none was sent.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--)
			if ("com.getpebble.action.SEND_NOTIFICATION".equals(sent.get(i).getAction()))
				return sent.get(i);
		return null;
	}

	@Test
	public void timePinIsThePasswordWhileTheScreenIsOnAndLocked() throws Exception {
		adminWithDefaultPin("4321");
		prefs.edit().putBoolean("SWITCH_ENABLE", true).commit();
		// Starting ReceiverService registers the screen receiver that the broadcasts below reach.
		Robolectric.buildService(ReceiverService.class).create().startCommand(0, 1);
		locked();

		broadcast(Intent.ACTION_SCREEN_ON);
		runPinService();
		assertEquals(PinSetter.buildTimePin(app), password());
		// The time PIN re-runs about 1000 ms out, with 5 ms allowed for the clock.
		assertEquals(1000, pinRerunDelay(), 5);

		broadcast(Intent.ACTION_SCREEN_OFF);
		assertEquals("4321", password());
		// Screen off must restore 4321 and leave no PINService re-run scheduled.
		assertEquals(-1, pinRerunDelay());
	}

	@Test
	public void mainScreenTimePinSwitchStartsAndStopsTheEngine() throws Exception {
		adminWithDefaultPin("4321");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first click must start ReceiverService. The second click starts it again, and that
		// run stops itself because no mode is on any longer.
		click(main, "SWITCH_ENABLE");
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ReceiverService.class.getName(), start.getComponent().getClassName());
		ServiceController<ReceiverService> service = Robolectric.buildService(ReceiverService.class, start).create().startCommand(0, 1);
		locked();
		broadcast(Intent.ACTION_SCREEN_ON);
		runPinService();
		assertEquals(PinSetter.buildTimePin(app), password());

		click(main, "SWITCH_ENABLE");
		assertEquals(ReceiverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		service.startCommand(0, 2);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void pebblePinIsSentToTheConnectedWatchAndRolledOnAFailedAttempt() throws Exception {
		adminWithDefaultPin("4321");
		// An ONETIME_PIN_LENGTH of 8 makes the Pebble PIN eight digits. The provider registered
		// under the Pebble authority reports the watch as connected.
		prefs.edit().putBoolean("SWITCH_PEBBLE", true).putInt("ONETIME_PIN_LENGTH", 8).commit();
		Robolectric.setupContentProvider(PebbleStateProvider.class, "com.getpebble.android.provider");
		PebbleStateProvider.connected = true;
		locked();
		app.startService(new Intent(app, PINService.class).putExtra("screen_state", true));

		runPinService();
		assertTrue(password().matches("[0-9]{8}"));
		assertEquals(password(), pebblePin(lastPebbleBroadcast()));
		// With Pebble the re-run comes about 60000 ms out, against 1000 ms for the time PIN.
		assertEquals(60000, pinRerunDelay(), 5);

		Intent first = lastPebbleBroadcast();
		// A failed attempt must send a new notification whose PIN matches the password set now.
		new PolicyAdmin().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED));
		assertNotEquals(first, lastPebbleBroadcast());
		assertEquals(password(), pebblePin(lastPebbleBroadcast()));

		// Once the watch reports disconnected, the next run must fall back to the default PIN.
		PebbleStateProvider.connected = false;
		app.startService(new Intent(app, PINService.class).putExtra("screen_state", true));
		runPinService();
		assertEquals("4321", password());
	}

	@Test
	public void receiverServiceKeepsTheScreenListenerAndNotificationUntilNoModeIsOn() {
		// While a mode is on, ReceiverService must run in the foreground with ghost_icon and
		// listen for SCREEN_ON. Turning the notification switch off stops only the foreground.
		// With no mode on, it stops itself, drops the receiver and leaves no alarm.
		prefs.edit().putBoolean("SWITCH_DATEPIN", true).commit();
		ServiceController<ReceiverService> service = Robolectric.buildService(ReceiverService.class).create().startCommand(0, 1);
		Notification shown = shadowOf(service.get()).getLastForegroundNotification();
		assertEquals(R.drawable.ghost_icon, shown.getSmallIcon().getResId());
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));

		prefs.edit().putBoolean("SWITCH_NOTIFICATION", false).commit();
		service.startCommand(0, 2);
		assertTrue(shadowOf(service.get()).isForegroundStopped());

		prefs.edit().putBoolean("SWITCH_DATEPIN", false).commit();
		service.startCommand(0, 3);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
	}

	@Test
	public void bootUnlockAndShutdownPutTheDefaultPinBack() throws Exception {
		adminWithDefaultPin("4321");
		prefs.edit().putBoolean("SWITCH_ENABLE", true).commit();

		// Boot must restore 4321, set FIRST_UNLOCK and start ReceiverService.
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals("4321", password());
		assertTrue(prefs.getBoolean("FIRST_UNLOCK", false));
		assertEquals(ReceiverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Setting 0000 first shows that the broadcast itself puts 4321 back. Unlocking also clears
		// FIRST_UNLOCK.
		dpm.resetPassword("0000", 0);
		broadcast(Intent.ACTION_USER_PRESENT);
		assertEquals("4321", password());
		assertFalse(prefs.getBoolean("FIRST_UNLOCK", true));

		dpm.resetPassword("0000", 0);
		broadcast(Intent.ACTION_SHUTDOWN);
		assertEquals("4321", password());
	}

	@Test
	public void policyAdminCallbacks() throws Exception {
		adminWithDefaultPin("4321");
		// With FIRST_UNLOCK set: a failed attempt must leave 4321, success must clear the flag,
		// and disabling the admin must restore 4321 and set MASTER_OFF.
		prefs.edit().putBoolean("SWITCH_ENABLE", true).putBoolean("FIRST_UNLOCK", true).commit();

		new PolicyAdmin().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED));
		assertEquals("4321", password());
		dpm.resetPassword("0000", 0);
		new PolicyAdmin().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_PASSWORD_SUCCEEDED));
		assertFalse(prefs.getBoolean("FIRST_UNLOCK", true));
		assertEquals("4321", password());

		dpm.resetPassword("0000", 0);
		new PolicyAdmin().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
		assertEquals("4321", password());
		assertTrue(prefs.getBoolean("MASTER_OFF", false));
	}

	/**
	 * Reports three failed attempts on every query, for the failsafe test.
	 */
	@Implements(DevicePolicyManager.class)
	public static class ThreeFailedAttempts extends ShadowDevicePolicyManager {
		@Implementation
		protected int getCurrentFailedPasswordAttempts() {
			return 3;
		}
	}

	@Test
	@Config(shadows = ThreeFailedAttempts.class)
	public void failsafeTurnsTheAppOffAfterThreeFailedAttempts() throws Exception {
		adminWithDefaultPin("4321");
		prefs.edit().putBoolean("SWITCH_ENABLE", true).commit();
		// Without SWITCH_FAILSAFE, three failures still get the time PIN. With it, the next
		// failure must restore 4321 and set MASTER_OFF.
		new PolicyAdmin().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED));
		assertEquals(PinSetter.buildTimePin(app), password());

		prefs.edit().putBoolean("SWITCH_FAILSAFE", true).commit();
		new PolicyAdmin().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED));
		assertEquals("4321", password());
		assertTrue(prefs.getBoolean("MASTER_OFF", false));
	}

	@Test
	public void unreadableDefaultPinOpensTheFatalDialogWhoseOkTurnsTheAppOff() {
		shadowOf(dpm).setActiveAdmin(MainActivity.deviceAdmin);
		// DEFAULT_PIN is written raw, not through PinCipher.encrypt. setDefaultPin must then start
		// AdminDialogActivity as a new task and set no password.
		prefs.edit().putString("DEFAULT_PIN", "00ff").commit();

		PinSetter.setDefaultPin(app);
		Intent fatal = shadowOf(app).getNextStartedActivity();
		assertEquals(AdminDialogActivity.class.getName(), fatal.getComponent().getClassName());
		assertTrue((fatal.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(password());

		AdminDialogActivity dialog = Robolectric.buildActivity(AdminDialogActivity.class, fatal).setup().get();
		// Pressing OK must turn the app off, set the dialog's fallbackPin as the password and
		// finish the activity.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("MASTER_OFF", false));
		assertEquals(dialog.fallbackPin, password());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void datePinOrderOffsetAndModifiers() {
		// Date mode gives month then day, and day then month once SWITCH_USDATE is false.
		Calendar now = Calendar.getInstance();
		int month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);
		prefs.edit().putBoolean("SWITCH_DATEPIN", true).commit();
		assertEquals(String.format("%02d%02d", month, day), PinSetter.buildTimePin(app));
		prefs.edit().putBoolean("SWITCH_USDATE", false).commit();
		String eu = String.format("%02d%02d", day, month);
		assertEquals(eu, PinSetter.buildTimePin(app));

		// The offset wraps within four digits
		int offset = 9999 - Integer.parseInt(eu) + 2;
		// If eu is 1503, the offset is 9999 - 1503 + 2 = 8498, and 1503 + 8498 = 10001, which
		// wraps to 0001. An offset of -1504 gives -1, which wraps to 9999.
		prefs.edit().putBoolean("SWITCH_OFFSET", true).putInt("OFFSET", offset).commit();
		assertEquals("0001", PinSetter.buildTimePin(app));
		prefs.edit().putInt("OFFSET", -Integer.parseInt(eu) - 1).commit();
		assertEquals("9999", PinSetter.buildTimePin(app));

		// This offset makes the base PIN 1234, so each modifier is easy to read. Reverse gives
		// 4321, mirror appends the reversed digits (12344321), and double repeats them (12341234).
		prefs.edit().putInt("OFFSET", 1234 - Integer.parseInt(eu)).putBoolean("SWITCH_REVERSE", true).commit();
		assertEquals("4321", PinSetter.buildTimePin(app));
		prefs.edit().putBoolean("SWITCH_REVERSE", false).putBoolean("SWITCH_MIRROR", true).commit();
		assertEquals("12344321", PinSetter.buildTimePin(app));
		prefs.edit().putBoolean("SWITCH_MIRROR", false).putBoolean("SWITCH_DOUBLE", true).commit();
		assertEquals("12341234", PinSetter.buildTimePin(app));
	}
}
