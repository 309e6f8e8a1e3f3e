package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the licence-key check, whose scheme isn't in these sources: it refuses every key,
 * so the switches that it guards stay disabled.
 */
public final class KeyVerifier {

	public static boolean verify(String key, String name, Activity activity) {
		return false;
	}
}
