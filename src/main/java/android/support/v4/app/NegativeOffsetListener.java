package android.support.v4.app;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NegativeOffsetListener implements DialogInterface.OnClickListener {
	private final SharedPreferences.Editor prefsEditor;
	private final String pin;
	private SetOffsetListener offsetListener;
	
	NegativeOffsetListener(SetOffsetListener c, SharedPreferences.Editor p, String s) {
		this.offsetListener = c;
		this.prefsEditor = p;
		this.pin = s;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Same as the positive case but negated, so "0123" is stored as -123, together with the
		// staged SWITCH_OFFSET flag.
		prefsEditor.putInt("OFFSET", (Integer.parseInt(pin) * -1));
		prefsEditor.apply();
        offsetListener.offset.finish();
	}

}
