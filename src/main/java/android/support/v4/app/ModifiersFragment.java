/*
 * Preference screen for PIN modifiers. It inflates pref_modifiers, looks up its preferences under
 * keys that decode builds at runtime, and attaches a listener class from this package to each one.
 * The editor switch is enabled only when two stored strings pass KeyVerifier.verify. onResume
 * reads four stored booleans and sets each switch from them, so changes made elsewhere show when
 * the screen returns. onCreate and onResume use the same decode calls, so each preference key
 * matches the key its value is read from; changing one call means changing its twin.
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

public final class ModifiersFragment extends PreferenceFragment {
    
    private Preference modifiersPref;
    /**
     * Package-private because OffsetClickListener reads and toggles this switch directly.
     */
    SwitchPreference editorPref;
    private SwitchPreference doublePref;
    SwitchPreference mirrorPref;
    SwitchPreference reversePref;
    
    private String fileKey = decode(cipherBytes[8], 27 & mask, cipherBytes[3]);
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_modifiers);
        
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        
        // A plain Preference, not a switch, because it only reacts to clicks.
        modifiersPref = findPreference(decode(-cipherBytes[27], -cipherBytes[27] - 1, (-cipherBytes[27] - 1) | 057));
        
        // The cast throws ClassCastException if the XML declares this key as a different
        // preference type.
        editorPref = (SwitchPreference)findPreference(decode(-cipherBytes[27], cipherBytes[15], (cipherBytes[15]) | 056));
        
        doublePref = (SwitchPreference)findPreference(decode(-cipherBytes[27], cipherBytes[15], cipherBytes[27] + 1));
        
        mirrorPref = (SwitchPreference)findPreference(decode(-cipherBytes[27], cipherBytes[15], 35));
        
        reversePref = (SwitchPreference)findPreference(decode(cipherBytes[27] + 1, cipherBytes[15], cipherBytes[6]));
        
        String key1 = sharedPrefs.getString(decode(-cipherBytes[25], cipherBytes[31], cipherBytes[48]), null);
        String key2 = sharedPrefs.getString(decode(-cipherBytes[25], -cipherBytes[25] << 1, (-cipherBytes[25] << 1) | 041), null);
        // Both strings must be stored; if either is missing, the editor switch keeps the enabled
        // state set in the XML.
        if (key1 != null && key2 != null) {
            // English locale keeps lowercasing independent of the device language, for example
            // Turkish dotted and dotless i.
            boolean match = KeyVerifier.verify(key2.trim(), key1.toLowerCase(Locale.ENGLISH).trim(), getActivity());
            if (match) {
                editorPref.setEnabled(true);
            }
        }
        
        modifiersPref.setOnPreferenceClickListener(new ExportModifiersListener(this));
        
        // The editor switch uses a click listener, not a change listener, because tapping it opens
        // another activity.
        editorPref.setOnPreferenceClickListener(new OffsetClickListener(this));
        
        mirrorPref.setOnPreferenceChangeListener(new MirrorChangeListener(this));
        
        reversePref.setOnPreferenceChangeListener(new ReverseChangeListener(this));
        
    }
    
    @Override
    public final void onResume() {
        
        super.onResume();
        
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        
        // A missing key reads as false, so a fresh install shows every switch off.
        if(sharedPrefs.getBoolean(decode(-cipherBytes[27], cipherBytes[15], (cipherBytes[15]) | 056), false)) {
            editorPref.setChecked(true);
        } else {
            editorPref.setChecked(false);
        }
        
        if(sharedPrefs.getBoolean(decode(-cipherBytes[27], cipherBytes[15], cipherBytes[27] + 1), false)) {
            doublePref.setChecked(true);
        } else {
            doublePref.setChecked(false);
        }
        
        if(sharedPrefs.getBoolean(decode(-cipherBytes[27], cipherBytes[15], 35), false)) {
            mirrorPref.setChecked(true);
        } else {
            mirrorPref.setChecked(false);
        }
        
        if(sharedPrefs.getBoolean(decode(cipherBytes[27] + 1, cipherBytes[15], cipherBytes[6]), false)) {
            reversePref.setChecked(true);
        } else {
            reversePref.setChecked(false);
        }
    }
    
    /**
     * Signed step values that decode adds up one after another. The offsets passed to decode are
     * themselves built from entries of this table, so changing one byte can alter several keys.
     */
    private static final byte[] cipherBytes = {
            
        0x5f, -0x67, 0x7b, 0x13, 0x06, -0x0c, 0x0d, -0x0f,    // 5f, 99, 7b, 13, 06, F4, 0d, F1
        0x07, 0x19, -0x0e, -0x07, 0x02, 0x0f, -0x0c, 0x11,    // 07, 19, F2, F9, 02, 0f, F4, 11
        -0x03, -0x02, -0x04, 0x0b, 0x14, -0x04, 0x13, -0x10,  // FD, FE, FC, 0b, 14, FC, 13, F0
        0x04, -0x09, 0x07, -0x01, 0x05, -0x02, 0x0f, 0x03,    // 04, F7, 07, FF, 05, FE, 0f, 03
        
        0x06, -0x0c, 0x0d, -0x0f, 0x07, 0x19, -0x10, -0x02,   // 06, F4, 0d, F1, 07, 19, F0, FE
        0x0b, 0x02, -0x01, 0x05, 0x0a,  -0x0a, 0x0a, 0x05,    // 0b, 02, FF, 05, 0a, F6, 0a, 05
        0x17, 0x06, -0x06, -0x13, -0x05, 0x07, 0x06, -0x0c,   // 17, 06, FA, ED, FB, 07, 06, F4,
        0x0d, -0x0f, 0x07, 0x19, -0x0b, -0x0b, 0x13, -0x0f,   // 0d, F1, 07, 19, F5, F5, 13, F1,
        
        0x0f, 0x03, -0x0c, 0x06, -0x0c, 0x0d, -0x0f, 0x07,    // 0f, 03, F4, 06, F4, 0d, F1, 07,
        0x19, -0x19, 0x0d, 0x08, -0x11, 0x0c, -0x05           // 19, E7, 0d, 08, EF, 0c, FB,
    
    };
    private static int mask = 0366;
    
    /**
     * Builds a string of 14 - start chars. The first byte is shift + 66, and each following byte
     * adds cipherBytes[k] - 2 to the one before, with k starting at 67 - colArc4 and rising by
     * one. For example, if the steps read were 3 and 5, the bytes would be 66, 67 and 70. start
     * must be at most 13, or the first store into holding fails.
     */
    private static String decode(int start, int shift, int colArc4) {
        
        int arrLength = (14 - start);
        byte[] holding = new byte[arrLength];
        int i = 0;
        int j = shift + 66;
        int k = 67 - colArc4;
        
        if (cipherBytes == null) {
            j = j + arrLength - 2;
            k++;
        }
        
        for(;;) {
            
            // The cast keeps the low 8 bits, so a running value outside 0 to 255 wraps around.
            holding[i++] = (byte)j;
            if( i == arrLength ){
                break;
            }
            
            // Runs one time fewer than the length, so it reads table entries from 67 - colArc4
            // through 67 - colArc4 + arrLength - 2.
            j = j + cipherBytes[k++] - 2;
            
        }
        // With hibyte 0, this String constructor maps each byte to the char with its unsigned
        // value.
        return new String(holding, 0);
        
    }
    
}
