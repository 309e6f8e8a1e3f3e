package android.support.v4.app;

import android.app.Activity;
import android.app.AlertDialog;

import com.elmedex.dynamicpin.R;

import java.io.IOException;
import java.io.InputStream;

/* Displays the supplied asset in a dialog */
public final class AssetDialog {
	public static void showAssetDialog(Activity activity, String resource) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		try 
		{
			// If the asset cannot be opened, the error is printed and the dialog still opens with
			// no message, only the okay button.
			InputStream dialogTextStream = activity.getResources().getAssets().open(resource);
			String dialogText = Streams.readStream(dialogTextStream);
			builder.setMessage(dialogText);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//okay button
		builder.setPositiveButton(R.string.okay, 
				new AssetDialogOkListener());
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
