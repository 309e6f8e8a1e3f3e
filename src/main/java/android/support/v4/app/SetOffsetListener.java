package android.support.v4.app;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.elmedex.dynamicpin.R;
import com.elmedex.dynamicpin.ui.Offset;

public final class SetOffsetListener implements View.OnClickListener {
	private final SharedPreferences.Editor prefsEditor;
	Offset offset;
	
	public SetOffsetListener(Offset m, SharedPreferences.Editor p) {
		this.offset = m;
		this.prefsEditor = p;
	}
	
    @Override
    public void onClick(View view) { 
        // This is only staged in the editor. It is stored when either dialog button calls apply()
        // on the same editor.
        prefsEditor.putBoolean("SWITCH_OFFSET", true);
        // Digits are joined, then parsed later. Pickers 0,1,2,3 give "0123", stored as 123 or
        // -123.
        String pinString = Integer.toString(offset.thousandsPicker.getValue()) +
        		Integer.toString(offset.hundredsPicker.getValue()) +
        		Integer.toString(offset.tensPicker.getValue()) +
        		Integer.toString(offset.onesPicker.getValue());
        
        AlertDialog.Builder alert = new AlertDialog.Builder(offset);
        alert.setMessage(offset.getString(R.string.offset_message));
        // The positive button keeps the offset as it is, and the negative button stores it
        // negated.
        alert.setPositiveButton(R.string.positive, new PositiveOffsetListener(this, prefsEditor, pinString));
        alert.setNegativeButton(R.string.negative, new NegativeOffsetListener(this, prefsEditor,pinString));
        alert.create().show();
    }
}
