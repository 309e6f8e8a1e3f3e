package com.elmedex.dynamicpin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FatalOkListener;
import android.view.WindowManager;

public class AdminDialogActivity extends Activity {

	private static final byte[] ENCODED = { 123, 29, -34, -63, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 17, -13, -6, 2, -6, 17, -1, -3, -3, -6, 22, 21, 4, -8,
			-21, -7, 5, -46, 72, -7, 18, -83, 68, 1, 15, -15, -2, 17, -15, -1,
			-68, 65, -65, 70, -5, 19, -19, 11, -76, 70, -5, 20, -9, 8, -70,
			-14, 52, 20, 1, 10, -83, 73, 10, -83, 67, -2, 20, -2, -14, -1, -68,
			66, 23, -89, 65, -65, 68, 1, 17, -13, -6, 2, -69, 70, -5, 20, -9,
			8, -84, 67, 12, 3, 0, 3, -5, 4, -11, 5, -7, -71, 84, -12, -3, -69,
			52, 21, 4, -8, -21, -7, 5, -46, 67, 12, -1, -8, 3, -2, -71, 70, 3,
			3, -7, -57, -12, 79, 3, -82, 66, 23, -89, 77, -4, 10, -17, 3, 3,
			-7, 21, -13, 5, -7, -71, 66, -1, 2, 8, 10, -5, -80, 79, 3, -82, 80,
			2, -9, 13, -21, 2, 22, -89, 71, 14, -20, 17, -14, 5, 5, -7, -71,
			65, 15, 0, 3, -83, 84, -12, -7, 19, -84, 82, -13, 14, 2, -9, 8,
			-84, 73, 5, -78, 65, 13, -78, 73, 5, -11, 12, 3, 0, -13, -2, 17,
			-84, 65, 13, -10, 14, -3, -6, -5, -5, -22, -5, -22, -14, 52, 21, 4,
			-8, -21, -7, 5, -46, 72, -7, 18, -83, 66, 3, 0, 9, -78, 68, 5, 10,
			-18, 1, 10, -7, -1, -68, 65, 13, -10, -68, 89, -10, 6, -3, -82, 48,
			-7, 5, -46, 72, -7, 18, -83, 66, 3, 0, 9, -78, 83, -14, 15, -84, 84,
			-5, -79, 16, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	public static String titleText = decode(ENCODED[25], -ENCODED[29], ENCODED[96]);
	public String fallbackPin = decode(ENCODED[96], -ENCODED[29], ENCODED[234]);
	private String adminMessage;

	public AdminDialogActivity() {
		byte b = ENCODED[96];
		this.adminMessage = decode(36, b, (b | 259));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(decode(
						ENCODED[60], ENCODED[26],
						ENCODED[94]));
		ComponentName policyAdmin = new ComponentName(this, PolicyAdmin.class);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		if (devicePolicyManager.isAdminActive(policyAdmin)) {

			int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
			getWindow().addFlags(flags);

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage(adminMessage);
			alertDialog.setPositiveButton(R.string.okay,
					new FatalOkListener(this, prefs, devicePolicyManager));
			alertDialog.create().show();
		}
	}

	// Builds a string from a start value plus running deltas taken from the table
	private static String decode(int start, int index, int length) {
		byte[] table = ENCODED;
		int size = length + 1;
		int position = 24 - index * 3;
		int value = start + 48;
		int count = 0;
		byte[] chars = new byte[size];
		int last = size - 1;
		if (table == null)
			value = position + last;
		while (true) {
			chars[count] = (byte) value;
			position++;
			if (count == last)
				return new String(chars, 0);
			value += table[position];
			count++;
		}
	}

}
