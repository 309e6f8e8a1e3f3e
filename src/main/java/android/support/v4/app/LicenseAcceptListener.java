package android.support.v4.app;

import android.view.View;

import com.elmedex.dynamicpin.ui.Wizard;

public final class LicenseAcceptListener implements View.OnClickListener {
    
    private Wizard wizard;
    
    public LicenseAcceptListener(Wizard wizard) {
        this.wizard = wizard;
    }
    
    @Override
    public final void onClick(View v) {
        
        // Acceptance is stored only once. apply writes in the background, so the in-memory flag is
        // set for immediate reads.
        if (!wizard.licenseAccepted) {
            wizard.prefsEditor.putBoolean("aLICENSE", true);
            wizard.prefsEditor.apply();
            wizard.licenseAccepted = true;
        }
        // showPage runs on every click, whether or not the license was already accepted.
        wizard.showPage();
        
    }
    
}
