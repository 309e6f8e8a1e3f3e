/*
 * Shows four pickers, one for each decimal digit from thousands to ones. The set button gets a
 * SetOffsetListener built from this activity and an editor on the default preferences.
 */
package com.elmedex.dynamicpin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.SetOffsetListener;
import android.widget.NumberPicker;

import com.elmedex.dynamicpin.R;

/**
 * Takes the PIN offset as four digits. Like DefaultPIN, it finishes unless LEGIT is set to true.
 */
public class Offset extends Activity {

	public NumberPicker thousandsPicker;
	public NumberPicker hundredsPicker;
	public NumberPicker tensPicker;
	public NumberPicker onesPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing LEGIT extra reads as false. Returning right after finish skips the layout and
		// picker setup.
		if (!getIntent().getBooleanExtra("LEGIT", false)) {
			finish();
			return;
		}
		setContentView(R.layout.offset);
		thousandsPicker = digitPicker(R.id.npThousands);
		hundredsPicker = digitPicker(R.id.npHundreds);
		tensPicker = digitPicker(R.id.npTens);
		onesPicker = digitPicker(R.id.npOnes);
		findViewById(R.id.btnSetOffset).setOnClickListener(new SetOffsetListener(this, PreferenceManager.getDefaultSharedPreferences(this).edit()));
	}

	/**
	 * Limits a picker from the layout to 0 through 9, so the four together span 0000 to 9999.
	 */
	private NumberPicker digitPicker(int id) {
		NumberPicker picker = (NumberPicker) findViewById(id);
		picker.setMinValue(0);
		picker.setMaxValue(9);
		return picker;
	}
}
