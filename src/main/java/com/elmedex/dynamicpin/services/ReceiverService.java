package com.elmedex.dynamicpin.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.ServiceNotification;
import android.support.v4.app.SignatureBaseBuilder;

import com.elmedex.dynamicpin.R;
import com.elmedex.dynamicpin.receivers.WakeReceiver;

/**
 * Sticky service that keeps a WakeReceiver registered and a ten-minute alarm re-arming this
 * service while PIN mode is enabled. Once PIN mode is disabled, it removes both and stops itself.
 */
public class ReceiverService extends Service {
    public ReceiverService() {
    }

    private ServiceNotification.Builder notificationBuilder;
    private WakeReceiver wakeReceiver = null;
    /**
     * Registration is tracked so that unregisterReceiver, which throws for a receiver that is not
     * registered, is called at most once per registration. Both onCreate and the re-register
     * branch set it.
     */
    private boolean receiverRegistered = false;

    @Override
    public void onCreate() {
        IntentFilter wakeFilter = new IntentFilter(scrambledText(encodedBytes[56], 30, seed | 0x101));
        wakeFilter.addAction(scrambledText(encodedBytes[56], -encodedBytes[183], -encodedBytes[183]));
        wakeReceiver = new WakeReceiver();
        registerReceiver(wakeReceiver, wakeFilter);
        receiverRegistered = true;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        boolean pinEnabled = SignatureBaseBuilder.isPinEnabled(this);


        // The intent is null when the system restarts this sticky service, so it is checked before
        // the action is read.
        if(intent != null && intent.getAction() != null && pinEnabled && intent.getAction().equals(scrambledText(-encodedBytes[325], -encodedBytes[150], 151))) {
            // Kill the PIN notification that was present.
            final NotificationManager nManager = (NotificationManager) getSystemService(scrambledText(-encodedBytes[142], encodedBytes[37], 405));
            // This tag and id 45545654 must stay the same as the id passed to startForeground and
            // in the other cancel calls.
            nManager.cancel(scrambledText(encodedBytes[146], encodedBytes[16], seed & 0x1e8), 45545654);

            // A missing preference counts as true, so the foreground notification is shown by
            // default.
            if(settings.getBoolean(scrambledText(encodedBytes[149] + 1, encodedBytes[9], 103),true) && pinEnabled) {
                notificationBuilder = new ServiceNotification.Builder(this).setSmallIcon(R.drawable.ghost_icon)
                        .setTitle(scrambledText(encodedBytes[25], encodedBytes[25], encodedBytes[25] | 0x60))
                        .setText(scrambledText(encodedBytes[25], encodedBytes[25], encodedBytes[25] | 0x60));

                notificationBuilder.setPriority(-2);
                startForeground(45545654, notificationBuilder.build());

            } else {
                nManager.cancel(scrambledText(encodedBytes[146], encodedBytes[16], seed & 0x1e8), 45545654);
                stopForeground(true);
            }
        } else {
           if (pinEnabled) {
               // Re-register the listener if it is not registered.
               if (!receiverRegistered) {
                   IntentFilter wakeFilter = new IntentFilter(scrambledText(encodedBytes[56], 30, seed | 0x101));
                   wakeFilter.addAction(scrambledText(encodedBytes[56], -encodedBytes[183], -encodedBytes[183]));
                   wakeReceiver = new WakeReceiver();
                   registerReceiver(wakeReceiver, wakeFilter);
                   receiverRegistered = true;
               }
               // Queue the alarm to start this service again in 10 minutes.
               final AlarmManager alarmManager = (AlarmManager) getSystemService(scrambledText(encodedBytes[56], encodedBytes[28], 416));
               final Intent rerunIntent = new Intent(getApplicationContext(), ReceiverService.class);
               rerunIntent.putExtra(scrambledText(encodedBytes[361], encodedBytes[37], 269),true);
               // Request code 1 and the target component must match the cancel path below.
               // PendingIntent matching ignores extras, so the PendingIntent built there without
               // the extra still cancels this alarm. FLAG_UPDATE_CURRENT replaces the extras of an
               // existing match.
               final PendingIntent rerunPI = PendingIntent.getService(getApplicationContext(), 1, rerunIntent, PendingIntent.FLAG_UPDATE_CURRENT);
               // 10 * 60 * 1000 = 600000 ms on the elapsed-since-boot clock, and the alarm wakes
               // the device if it is asleep. It is a one-shot alarm that is re-armed on each start
               // through this branch, so the chain ends once a start finds PIN mode disabled.
               alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 10 * 60 * 1000, rerunPI);

               if(settings.getBoolean(scrambledText(encodedBytes[149] + 1, encodedBytes[9], 103),true)) {
                   notificationBuilder = new ServiceNotification.Builder(this).setSmallIcon(R.drawable.ghost_icon)
                           .setTitle(scrambledText(encodedBytes[25], encodedBytes[25], encodedBytes[25] | 0x60))
                           .setText(scrambledText(encodedBytes[25], encodedBytes[25], encodedBytes[25] | 0x60));

                   notificationBuilder.setPriority(-2);
                   startForeground(45545654, notificationBuilder.build());

               } else {
                   final NotificationManager nMgr = (NotificationManager) getSystemService(scrambledText(-encodedBytes[142], encodedBytes[37], 405));
                   nMgr.cancel(scrambledText(encodedBytes[146], encodedBytes[16], seed & 0x1e8), 45545654);
                   stopForeground(true);
               }

           } else {
               if(!pinEnabled) {
                   if(receiverRegistered) {
                       unregisterReceiver(wakeReceiver);
                       receiverRegistered = false;
                   }
                   final NotificationManager nMgr = (NotificationManager) getSystemService(scrambledText(-encodedBytes[142], encodedBytes[37], 405));
                   nMgr.cancel(scrambledText(encodedBytes[146], encodedBytes[16], seed & 0x1e8), 45545654);
                   AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                   Intent rerunIntent = new Intent(getApplicationContext(), ReceiverService.class);
                   // Together with request code 1, FLAG_UPDATE_CURRENT yields the PendingIntent the
                   // alarm was set with.
                   PendingIntent rerunPI = PendingIntent.getService(getApplicationContext(), 1, rerunIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                   alarmManager.cancel(rerunPI);
                   stopForeground(true);
                   stopSelf();
               }
           }
        }
        // After a kill, the system recreates the service and calls this method
        // with a null intent, which lands in the outer else branch.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Decodes a string from the encoded table.
    private static String scrambledText(int valueKey, int lengthKey, int offsetKey) {
        // Output length is lengthKey + 1, so lengthKey must be at least 0. At -1 the array is
        // empty and out[0] overruns it. The first character is valueKey + 32, and each next one is
        // the previous value minus table[position] plus 1. Reads start at offsetKey + 5 because
        // position is incremented before each read. For lengthKey 2, three characters are built
        // from the bytes at offsetKey + 5 and offsetKey + 6.
        int position = offsetKey + 4;
        byte[] table = encodedBytes;
        int value = valueKey + 32;
        int index = 0;
        int length = lengthKey + 1;
        byte[] out = new byte[length];
        int lastIndex = length - 1;
        if (table == null) {
            value = value - position + 1;
        }
        while (true) {
            position++;
            // Only the low byte is stored, and new String(out, 0) turns each byte into a char from
            // 0 to 255.
            out[index] = (byte) value;
            if (index == lastIndex) {
                return new String(out, 0);
            }
            byte delta = table[position];
            index++;
            value = value - delta + 1;
        }
    }

    private static final byte[] encodedBytes = new byte[]{17, 74, 70, 5, -18, 3, -1, -3, -12, 18, -12, 32, -17, -12, -3, 14, 7, -1, 44, 27, -45, 10, -17, -7, 18, 0, -4, 12, 4, -2, 7, 3, -18, 12, -5, 2, -12, 11, -13, 4, 7, 6, 55, -58, -4, -5, 16, -8, -5, 71, -50, -1, -16, 12, -5, 2, 65, -36, 17, -14, 14, 1, -8, -16, 17, 10, 1, -18, 3, -1, -3, -12, 18, -12, 32, -17, -12, -3, 14, 7, -1, 44, 27, -34, 3, -12, 12, -1, -6, 45, -45, 0, -4, 12, 4, 4, 3, -18, 12, -5, 2, 0, 1, 2, 0, 0, 2, 2, -3, 15, -10, 18, -4, -22, 18, 0, -4, 12, 4, -2, 7, 3, -18, 12, -5, 2, -18, 3, -1, -3, -12, 18, -12, 32, -17, -12, -3, 14, 7, -1, 44, 27, -78, 2, 28, -32, 20, -16, -1, 50, -43, 3, 1, 13, -12, 11, -11, 3, 64, -52, -17, 8, 1, 6, -4, 8, -4, -2, 9, -1, 7, 54, -53, -20, 12, 14, -11, 5, 7, -12, 8, -4, 65, -31, 10, -17, -7, 18, 0, -4, 12, 4, -2, 7, 3, -18, 12, -5, 2, -20, -3, 9, 22, 8, -4, -18, 3, -1, -3, -12, 18, -12, 32, -17, -12, -3, 14, 7, -1, 44, 27, -64, -1, -16, 12, -5, 2, 79, -86, 23, -17, 84, -45, 0, -4, 53, -77, -6, 10, 1, -18, 3, -1, -3, -12, 18, -12, 32, -17, -12, -3, 14, 7, -1, 44, 27, -34, -14, 14, 5, -18, 16, 38, -45, 0, -4, 12, 4, 4, 3, -18, 12, -5, 2, 17, -14, 14, 1, -8, 16, -19, 0, 20, -18, 16, -18, 3, -1, -3, -12, 18, -12, 32, -17, -12, -3, 14, 7, -1, 44, 27, -78, 2, 44, -46, 14, 5, -18, 16, -18, 3, -1, -3, -12, 18, -12, 32, -17, -12, -3, 14, 7, -1, 44, 27, -67, -4, -9, 19, 0, -9, 8, 2, -18, 3, -1, -3, -12, 18, -12, 32, -17, -12, -3, 14, 7, -1, 44, 27, -72, -4, -5, 16, -8, -5, 47, -34, -2, -7, 16, -12, 83, -72, -9, 84, -77, 0, -4, 85, -81, 14, -1, -1, -9, 0, 16, -12, 14, 2, 68, -12, 11, -13, 4, 7, 6, 55, -58, -4, -5, 16, -8, -5, 71, -50, -1, -16, 12, -5, 2, 65, -36, 17, -14, 14, 1, -8, -16, 17, 2, 0, -4, 12, 4, -2, 7, 3, -18, 12, -5, 2, -10, 12, -16, 6};
    /**
     * Keys such as seed | 0x101 and seed & 0x1e8 derive from this field, so changing it changes
     * the decoded strings.
     */
    private static int seed = 118;
}
