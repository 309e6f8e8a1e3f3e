package android.support.v4.app;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.elmedex.dynamicpin.AdminDialogActivity;
import com.elmedex.dynamicpin.PolicyAdmin;
import com.elmedex.dynamicpin.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Calendar;

/**
 * Sets the device password: the default PIN, the time or date PIN, or a one-time PIN that is sent
 * to the Pebble watch. LAST_PIN holds the time or date PIN while it is the password.
 */
public final class PinSetter {

	// The default PIN becomes the device password
	public static void setDefaultPin(Context context) {
		String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("DEFAULT_PIN", "");
		if (stored.equals(""))
			return;
		String pin = "";
		try {
			String seed = PinCipher.keySeed(context);
			pin = new String(PinCipher.decrypt(
					PinCipher.rawKey(seed.getBytes()),
					PinCipher.fromHex(stored)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A stored PIN that can't be read back is fatal: the user is told and the app turned off
		if (pin.equals("")) {
			Intent fatal = new Intent(context, AdminDialogActivity.class);
			fatal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(fatal);
			return;
		}
		resetPassword(context, pin, "");
	}

	// The time or date PIN becomes the password, unless it already is
	public static void setTimePin(Context context) {
		String pin = buildTimePin(context);
		if (!pin.equals(PreferenceManager.getDefaultSharedPreferences(context).getString("LAST_PIN", "")))
			resetPassword(context, pin, pin);
	}

	// A random PIN of that many digits becomes the password and is sent to the Pebble watch
	public static void setOneTimePin(Context context, int length) {
		SecureRandom random = new SecureRandom();
		StringBuilder pin = new StringBuilder();
		for (int i = 0; i < length; i++)
			pin.append(random.nextInt(10));
		resetPassword(context, pin.toString(), "");
		try {
			String sender = context.getString(R.string.app_name);
			JSONObject alert = new JSONObject().put("title", sender).put("body", "PIN: " + pin);
			Intent pebble = new Intent("com.getpebble.action.SEND_NOTIFICATION");
			pebble.putExtra("messageType", "PEBBLE_ALERT");
			pebble.putExtra("sender", sender);
			pebble.putExtra("notificationData", new JSONArray().put(alert).toString());
			context.sendBroadcast(pebble);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Four digits: the time as the device's clock shows it, or today's date; then the modifiers
	public static String buildTimePin(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Calendar now = Calendar.getInstance();
		boolean clock24 = DateFormat.is24HourFormat(context);
		int high = now.get(clock24 ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
		int low = now.get(Calendar.MINUTE);
		if (high == 0 && !clock24)
			high = 12;
		if (prefs.getBoolean("SWITCH_DATEPIN", false)) {
			int month = now.get(Calendar.MONTH) + 1;
			int day = now.get(Calendar.DAY_OF_MONTH);
			boolean usDate = prefs.getBoolean("SWITCH_USDATE", true);
			high = usDate ? month : day;
			low = usDate ? day : month;
		}
		int pin = high * 100 + low;
		if (prefs.getBoolean("SWITCH_OFFSET", false))
			pin = ((pin + prefs.getInt("OFFSET", 0)) % 10000 + 10000) % 10000;
		String digits = String.format("%04d", pin);
		if (prefs.getBoolean("SWITCH_REVERSE", false))
			digits = new StringBuilder(digits).reverse().toString();
		if (prefs.getBoolean("SWITCH_MIRROR", false))
			digits = digits + new StringBuilder(digits).reverse();
		if (prefs.getBoolean("SWITCH_DOUBLE", false))
			digits = digits + digits;
		return digits;
	}

	// The password is removed
	public static void removePin(Context context) {
		resetPassword(context, "", "");
	}

	private static void resetPassword(Context context, String pin, String lastPin) {
		DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		if (dpm.isAdminActive(new ComponentName(context, PolicyAdmin.class))) {
			dpm.resetPassword(pin, 0);
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("LAST_PIN", lastPin).apply();
		}
	}
}
