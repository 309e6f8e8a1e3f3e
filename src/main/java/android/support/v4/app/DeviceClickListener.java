package android.support.v4.app;

import android.view.View;
import android.widget.AdapterView;

final class DeviceClickListener implements AdapterView.OnItemClickListener {

    private TrustedDevicesActivity service;

    DeviceClickListener(TrustedDevicesActivity service) {
        this.service = service;
    }

    /**
     * Clicks are ignored. Position 0 is the header, so devices start at position 1.
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        
    }
    
}
