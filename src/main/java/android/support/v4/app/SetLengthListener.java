package android.support.v4.app;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.NumberPicker;

final class SetLengthListener implements View.OnClickListener {
	private final Dialog dialog;
	private final NumberPicker picker;
	private final SharedPreferences.Editor prefsEditor;
	private PinLengthListener lengthListener;
	
	SetLengthListener(PinLengthListener listener, SharedPreferences.Editor edit, NumberPicker pick, Dialog creatingDialog) {
		this.lengthListener = listener;
		this.prefsEditor = edit;
		this.picker = pick;
		this.dialog = creatingDialog;
	}
	
	@Override
    public void onClick(View v){
		// Stores the picker's current value as the one-time PIN length, then closes the dialog
		// that owns the picker.
		prefsEditor.putInt("ONETIME_PIN_LENGTH", picker.getValue());
		prefsEditor.apply();
        
		dialog.dismiss();
	}
}
