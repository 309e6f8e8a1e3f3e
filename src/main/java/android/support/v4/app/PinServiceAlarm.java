/*
 * Starts PINService once after a delay, through an alarm that can wake the device. cancel works
 * because rerun builds an equal PendingIntent each time, with the same service and request code 0,
 * so AlarmManager matches and removes the one that schedule set.
 */
package android.support.v4.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.elmedex.dynamicpin.services.PINService;

/**
 * Re-runs PINService after a delay, with the screen-state extra that WakeReceiver gives it.
 */
public final class PinServiceAlarm {

	public static void schedule(Context context, int millis) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The delay counts time asleep: millis 60000 fires one minute after this call. Setting it
		// again with the same PendingIntent replaces the earlier alarm.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + millis, rerun(context));
	}

	// Cancels the pending re-run
	public static void cancel(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(rerun(context));
	}

	private static PendingIntent rerun(Context context) {
		Intent pinService = new Intent(context, PINService.class);
		pinService.putExtra("screen_state", true);
		// FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates its extras instead of
		// making a second one.
		return PendingIntent.getService(context, 0, pinService, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
