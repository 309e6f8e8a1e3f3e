/*
 * Maps the MODE extra to one stored switch, changes the switches as the action says, and commits
 * them. It then starts ReceiverService, sets the default PIN through PinSetter, and stops this
 * start.
 */
package com.elmedex.dynamicpin.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.PinSetter;

/**
 * Carries out the plug-in's action: LOCK turns the MODE's switch on, TOGGLE flips it and UNLOCK
 * turns every PIN mode off. ReceiverService then keeps or stops the screen listener.
 */
public class UnlockService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String mode = intent.getStringExtra("MODE");
        // TIMEPIN, DATEPIN and PEBBLE each pick one switch. Any other or missing MODE leaves key
        // null, so LOCK and TOGGLE change nothing, while UNLOCK still clears all three.
        String key = "TIMEPIN".equals(mode) ? "SWITCH_ENABLE" : "DATEPIN".equals(mode) ? "SWITCH_DATEPIN"
                : "PEBBLE".equals(mode) ? "SWITCH_PEBBLE" : null;

        if ("com.elmedex.dynamicpin.UNLOCK".equals(intent.getAction())) {
            prefsEditor.putBoolean("SWITCH_ENABLE", false);
            prefsEditor.putBoolean("SWITCH_DATEPIN", false);
            prefsEditor.putBoolean("SWITCH_PEBBLE", false);
        } else if (key != null && "com.elmedex.dynamicpin.LOCK".equals(intent.getAction())) {
            prefsEditor.putBoolean(key, true);
        } else if (key != null && "com.elmedex.dynamicpin.TOGGLE".equals(intent.getAction())) {
            // The stored value is read with default false, so toggling a switch that was never set
            // turns it on.
            prefsEditor.putBoolean(key, !prefs.getBoolean(key, false));
        }
        // commit writes synchronously, so the switches are stored before ReceiverService is
        // started and the default PIN is set.
        prefsEditor.commit();

        startService(new Intent(this, ReceiverService.class));
        PinSetter.setDefaultPin(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
