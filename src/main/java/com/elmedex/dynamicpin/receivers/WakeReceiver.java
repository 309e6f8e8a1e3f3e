package com.elmedex.dynamicpin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.PinServiceAlarm;
import android.support.v4.app.PinSetter;
import android.support.v4.app.SignatureBaseBuilder;

import com.elmedex.dynamicpin.services.PINService;

public class WakeReceiver extends BroadcastReceiver {
	private static final byte[] ENCODED = { 72, -82, -92, -75, -13, 10, -14, 3, 6, 5, 54, -59, -5, -6, 15, -9, -6, 70,
			-51, -2, -17, 11, -6, 1, 64, -37, 16, -15, 13, 0, -9, -17, 16, 9, 0, -10, -10, 6, 19, -19, 2, -2, -4, -13,
			17, -13, 56, 26, -48, -21, 3, 0, -10, 7, 69, -83, -2, 5, 0, 1, -3, -2, 84, -73, -10, 83, -78, -1, -5, 84,
			-69, -9, 13, -1, -10, 7, 1, -10, -10, 6, 19, -19, 2, -2, -4, -13, 17, -13, 56, 26, -78, -7, 9, 0, 76, -73,
			-5, -6, 15, -9, -6, 84, -82, 13, 2, -2, -4, -13, 17, 1, 56, 12, -73, 2, -7, -1, -3, 9, -5, 7, 57, 0, 0, -10,
			-10, 6, 19, -19, 2, -2, -4, -13, 17, -13, 56, 26, -79, 1, 28, -19, 2, -6, 4, -17, 17, -21, -4, 8, 21, 7, -5,
			16, -15, 13, 0, -9, 15, -20, -1, 19, -19, 15, -10, -10, 6, 19, -19, 2, -2, -4, -13, 17, -13, 56, 26, -33,
			-2, -17, 11, -6, 1, -17, 12, 16, -15, 13, 0, -9, -17, 16, 1, 20, 26, -51, -33, 19, -17, -2, 84, -48, 7, -5,
			-5, -18, -13, -4, 13, 6, -2, -10, -10, 6, 19, -19, 2, -2, -4, -13, 17, -13, 56, 26, -3, -9, -1, -1, -11, 10,
			7, 2, -3, 12, -8, -4, 14, -11, 17, -5, -23, 15, 11, 3, 0, -10, 7, -13, 10, -14, 3, 6, 5, 54, -59, -5, -6,
			15, -9, -6, 70, -51, -2, -17, 11, -6, 1, 64, -37, 16, -15, 13, 0, -9, -17, 16, 1, -10, -10, 6, 19, -19, 2,
			-2, -4, -13, 17, -13, 56, 26, -51, 16, -15, 13, 0, -9, 46, -47, 9, 0, 38, -79, -3, 82, -38, -3, -9, -1, -1,
			-11, 10, 7, 2, -3, 12, -8 };
	private static int retryDelay = 150;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean pinEnabled = SignatureBaseBuilder.isPinEnabled(context);
        byte first = ENCODED[67];
		
		if (prefs.getBoolean(decode(217, ENCODED[29], 36), false) || (action.equals(decode(first, first & 0x1b, ENCODED[26])) && pinEnabled)) {
			PinServiceAlarm.cancel(context);
	        PinSetter.setDefaultPin(context);
	        return;
	    }

		if (action.equals(decode(240, ENCODED[138]-1, ENCODED[44])) && pinEnabled) {		
			if (!prefs.getBoolean(decode(228, ENCODED[28], 35), false)) {
                PinSetter.setTimePin(context);
			}
		    Intent pinService = new Intent(context, PINService.class);
			pinService.putExtra(decode(retryDelay-4, ENCODED[294]-1, (ENCODED[294]-1) & 246), true);
		    context.startService(pinService);
		}
	}

	// Builds a string from a start value minus running deltas taken from the table
	private static String decode(int start, int base, int lengthOffset) {
		byte[] table = ENCODED;
		int value = base + 70;
		int length = 48 - lengthOffset;
		int count = -1;
		int position = start + 4;
		byte[] chars = new byte[length];
		int last = length - 1;
		if (table == null)
			value = position - value;
		while (true) {
			chars[(++count)] = (byte) value;
			position++;
			if (count == last)
				return new String(chars, 0);
			value -= table[position];
		}
	}
}
