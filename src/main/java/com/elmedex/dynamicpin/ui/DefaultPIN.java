/*
 * Lets the user either confirm an existing PIN or enter a new PIN twice, then stores the new one
 * encrypted in the default shared preferences. onCreate closes the screen unless the launching
 * intent carries a true boolean extra, and it starts in verify mode when an encrypted PIN is
 * already stored. Each press goes through onSetPinClicked, which uses the fields creatingPin,
 * confirmStep, pin and failedAttempts to move from verify, to first entry, to confirmation. On a
 * confirmed match it saves the PIN, calls PinSetter.setDefaultPin, opens MainActivity and
 * finishes.
 */
package com.elmedex.dynamicpin.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.PinCipher;
import android.support.v4.app.PinDigitsFilter;
import android.support.v4.app.PinSetter;
import android.support.v4.app.SetPinClickListener;
import android.support.v4.app.SetPinEditorActionListener;
import android.text.InputFilter;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elmedex.dynamicpin.R;

public class DefaultPIN extends Activity {

    //Preferences handle
    private SharedPreferences prefs = null;
    
    //UI containers
    private Button setPinButton = null;
    private EditText pinInput = null;
    private TextView statusText = null;
    
    //PIN holder
    private String pin = null;
    /**
     * False means the stored PIN must be matched first; a correct entry sets it back to true, and
     * the create flow follows.
     */
    private boolean creatingPin = true;
    
    //Incementing failed pwd attempt counter
    private int failedAttempts = 0;
    
    /**
     * 0 while waiting for the first entry of a new PIN and 1 while waiting for the repeat; between
     * the two steps the first entry is held in pin.
     */
    private int confirmStep = 0;

    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_pin);
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
        	// The extra must be present and true, or the activity finishes.
        	boolean create = extras.getBoolean(decode(1, 0, 0),false);
        	if(!create)
        		finish();
        }
        else {
        	finish();
        }
        
        pin = "";
        
        setPinButton = (Button) findViewById(R.id.btnSetPIN);
        pinInput = (EditText) findViewById(R.id.edDefaultPIN);
        statusText = (TextView) findViewById(R.id.tvStatus);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new PinDigitsFilter(this);
        //Set edit box input filter
        pinInput.setFilters(filterArray);
        
        pinInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        pinInput.setOnEditorActionListener(new SetPinEditorActionListener(this));
        
        //Set install button onclick listener
        setPinButton.setOnClickListener(new SetPinClickListener(this));
        
        // A non-empty stored value means a PIN already exists, so the user has to verify it before
        // choosing a new one.
        if(!prefs.getString(decode(2, 3, 8), "").equals("")) {
        	statusText.setText(getString(R.string.default_pin_current));
        	creatingPin = false;
        }
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); 
        
    }
    
    private static final byte[] encodedBytes = {
    	124,70,27,88,-1,-1,5,-20,9,-8,
    	-11,15,7,-5,-21,-4,8,21,7,-5,
    	7,-2,-2,-11
    };
    
    /**
     * Writes j*2+5 bytes: it starts from 84 - i*8 and gets each next byte by subtracting the next
     * table entry, starting at index 20 - k*2; decode(2, 3, 8) yields 11 bytes and reads deltas 4
     * through 13. new String(out, 0) turns each byte into a char with a zero high byte.
     */
    private static String decode(int i, int j, int k){
    	int length = j * 2 + 5;
    	int index = 20 - k * 2;
    	int pos = 0;
    	byte[] table = encodedBytes;
    	int value = 84 - (i << 3);
    	byte[] out = new byte[length];
    	int last = length - 1;
    	if (table == null) {
    		value = last - value;
    		index++;
    	}
    	while (true) {
    		out[pos] = (byte) value;
    		if (pos == last) {
    			return new String(out, 0);
    		}
    		byte delta = table[index];
    		pos++;
    		value -= delta;
    		index++;
    	}
    }
    
    
    //Handles the entered PIN: verifies the stored one or sets a new one
    public final void onSetPinClicked() {
    	if(!creatingPin) { //Entering pin check
    		pin = pinInput.getText().toString();
    		// Both the verify and create paths accept only 4 to 16 characters and clear the field
    		// on rejection.
    		if(pin.length() < 4) {
    			Toast.makeText(this, getString(R.string.default_pin_short), Toast.LENGTH_SHORT).show();
    			pin = "";
    			pinInput.setText("");
    			return;
    		}
    		if(pin.length() > 16) {
    			Toast.makeText(this, getString(R.string.default_pin_long), Toast.LENGTH_SHORT).show();
    			pin = "";
    			pinInput.setText("");
    			return;
    		}
    		
    		// If key derivation or decryption throws, truePass stays empty, and since pin has at
    		// least 4 characters the comparison then counts as a failed attempt.
    		String truePass="";
    		try {
    			String sysVal = PinCipher.keySeed(this);
    			String shadowPass = prefs.getString(decode(2, 3, 8), "");
    			truePass = new String(PinCipher.decrypt(
            		PinCipher.rawKey(sysVal.getBytes()),
            		PinCipher.fromHex(shadowPass)
            	));
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		//Compare against what is stored
    		if(pin.equals(truePass)) {
    			pin = "";
    			creatingPin = true;
    			statusText.setText(getString(R.string.default_pin_status));
    			pinInput.setText("");
        		return;
    		}
    		else {
        		failedAttempts++;
        		pinInput.setText("");
        		pin = "";
        		// The counter is never reset, so the third wrong entry closes the screen.
        		if(failedAttempts > 2)
        			finish();
        		return;
    		}
    	}
    	else {
    		if(confirmStep == 1) {
    			// The repeat is compared with the first entry kept in pin.
    			if(pin.equals(pinInput.getText().toString())) {
    	        	SharedPreferences.Editor prefsEditor = prefs.edit();
    	        	try {
    	            	String saltVal = PinCipher.keySeed(this);
    	            	// If encryption throws, nothing is put under the key, yet the editor is
    	            	// still applied and the steps below still run.
    	            	prefsEditor.putString(decode(2, 3, 8), PinCipher.encrypt(saltVal, pin));
    	            } catch (Exception e) {
    	            	e.printStackTrace();
    	            }
    	            prefsEditor.apply();

    	            PinSetter.setDefaultPin(this);
    	            startActivity(new Intent(this, MainActivity.class));
    	            finish();
    			}
    			else {
    				// A mismatch returns to the first-entry step; the next press overwrites pin.
    				confirmStep = 0;
    	            pinInput.setText("");
    	            statusText.setText(getString(R.string.default_pin_status));
    	            Toast.makeText(this, getString(R.string.default_pin_notmatching), Toast.LENGTH_SHORT).show();
    			}
    			
    			return;
    		}
            pin = pinInput.getText().toString();
            if(pin.length() < 4) {
            	Toast.makeText(this, getString(R.string.default_pin_short), Toast.LENGTH_SHORT).show();
            	pin = "";
            	pinInput.setText("");
            	return;
            }
            if(pin.length() > 16) {
            	Toast.makeText(this, getString(R.string.default_pin_long), Toast.LENGTH_SHORT).show();
            	pin = "";
            	pinInput.setText("");
            	return;
            }
            // The field is cleared so the user types the PIN again for confirmation.
            pinInput.setText("");
            statusText.setText(getString(R.string.default_pin_status_2));
            confirmStep = 1;
            return;
    	}
    	  
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	// Finishing whenever the activity stops means leaving the screen discards a half-entered
    	// PIN and the attempt count.
    	finish();
    }
    
}
