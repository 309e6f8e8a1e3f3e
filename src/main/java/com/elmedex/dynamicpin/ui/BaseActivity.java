package com.elmedex.dynamicpin.ui;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The plug-in's edit screens. Back saves; the one menu item cancels, so that finish returns no
 * result.
 */
public class BaseActivity extends Activity {

	protected boolean canceled = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(android.R.string.cancel);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		canceled = true;
		finish();
		return true;
	}
}
