package android.support.v4.app;

import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.elmedex.dynamicpin.AdminDialogActivity;

/* OK of the fatal fault dialog: the app is turned off and the device gets a known password */
public final class FatalOkListener implements DialogInterface.OnClickListener {
	private final AdminDialogActivity activity;
	private final SharedPreferences prefs;
	private final DevicePolicyManager devicePolicyManager;

	public FatalOkListener(AdminDialogActivity a, SharedPreferences p, DevicePolicyManager d) {
		this.activity = a;
		this.prefs = p;
		this.devicePolicyManager = d;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		prefs.edit().putBoolean("MASTER_OFF", true).apply();
		devicePolicyManager.resetPassword(activity.fallbackPin, 0);
		activity.finish();
	}
}
