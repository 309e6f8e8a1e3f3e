package android.support.v4.app;

import android.view.KeyEvent;
import android.widget.TextView;

import com.elmedex.dynamicpin.ui.DefaultPIN;

public final class SetPinEditorActionListener implements TextView.OnEditorActionListener {
	private DefaultPIN pin;
	
	public SetPinEditorActionListener(DefaultPIN p) {
		this.pin = p;
	}
	
    /**
     * Every editor action saves the PIN, whatever the action id is.
     */
    @Override
    public boolean onEditorAction(TextView v, int key, KeyEvent keyEvent) {
    	pin.onSetPinClicked();
    	// Returning false lets the default action handling still run.
    	return false;
    }
}
