package android.support.v4.app;

import android.content.DialogInterface;

public final class MessageOkListener implements DialogInterface.OnClickListener {
   
    /**
     * Cancelling the dialog closes it.
     */
    @Override
    // The click listener for ok in the dialog 
    public void onClick(DialogInterface dialog, int which) {
        // Simply dismiss the dialog
        dialog.cancel();
    }
}
