package com.elmedex.dynamicpin.utility;

import android.content.Intent;
import android.os.Bundle;

/**
 * Clears extras that can't be read, such as another app's private Serializable or a bad
 * Parcelable, before any key is read. Each method tells whether it cleared anything.
 */
public final class BundleScrubber {

	public static boolean scrubIntent(Intent intent) {
		if (intent != null && scrubBundle(intent.getExtras())) {
			intent.replaceExtras((Bundle) null);
			return true;
		}
		return false;
	}

	public static boolean scrubBundle(Bundle bundle) {
		if (bundle == null)
			return false;
		try {
			// Reading any key unparcels the whole bundle
			bundle.containsKey(null);
			return false;
		} catch (RuntimeException e) {
			bundle.clear();
			return true;
		}
	}
}
