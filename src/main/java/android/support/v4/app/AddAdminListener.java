package android.support.v4.app;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.elmedex.dynamicpin.R;
import com.elmedex.dynamicpin.ui.MainActivity;

public final class AddAdminListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public AddAdminListener(Activity a) {
		this.activity = a;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the system screen that asks the user to make MainActivity.deviceAdmin a device
        // admin, and shows the app's explanation text.
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, MainActivity.deviceAdmin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.add_admin_extra_app_text));
        activity.startActivity(intent);
    }
}
