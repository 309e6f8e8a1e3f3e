package android.support.v4.app;

import android.content.DialogInterface;

final class AssetDialogOkListener implements DialogInterface.OnClickListener {
	/**
	 * Cancelling the dialog closes it.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Simply dismiss the dialog
		dialog.cancel();
	}

}
