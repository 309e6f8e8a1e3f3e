/*
 * Item-click listener that TrustedDevicesActivity sets on its device list; it keeps a reference to
 * that activity.
 */
package android.support.v4.app;

import android.view.View;
import android.widget.AdapterView;

final class DeviceClickListener implements AdapterView.OnItemClickListener {

    private TrustedDevicesActivity activity;

    DeviceClickListener(TrustedDevicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        
    }
    
}
