package android.support.v4.app;

import android.view.View;

import com.elmedex.dynamicpin.ui.Splash;

public final class SubmitClickListener implements View.OnClickListener {
    
    private Splash splash;
    
    public SubmitClickListener(Splash splash) {
        this.splash = splash;
    }
    
    @Override
    public final void onClick(View v) {
        
        // The button path into the same checkPin used by the keyboard action.
        splash.checkPin();
        
    }
    
}
