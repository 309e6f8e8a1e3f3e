package android.support.v4.app;

import android.view.View;

import com.elmedex.dynamicpin.ui.DefaultPIN;

public final class SetPinClickListener implements View.OnClickListener {
	private DefaultPIN pin;
	
	public SetPinClickListener(DefaultPIN p) {
		this.pin = p;
	}

	/**
	 * Saves the PIN when the bound view is clicked.
	 */
	@Override
	public void onClick(View v) {
		pin.onSetPinClicked();		
	}

}
