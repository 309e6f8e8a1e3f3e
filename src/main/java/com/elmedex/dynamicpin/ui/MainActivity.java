package com.elmedex.dynamicpin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.AddAdminListener;
import android.support.v4.app.MainFragment;

import com.elmedex.dynamicpin.PolicyAdmin;
import com.elmedex.dynamicpin.R;

/**
 * The main screen. It asks for device admin while PolicyAdmin isn't active.
 */
public class MainActivity extends Activity {

	public static final ComponentName deviceAdmin = new ComponentName("com.elmedex.dynamicpin", PolicyAdmin.class.getName());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction().replace(android.R.id.content, new MainFragment()).commit();
		DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		if (!dpm.isAdminActive(deviceAdmin))
			requestDeviceAdmin(this);
	}

	// Says why device admin is needed; OK opens the system's screen that grants it
	public static void requestDeviceAdmin(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.admin_request);
		builder.setPositiveButton(R.string.okay, new AddAdminListener(activity));
		builder.create().show();
	}
}
