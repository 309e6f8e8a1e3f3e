/*
 * Editor-action handler that runs Splash.checkPin for any action, whatever the action id or key
 * event. Returning false leaves the framework's default handling in place.
 */
package android.support.v4.app;

import android.view.KeyEvent;
import android.widget.TextView;

import com.elmedex.dynamicpin.ui.Splash;

public final class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    
    private Splash splash;
    
    public SubmitEditorActionListener(Splash splash) {
        this.splash = splash;
    }
    
    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        
        splash.checkPin();
        return false;
    }

}
