/*
 * A settings screen that edits six boolean options and returns them as a bundle in the activity
 * result. onCreate warns when the device admin component is inactive, wires the switches and
 * disables them all when a preference flag is off. onStart sets the switches from a bundle carried
 * by the launching intent, once BundleScrubber and PluginBundleManager have passed it. finish does
 * the reverse: it builds a bundle through PluginBundleManager, makes a one-line summary of the
 * choice and sets the result (or a cancel result when BaseActivity's canceled flag is set). In
 * both cases it sends a fixed broadcast before closing.
 */
package com.elmedex.dynamicpin.ui;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.EnabledDateListener;
import android.support.v4.app.EnabledPebbleListener;
import android.support.v4.app.EnabledTimeListener;
import android.support.v4.app.ToggleDateListener;
import android.support.v4.app.TogglePebbleListener;
import android.support.v4.app.ToggleTimeListener;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.dynamicpin.PolicyAdmin;
import com.elmedex.dynamicpin.R;
import com.elmedex.dynamicpin.utility.BundleScrubber;
import com.elmedex.dynamicpin.utility.PluginBundleManager;

public class EditActivity extends BaseActivity {
	
	/**
	 * Each of these six switches matches one bundle boolean that onStart reads and finish writes.
	 */
	public Switch enabledTimeSwitch = null;
	public Switch enabledDateSwitch = null;
	public Switch enabledPebbleSwitch = null;
	public Switch toggleTimeSwitch = null;
	public Switch toggleDateSwitch = null;
	public Switch togglePebbleSwitch = null;
	/**
	 * This switch is unchecked, disabled and hidden in onCreate and again in onStart, and it gets
	 * no listener, so finish reads its current state from the view, which is never set to checked
	 * here.
	 */
	private Switch compatModeSwitch = null;
	private TextView compatModeLabel = null;
    /**
     * Built once per instance from decoded strings and sent from finish whether the result is OK
     * or canceled.
     */
    private Intent broadcastIntent = new Intent(decode(0, 52, 59))
            .putExtra(decode(534, 46, 59), decode(576, 42, 59));
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	        // An inactive admin only causes a toast; the screen still opens and stays usable.
	        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(decode(433, 12, 60));
	        ComponentName who = new ComponentName(this, PolicyAdmin.class);
	        boolean active = dpm.isAdminActive(who);
	        if (!active) {
	        	Toast.makeText(getApplicationContext(), getString(R.string.admin_enable), Toast.LENGTH_LONG).show();
	        }
	        setContentView(R.layout.edit);
	        enabledTimeSwitch = (Switch) findViewById(R.id.enabled_time);
	        enabledDateSwitch = (Switch) findViewById(R.id.enabled_date);
	        enabledPebbleSwitch = (Switch) findViewById(R.id.enabled_pebble);
	        toggleTimeSwitch = (Switch) findViewById(R.id.toggle_time);
	        toggleDateSwitch = (Switch) findViewById(R.id.toggle_date);
	        togglePebbleSwitch = (Switch) findViewById(R.id.toggle_pebble);
	        compatModeSwitch = (Switch) findViewById(R.id.compat_mode);
	        compatModeLabel = (TextView) findViewById(R.id.compat_mode_label);
	        compatModeSwitch.setChecked(false);
			compatModeSwitch.setEnabled(false);
			compatModeSwitch.setVisibility(TextView.GONE);
			compatModeLabel.setVisibility(TextView.GONE);
	        // When the preference flag is false or absent, every switch is disabled but still gets
	        // its listener below.
	        if (!prefs.getBoolean(decode(262, 12, 43), false)) {
	        	enabledTimeSwitch.setEnabled(false);
	        	enabledDateSwitch.setEnabled(false);
	        	enabledPebbleSwitch.setEnabled(false);
	        	toggleTimeSwitch.setEnabled(false);
	        	toggleDateSwitch.setEnabled(false);
	        	togglePebbleSwitch.setEnabled(false);
	        	compatModeSwitch.setEnabled(false);
				Toast.makeText(getApplicationContext(), getString(R.string.plugins_disabled), Toast.LENGTH_LONG).show();
	        }
	        // The listeners are attached here, before onStart runs, so the setChecked calls in
	        // onStart notify them whenever a restored value differs from the switch's current
	        // state.
	        enabledTimeSwitch.setOnCheckedChangeListener(new EnabledTimeListener(this));
	        enabledDateSwitch.setOnCheckedChangeListener(new EnabledDateListener(this));
	        toggleTimeSwitch.setOnCheckedChangeListener(new ToggleTimeListener(this));
	        toggleDateSwitch.setOnCheckedChangeListener(new ToggleDateListener(this));
	        enabledPebbleSwitch.setOnCheckedChangeListener(new EnabledPebbleListener(this));
	        togglePebbleSwitch.setOnCheckedChangeListener(new TogglePebbleListener(this));
	    }

	 private static final byte[] encodedStrings = {
		117,-124,116,34,-12,2,63,-53,-18,7,
		0,5,-5,7,-5,-3,8,-2,6,53,
		-54,-21,11,13,-12,4,6,-13,7,-5,
		64,-71,12,59,-23,-31,-5,-11,51,-34,
		-17,11,-13,13,-11,-5,-12,2,63,-70,
		-3,8,9,-9,-3,-2,-5,19,-9,-6,
		3,17,-12,63,-62,-3,12,2,-11,7,
		55,-59,-5,-6,15,-9,-6,70,-55,-19,
		4,2,17,51,-19,-2,-17,11,-13,13,
		-11,-5,-12,2,63,-53,-18,7,0,5,
		-5,7,-5,-3,8,-2,6,53,-54,-21,
		11,13,-12,4,6,-13,7,-5,64,-55,
		-19,4,2,17,51,-20,-13,0,3,7,
		4,-13,-17,11,5,8,0,-5,7,-26,
		11,11,-4,8,-11,7,-5,-1,-17,13,
		6,-2,6,-17,1,3,3,6,-22,-12,
		2,63,-53,-18,7,0,5,-5,7,-5,
		-3,8,-2,6,53,-54,-21,11,13,-12,
		4,6,-13,7,-5,64,-55,-19,4,2,
		17,51,-20,-13,0,3,7,4,-13,-17,
		11,5,8,0,-5,7,-26,15,11,3,
		0,-10,7,-12,2,63,-53,-18,7,0,
		5,-5,7,-5,-3,8,-2,6,53,-54,
		-21,11,13,-12,4,6,-13,7,-5,64,
		-55,-19,4,2,17,51,-20,-13,0,3,
		7,4,-13,-17,27,3,-19,15,-26,26,
		-9,13,-1,-10,7,1,-12,2,63,-53,
		-18,7,0,5,-5,7,-5,-3,8,-2,
		6,53,-54,-21,11,13,-12,4,6,-13,
		7,-5,64,-55,-19,4,2,17,51,-20,
		-13,0,3,7,4,-13,-17,28,-12,2,
		-3,15,-19,-11,18,-2,11,-1,-4,14,
		-11,17,-5,-23,15,4,-9,14,-2,-5,
		-12,2,63,-53,-18,7,0,5,-5,7,
		-5,-3,8,-2,6,53,-54,-21,11,13,
		-12,4,6,-13,7,-5,64,-55,-19,4,
		2,17,51,-20,-13,0,3,7,4,-13,
		-17,11,5,8,0,-5,7,-26,27,3,
		-19,15,-11,7,-5,-12,2,63,-53,-18,
		7,0,5,-5,7,-5,-3,8,-2,6,
		53,-54,-21,11,13,-12,4,6,-13,7,
		-5,64,-55,-19,4,2,17,51,-20,-13,
		0,3,7,4,-13,-17,11,11,-4,8,
		-26,26,-9,13,-1,-10,7,1,-12,2,
		63,-53,-18,7,0,5,-5,7,-5,-3,
		8,-2,6,53,-54,-21,11,13,-12,4,
		6,-13,7,-5,64,-55,-19,4,2,17,
		51,-20,-13,0,3,7,4,-13,-17,15,
		11,3,0,-10,7,-26,26,-9,13,-1,
		-10,7,1,-12,2,63,-70,-3,8,9,
		-9,-3,-2,-5,19,-9,-6,3,17,-12,
		63,-62,-3,12,2,-11,7,55,-59,-5,
		-6,15,-9,-6,70,-55,-19,4,2,17,
		51,-20,-19,7,10,-8,7,-12,2,63,
		-70,-3,8,9,-9,-3,-2,-5,19,-9,
		-6,3,17,-12,63,-62,-3,12,2,-11,
		7,55,-59,-5,-6,15,-9,-6,70,-55,
		-19,4,2,17,51,-20,-10,-9,3,16,
		-12,2,63,-70,-3,8,9,-9,-3,-2,
		-5,19,-9,-6,3,17,-12,63,-62,-3,
		12,2,-11,7,55,-59,-5,-6,15,-9,
		-6,70,-51,-2,-17,11,-6,1,64,-36,
		13,-12,-4,16,-14,-1,-11,14,-4,16,
		-13,-7
	};

	/**
	 * It is used only to form decode arguments: 0x28 | keyOffset evaluates to 250, and keyOffset
	 * >>> 2 evaluates to 52.
	 */
	private static int keyOffset = 210;

	/**
	 * Writes j+1 bytes, starting from i+40; after each write it subtracts table[580-k], then
	 * table[581-k], and so on. For example, decode(87, 44, 59) gives 45 bytes using deltas 493
	 * through 536.
	 */
	private static String decode(int k,int j, int i){
        int index = 579 - k;
        int pos = 0;
        int length = j + 1;
        int value = i + 40;
        byte[] table = encodedStrings;
        byte[] out = new byte[length];
        if (table == null) {
        	value -= index;
        }
        while (true) {
        	index++;
        	out[pos++] = (byte) value;
        	if (pos == length) {
        		return new String(out, 0);
        	}
        	value -= table[index];
        }
    }
	
	 @Override
	    protected void onStart()
	    {
	        super.onStart();
	        // The intent and then the nested bundle are passed to BundleScrubber, and only a
	        // bundle that PluginBundleManager.isValidBundle accepts is used; otherwise the
	        // switches keep the state from the layout.
	        BundleScrubber.scrubIntent(getIntent());
	        Bundle forPlugin = getIntent().getBundleExtra(decode(87,44,59));
	        BundleScrubber.scrubBundle(forPlugin);
	        
	        if(PluginBundleManager.isValidBundle(forPlugin))
	        {
	            boolean enabledTime = forPlugin.getBoolean(decode(195,53,59), false);
	            boolean enabledDate = forPlugin.getBoolean(decode(367,53,59), false);
	            boolean enabledPebble = forPlugin.getBoolean(decode(142,55,59), false);
	            boolean toggleTime = forPlugin.getBoolean(decode(488,55,59), false);
	            // Each option is read with a default of false, so a key that is missing leaves its
	            // switch unchecked.
	            boolean toggleDate = forPlugin.getBoolean(decode(0x28 | keyOffset,55,59), false);
	            boolean togglePebble = forPlugin.getBoolean(decode(421,54,59), false);
	            forPlugin.getBoolean(decode(314,keyOffset>>>2,59), false);
	            enabledTimeSwitch.setChecked(enabledTime);
	            enabledDateSwitch.setChecked(enabledDate);
	            enabledPebbleSwitch.setChecked(enabledPebble);
	            toggleTimeSwitch.setChecked(toggleTime);
	            toggleDateSwitch.setChecked(toggleDate);
	            togglePebbleSwitch.setChecked(togglePebble);
	            compatModeSwitch.setChecked(false);
				compatModeSwitch.setEnabled(false);
				compatModeSwitch.setVisibility(TextView.GONE);
				compatModeLabel.setVisibility(TextView.GONE);
	            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	        	// The flag is checked again after the switches are restored, so the restored
	        	// values stay visible but cannot be changed.
	        	if (!prefs.getBoolean(decode(262, 12, 43), false)) {
	        		enabledDateSwitch.setEnabled(false);
		        	enabledTimeSwitch.setEnabled(false);
		        	enabledPebbleSwitch.setEnabled(false);
		        	toggleTimeSwitch.setEnabled(false);
		        	toggleDateSwitch.setEnabled(false);
		        	togglePebbleSwitch.setEnabled(false);
		        	Toast.makeText(this, getString(R.string.enable_plugins), Toast.LENGTH_LONG).show();
		        }
	        }
	    }
	
	 @Override
	    public void finish()
	    {
	        Intent replyIntent = new Intent();
	        // canceled is inherited from BaseActivity, which decides between an OK result with
	        // data and a bare cancel result.
	        if (!super.canceled)
	        {
	            boolean enabledTimeSwitchState = enabledTimeSwitch.isChecked();
	            boolean enabledDateSwitchState = enabledDateSwitch.isChecked();
	            boolean enabledPebbleSwitchState = enabledPebbleSwitch.isChecked();
	            boolean toggleTimeSwitchState = toggleTimeSwitch.isChecked();
	            boolean toggleDateSwitchState = toggleDateSwitch.isChecked();
	            boolean togglePebbleSwitchState = togglePebbleSwitch.isChecked();
	            boolean compatModeSwitchState = compatModeSwitch.isChecked();
	
	            final Bundle forPlugin = PluginBundleManager.createBundle(getApplicationContext(), enabledTimeSwitchState, enabledDateSwitchState, enabledPebbleSwitchState, toggleTimeSwitchState, toggleDateSwitchState, togglePebbleSwitchState, compatModeSwitchState);
	            Context context = getApplicationContext();
	            StringBuilder sb = new StringBuilder();
	            // The summary names only the first checked switch in this order; for example, with
	            // toggle time and enabled date both on, only the enabled date text is used, and
	            // with none on, the disable-all text is used.
	            if (enabledTimeSwitchState) {
	            	sb.append(context.getString(R.string.enabled_time));
	            } else if (enabledDateSwitchState) {
	            	sb.append(context.getString(R.string.enabled_date));
	            } else if (enabledPebbleSwitchState) {
	            	sb.append(context.getString(R.string.enabled_pebble));
	            } else if (toggleTimeSwitchState) {
	            	sb.append(context.getString(R.string.toggle_time));
	            } else if (toggleDateSwitchState) {
	            	sb.append(context.getString(R.string.toggle_date));
	            } else if (togglePebbleSwitchState) {
	            	sb.append(context.getString(R.string.toggle_pebble));
	            } else {
	            	sb.append(context.getString(R.string.disable_all));
	            }
	            // The compat text is wrapped between two single-byte decoded strings.
	            if (compatModeSwitchState) {
	            	sb.append(decode(534, 0, 0));
	            	sb.append(context.getString(R.string.compat_mode));
	            	sb.append(decode(488, 0, 1));
	            }
	            final String blurb = sb.toString();
	            // Stored under the same key that onStart reads, so reopening the screen with this
	            // result restores the same switch states.
	            replyIntent.putExtra(decode(87,44,59), forPlugin);
	            replyIntent.putExtra(decode(43,43,59), blurb);
	            setResult(RESULT_OK, replyIntent);
	        }
	        else setResult(RESULT_CANCELED, replyIntent);
	        // The broadcast is sent before super.finish in both the OK and the canceled case.
	        getBaseContext().sendBroadcast(broadcastIntent);
	        super.finish();
	    }
	 
}
