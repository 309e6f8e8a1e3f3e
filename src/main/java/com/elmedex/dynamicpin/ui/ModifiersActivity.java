package com.elmedex.dynamicpin.ui;

import android.app.Fragment;
import android.support.v4.app.ModifiersFragment;

/**
 * Shows ModifiersFragment, opened as SettingsActivity is.
 */
public class ModifiersActivity extends SettingsActivity {

	@Override
	protected Fragment preferences() {
		return new ModifiersFragment();
	}
}
