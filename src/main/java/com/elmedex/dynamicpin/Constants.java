/*
 * Reads this app's own versionCode through its own package name and rethrows a failed lookup
 * unchecked.
 */
package com.elmedex.dynamicpin;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Constants {

	// The app's versionCode
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
