package com.elmedex.dynamicpin.receivers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ConnectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() == null)
			return;
		Bundle extras = intent.getExtras();
		if (extras.containsKey(BluetoothDevice.EXTRA_DEVICE)) {
			if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
				
			} else if (intent.getAction().equals(
					BluetoothDevice.ACTION_ACL_DISCONNECTED)) {

			}
		}
	}

}
