/*
 * Click handler that enables the wizard's Next button exactly while the agreement checkbox is
 * checked, reading the box's state after each click.
 */
package android.support.v4.app;

import android.view.View;

import com.elmedex.dynamicpin.ui.Wizard;

public final class LicenseCheckListener implements View.OnClickListener {
    
    private Wizard wizard;
    
    public LicenseCheckListener(Wizard wizard) {
        this.wizard = wizard;
    }
    
    @Override
    public final void onClick(View v) {
        
        if (wizard.agreeCheck.isChecked()) {
            wizard.nextButton.setEnabled(true);
        } else {
            wizard.nextButton.setEnabled(false);
        }
        
    }
    
}
