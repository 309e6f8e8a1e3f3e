package android.support.v4.app;

import android.widget.CompoundButton;

import com.elmedex.dynamicpin.ui.EditActivity;

public final class EnabledTimeListener implements CompoundButton.OnCheckedChangeListener {
	private EditActivity activity;
	
	public EnabledTimeListener(EditActivity a) {
		this.activity = a;
	}
	
	/* This implements the expected behavior for the listeners on the different switches.
	 * If a user enables the main enable switch, all the other switches
	 * are disabled */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing happens on uncheck. Unchecking the others calls their listeners with false,
        // which do nothing, so this does not cascade.
        if(isChecked)
        {
        	activity.enabledDateSwitch.setChecked(false);
        	activity.toggleTimeSwitch.setChecked(false);
        	activity.toggleDateSwitch.setChecked(false);
        	activity.enabledPebbleSwitch.setChecked(false);
        	activity.togglePebbleSwitch.setChecked(false);
        }
    }
}
