package android.support.v4.app;

import android.widget.CompoundButton;

import com.elmedex.dynamicpin.ui.EditActivity;

public final class EnabledDateListener implements CompoundButton.OnCheckedChangeListener {
	private EditActivity activity;
	
	public EnabledDateListener(EditActivity a) {
		this.activity = a;
	}
	
	/* This implements the expected behavior for the listeners on the different switches.
	 * If a user enables the date switch, all the other switches
	 * are disabled */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing happens on uncheck. The switches it clears call their own listeners with false,
        // which do nothing, so nothing loops.
        if(isChecked){
        	activity.enabledTimeSwitch.setChecked(false);
        	activity.toggleTimeSwitch.setChecked(false);
        	activity.toggleDateSwitch.setChecked(false);
        	activity.enabledPebbleSwitch.setChecked(false);
        	activity.togglePebbleSwitch.setChecked(false);
        }	
    }
}
