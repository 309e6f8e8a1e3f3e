package com.elmedex.dynamicpin.services;

import android.app.KeyguardManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.PinServiceAlarm;
import android.support.v4.app.PinSetter;
import android.support.v4.app.SignatureBaseBuilder;

import com.elmedex.dynamicpin.PolicyAdmin;

public class PINService extends Service {

    public PINService() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        ComponentName compName = new ComponentName(this, PolicyAdmin.class);
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(scrambledText(encodedBytes[174], seed - 2, encodedBytes[8]));
        boolean isDA = dpm.isAdminActive(compName);
        boolean pinEnabled = SignatureBaseBuilder.isPinEnabled(this);

        // Nothing below runs unless PolicyAdmin is an active device admin and
        // SignatureBaseBuilder.isPinEnabled is true. Otherwise the start command does nothing and
        // just returns.
        if(isDA && pinEnabled) {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            KeyguardManager kgMgr = (KeyguardManager) getSystemService(scrambledText(encodedBytes[2] - 1, seed & 0x3eb, -encodedBytes[184]));
            boolean secured = kgMgr.inKeyguardRestrictedInputMode();
            boolean userpresent = false;
            try {
                // A null intent throws here. The catch then leaves userpresent false, which sends
                // the flow to the setDefaultPin call in the outer else.
                userpresent = intent.getBooleanExtra(scrambledText(seed & 0x6c, 156, encodedBytes[60]),false);
            } catch (Exception ex) {
                // Something went wrong, default to false.
                userpresent = false;
            }

            if (userpresent && secured) {

                if (settings.getBoolean(scrambledText(encodedBytes[174], 97, 32),false)) {

                    boolean onPebble = false;

                    // Check whether a Pebble is currently connected.
                    Uri PEBBLE_STATE_URI = Uri.parse("content://com.getpebble.android.provider/state");
                    Cursor pebbleCursor = getContentResolver().query(PEBBLE_STATE_URI, null, null, null, null);

                    // A null cursor or an empty one leaves onPebble false, the same as a
                    // disconnected state. Only the first column of the first row is read, and it
                    // must equal 1.
                    if (pebbleCursor != null && pebbleCursor.moveToNext()) {
                        // connected.
                        if(pebbleCursor.getInt(0)==1) onPebble = true;
                    }

                    if(onPebble) {
                        // Roll out the PIN
                        int keyOffset = seed & 0x3d9;
                        // A missing setting reads as 6 before the range check below.
                        int rollPIN = settings.getInt(scrambledText(30, keyOffset, keyOffset >>> 2),6);

                        // Lengths outside 4 to 10 fall back to 6.
                        if(rollPIN > 10) rollPIN = 6;
                        if(rollPIN < 4) rollPIN = 6;

                        PinSetter.setOneTimePin(this, rollPIN);
                        PinServiceAlarm.schedule(this, 60000);
                    } else {
                        PinSetter.setDefaultPin(this);
                    }

                } else {
                    if ((settings.getBoolean(scrambledText(encodedBytes[174], 109, 32),false)) || (settings.getBoolean(scrambledText(seed & 0x6a, 60, 32),false))) {
                        PinSetter.setTimePin(this);
                        PinServiceAlarm.schedule(this, 1000);
                    }
                }
            } else {
                PinSetter.setDefaultPin(this);
            }
        }
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service unless new start requests are pending.
        return START_NOT_STICKY;
    }

    // Decodes a string from the encoded table.
    private static String scrambledText(int lengthKey, int offsetKey, int valueKey) {
        // Output length is 48 - lengthKey, so lengthKey must be at most 47. At 48 the array is
        // empty and out[0] overruns it, and anything above 48 gives a negative size. The first
        // character is 115 - valueKey, and each next one adds table[position] - 2, reading forward
        // from 245 - offsetKey. With lengthKey 45, three characters are built from two table
        // bytes: the one at 245 - offsetKey and the one after it.
        int position = 245 - offsetKey;
        int length = 48 - lengthKey;
        byte[] table = encodedBytes;
        int value = 115 - valueKey;
        int index = -1;
        byte[] out = new byte[length];
        int lastIndex = length - 1;
        if (table == null) {
            int previous = position;
            position++;
            value = previous + value - 2;
        }
        while (true) {
            index++;
            // Only the low 8 bits are kept. new String(out, 0) maps each byte to a char from 0 to
            // 255, so negative bytes become 128 to 255.
            out[index] = (byte) value;
            if (index == lastIndex) {
                return new String(out, 0);
            }
            byte delta = table[position];
            position++;
            value = value + delta - 2;
        }
    }

    private static final byte[] encodedBytes = new byte[]{111, 101, 41, -16, 27, 7, -25, 20, 15, 6, -11, -4, 4, -41, -24, 54, 23, 6, -6, -19, -5, 7, -44, 75, 12, -81, 67, 15, -76, 67, 5, 11, -2, 7, 27, 7, -25, 20, 15, 6, -11, -4, 4, -41, -24, 50, -9, -1, 2, 12, -5, -35, 43, 12, -49, 37, 14, 1, 2, -7, 0, 19, -13, 1, 3, 19, -11, -4, 4, -4, 19, 1, -1, -1, -4, 24, 23, 6, -6, -19, -5, 7, -4, 22, -16, 16, -18, 19, -12, -14, 17, -11, 2, 11, -13, 22, 3, -17, 21, -13, 1, -7, 17, -9, 6, -6, 28, -13, -5, 7, 19, -17, -5, 11, -5, 15, -10, 27, 7, -25, 20, 15, 6, -11, -4, 4, -41, -24, 81, 1, -41, 49, -11, -2, 21, -13, 6, -12, 13, -15, 7, 25, -24, 11, -11, 3, 12, -5, 6, -12, 13, -15, 7, 25, -13, -9, -1, 2, 12, -5, 27, 7, -25, 20, 15, 6, -11, -4, 4, -41, -24, 81, 1, -25, 35, -17, 19, 4, -47, 46, 0, 2, -10, 15, -8, 6, -12, 13, -15, 7, 25, -25, -1, 21, -13, 13, -5, 7, 27, 7, -25, 20, 15, 6, -11, -4, 4, -41, -24, 54, 23, 6, -6, -19, -5, 7, -44, 75, 12, -81, 80, 3, 7, -82, 67, 15, -76, 67, 5, 11, -2, 7, -64, -10, 75, 0, 9, 3, 5, -7, 7, -5, -55, 2, 2, 27, 7, -25, 20, 15, 6, -11, -4, 4, -41, -24, 50, -9, -1, 2, 12, -5, -35, 43, 12, -49, 48, 3, 7, -50, 37, 14, 1, 2, -7, 0, 19, -13, 1};
    /**
     * Several keys are computed from this field, such as seed & 0x3d9 and seed - 2, so changing it
     * changes which strings decode.
     */
    private static int seed = 183;
}
