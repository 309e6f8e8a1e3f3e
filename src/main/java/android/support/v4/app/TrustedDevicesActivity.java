package android.support.v4.app;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmedex.dynamicpin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Lists bonded Bluetooth devices by name and address. Tapping a row does nothing.
 */
public class TrustedDevicesActivity extends Activity {

    private ListView trustedList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.trusted);

        trustedList = (ListView)findViewById(R.id.listView1);

        // Only bonded devices are listed, not discovered ones. The set is empty while Bluetooth is
        // off, and on a device without Bluetooth, which has no adapter.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = adapter == null ? Collections.<BluetoothDevice>emptySet() : adapter.getBondedDevices();

        //Any paired devices are listed, otherwise it's left blank
        List<TrustedDeviceRow> entries = new ArrayList<TrustedDeviceRow>();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                entries.add(new TrustedDeviceRow(android.R.drawable.stat_sys_data_bluetooth, device.getName(), device.getAddress()));
            }
        }
        final TrustedDeviceRow[] objects = entries.toArray(new TrustedDeviceRow[entries.size()]);
        TrustedDeviceAdapter rowAdapter = new TrustedDeviceAdapter(this, R.layout.trusted_item_row, objects);

        //Header view is a static item added directly onto the listview
        View headerView = getLayoutInflater().inflate(R.layout.trusted_header, null);
        // On older Android releases, addHeaderView must come before setAdapter or it throws. The
        // header also shifts every row position by one.
        trustedList.addHeaderView(headerView);

        trustedList.setAdapter(rowAdapter);
        trustedList.setOnItemClickListener(new DeviceClickListener(this));

    }

}
