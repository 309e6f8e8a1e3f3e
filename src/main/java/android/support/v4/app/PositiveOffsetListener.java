package android.support.v4.app;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class PositiveOffsetListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor prefsEditor;
	private final String pin;
	private SetOffsetListener offsetListener;
	
	PositiveOffsetListener(SetOffsetListener c, SharedPreferences.Editor p, String s) {
		this.offsetListener = c;
		this.prefsEditor = p;
		this.pin = s;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// parseInt drops leading zeros, so "0123" is stored as 123. apply() also commits the
		// SWITCH_OFFSET flag staged earlier.
		prefsEditor.putInt("OFFSET", Integer.parseInt(pin));
		prefsEditor.apply();
        offsetListener.offset.finish();
	}
}
