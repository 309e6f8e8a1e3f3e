/*
 * InputFilter that accepts an edit only when every inserted character is one of the ASCII digits 0
 * to 9.
 */
package android.support.v4.app;

import android.text.InputFilter;
import android.text.Spanned;

import com.elmedex.dynamicpin.ui.Splash;

/**
 * Digits Only InputFilter
 * 
 * Rejects any input that contains a non-numeric character.
 * 
 */

public final class DigitsOnlyFilter implements InputFilter {
    
    private Splash splash;
    
    public DigitsOnlyFilter(Splash splash) {
        this.splash = splash;
    }
    
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
        
        // Deletions arrive with end equal to start and pass through unchanged.
        if (end > start) {
            final char[] allowed = {'0','1','2','3','4','5','6','7','8','9'};
            for (; start < end; start++) {
                if (!new String(allowed).contains(String.valueOf(source.charAt(start)))) {
                    // An empty result drops the whole inserted range, so pasting "12a" inserts
                    // nothing rather than "12".
                    return "";
                }
            }
            // Null tells the framework to keep the source text as typed.
            return null;
        }
        return null;
    }

}
