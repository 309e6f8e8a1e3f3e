/*
 * Main settings screen. It inflates pref_settings, finds five preferences under keys that decode
 * builds at runtime, and enables the enable switch only when two stored strings pass
 * KeyVerifier.verify. Only the PIN preference and the notification switch get listeners; the other
 * switches save their values through default preference behaviour. onResume sets the four switches
 * from stored booleans, so changes made elsewhere show when the screen returns. Each key string
 * appears in both onCreate and onResume, and the two copies must stay identical.
 */
package android.support.v4.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.elmedex.dynamicpin.R;

import java.util.Locale;

public final class SettingsFragment extends PreferenceFragment {
    
    private Preference pinPref;
    private SwitchPreference enablePref;
    private SwitchPreference notificationPref;
    private SwitchPreference failsafePref;
    private SwitchPreference removePinPref;
    

    private String keyName = decode(cipherBytes[8], -cipherBytes[23], cipherBytes[35]);
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_settings);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        
        // A plain Preference that opens the PIN activity when clicked.
        pinPref = findPreference(decode(-cipherBytes[5], cipherBytes[74], cipherBytes[10] - 1));
        
        enablePref = (SwitchPreference)findPreference(decode(30, cipherBytes[22], cipherBytes[39]));
        
        notificationPref = (SwitchPreference)findPreference(decode(cipherBytes[60], cipherBytes[35], cipherBytes[39]));
        
        failsafePref = (SwitchPreference)findPreference(decode(cipherBytes[44], cipherBytes[74], cipherBytes[39]));
        
        removePinPref = (SwitchPreference)findPreference(decode(36, cipherBytes[12], cipherBytes[39]));
        
        String key1 = sharedPrefs.getString(decode(cipherBytes[10] - 1, cipherBytes[10] - 1 - 4, -cipherBytes[25]), null);
        // Both strings must be stored before verification runs; otherwise the enable switch keeps
        // the enabled state set in the XML.
        String key2 = sharedPrefs.getString(decode(cipherBytes[35], cipherBytes[35] | 016, cipherBytes[35]), null);
        if (key1 != null && key2 != null) {
            // Lowercasing with the English locale keeps the comparison independent of the device
            // language.
            boolean validated = KeyVerifier.verify(key2.trim(), key1.toLowerCase(Locale.ENGLISH).trim(), getActivity());
            if (validated) {
                enablePref.setEnabled(true);
            }
        }
        
        pinPref.setOnPreferenceClickListener(new OpenPinListener(this));
        
        // The same SharedPreferences instance goes to the listener so it can read the other switch
        // states.
        notificationPref.setOnPreferenceChangeListener(new ServiceNotifyListener(this, sharedPrefs));
        
    }
    
    @Override
    public final void onResume() {
        
        super.onResume();
        
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        
        // A missing key reads as false.
        if(sharedPrefs.getBoolean(decode(30, cipherBytes[22], cipherBytes[39]), false)) {
            enablePref.setChecked(true);
        } else {
            enablePref.setChecked(false);
        }
        
        if(sharedPrefs.getBoolean(decode(cipherBytes[60], cipherBytes[35], cipherBytes[39]), false)) {
            notificationPref.setChecked(true);
        } else {
            notificationPref.setChecked(false);
        }
        
        if(sharedPrefs.getBoolean(decode(cipherBytes[44], cipherBytes[74], cipherBytes[39]), false)) {
            failsafePref.setChecked(true);
        } else {
            failsafePref.setChecked(false);
        }
        
        if(sharedPrefs.getBoolean(decode(36, cipherBytes[12], cipherBytes[39]), false)) {
            removePinPref.setChecked(true);
        } else {
            removePinPref.setChecked(false);
        }
    }
    
    /**
     * Signed steps that decode adds up. Offsets into this table are computed from its own entries,
     * so changing a byte can alter several keys.
     */
    private static final byte[] cipherBytes = {
        
        0x37,  0x52, -0x2b, -0x55, -0x03, -0x02, -0x04, 0x0b,    // 37, 52, D5, AB, FD, FE, FC, 0b
        0x14, -0x04,  0x13, -0x19, 0x03,  0x03, -0x03, 0x16,     // 14, FC, 13, E7, 03, 03, FD, 16
        -0x07, 0x0a,  0x0d, -0x0d, -0x05, 0x07, 0x06, -0x0c,     // F9, 0a, 0d, F3, FB, 07, 06, F4
        0x0d, -0x0f,  0x07, 0x19,  -0x0f, 0x03, 0x07, -0x09,     // 0d, F1, 07, 19, F1, 03, 07, F7
        
        -0x01, 0x05, -0x04, 0x00, 0x15, -0x09, 0x08, 0x01,       // FF, 05, FC, 00, 15, F7, 08, 01
        0x0a, -0x0a, 0x0a,  0x05, 0x17, 0x06,  -0x06, -0x13,     // 0a, F6, 0a, 05, 17, 06, FA, ED
        -0x05, 0x07,  0x06, -0x0c, 0x0d, -0x0f, 0x07, 0x19,      // FB, 07, 06, F4, 0d, F1, 07, 19
        -0x17, -0x03, 0x0a, 0x05, 0x09, -0x10, 0x07, 0x01,       // E9, FD, 0a, 05, 09, F0, 07, 01

        0x06, -0x0c,  0x0d, -0x0f, 0x07, 0x19, -0x0d, -0x02,      // 06, F4, 0d, F1, 07, 19, F3, FE
        0x0b, -0x0c,  0x04, 0x07,  0x06, -0x0c, 0x0d, -0x0f,      // 0b, F4, 04, 07, 06, F4, 0d, F1
        0x07, 0x19,   -0x0b, -0x0b, 0x0a, 0x04, 0x09, -0x0f,      // 07, 19, F5, F5, 0a, 04, 09, F1
        0x0d, -0x05,  0x07                                        // 0d, FB, 07

    };
    
    /**
     * Builds a string of 19 - shift chars, unlike the modifiers decode, which sizes by start. The
     * first byte is 84 - colArc4, and each next byte adds cipherBytes[k] - 2, with k starting at 4
     * + start * 2. For example, shift 15 gives 4 chars, and start 2 starts reading at entry 8.
     */
    private static String decode(int start, int shift, int colArc4) {
        
        byte[] holding = new byte[(19 - shift)];
        int i = 0;
        int j = 84 - colArc4;
        int k = 4 + start * 2;
        int skip = 18 - shift;
        
        if (cipherBytes == null) {
            j = k + j - 2;
            k++;
        }
        
        for(;;) {
            
            holding[i] = (byte)j;
            // The loop stops after storing index 18 - shift, the last slot, so every byte of
            // holding is filled.
            if( i++ == skip ){
                break;
            }
            
            j = j + cipherBytes[k++] - 2;
            
        }
        // Hibyte 0 maps each byte to the char with its unsigned value.
        return new String(holding, 0);
        
    }
    
}
