package com.elmedex.dynamicpin.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.SettingsFragment;

/**
 * Shows SettingsFragment. Like DefaultPIN, it finishes unless LEGIT is set to true.
 */
public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getIntent().getBooleanExtra("LEGIT", false)) {
			finish();
			return;
		}
		getFragmentManager().beginTransaction().replace(android.R.id.content, preferences()).commit();
	}

	// The screen's preferences
	protected Fragment preferences() {
		return new SettingsFragment();
	}
}
