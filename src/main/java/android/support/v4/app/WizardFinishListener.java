/*
 * Finish-button handler for the wizard. If the license was accepted, it starts Splash before
 * closing the wizard; otherwise it only closes the wizard.
 */
package android.support.v4.app;

import android.content.Intent;
import android.view.View;

import com.elmedex.dynamicpin.ui.Splash;
import com.elmedex.dynamicpin.ui.Wizard;

public final class WizardFinishListener implements View.OnClickListener {
    
    private Wizard wizard;
    
    public WizardFinishListener(Wizard wizard) {
        this.wizard = wizard;
    }
    
    @Override
    public final void onClick(View v) {
        
        if (!wizard.licenseAccepted) {
            wizard.finish();
        } else {
            Intent goHome = new Intent(wizard, Splash.class);
            wizard.startActivity(goHome);
            wizard.finish();
        }
        
    }
    
}
