/*
 * Exercises two separate paths. The first is the trusted-devices screen, opened from the main
 * screen's TRUSTED_DEVICES entry, which lists the adapter's bonded devices under a header row. The
 * second is the request signature base built by SignatureBaseBuilder from a SignatureRequest and
 * SignatureParameters. The Bluetooth test configures the shadow adapter before the screen is
 * built, because the list is read when the activity is set up.
 */
package com.elmedex.dynamicpin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.app.SignatureBaseBuilder;
import android.support.v4.app.SignatureException;
import android.support.v4.app.SignatureParameters;
import android.support.v4.app.SignatureRequest;
import android.support.v4.app.TrustedDevicesActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.dynamicpin.ui.MainActivity;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TrustedAndSignatureTest extends DeviceSetup {

	/**
	 * Only the device and its name are created here; bonding comes from setBondedDevices on the
	 * adapter shadow.
	 */
	private BluetoothDevice paired(BluetoothAdapter adapter, String address, String name) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		return device;
	}

	@Test
	public void trustedDevicesListsThePairedDevicesUnderAHeader() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// A LinkedHashSet keeps insertion order, so the list rows follow the order the devices
		// were added.
		Set<BluetoothDevice> devices = new LinkedHashSet<BluetoothDevice>();
		devices.add(paired(adapter, "00:11:22:33:44:55", "Pebble 1A2B"));
		devices.add(paired(adapter, "66:77:88:99:AA:BB", "Car"));
		shadowOf(adapter).setBondedDevices(devices);

		click(Robolectric.buildActivity(MainActivity.class).setup().get(), "TRUSTED_DEVICES");
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(TrustedDevicesActivity.class.getName(), open.getComponent().getClassName());
		ListView list = Robolectric.buildActivity(TrustedDevicesActivity.class, open).setup().get().findViewById(R.id.listView1);
		// Three rows: the trusted_header row at position 0 and one row per bonded device.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(app.getString(R.string.trusted_header), ((TextView) list.getAdapter().getView(0, null, list)).getText());
		// Row 2 is the second device added, with its name as the title and its address as the
		// description.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Car", ((TextView) row.findViewById(R.id.txtTitle)).getText());
		assertEquals("66:77:88:99:AA:BB", ((TextView) row.findViewById(R.id.txtDesc)).getText());

		// When Bluetooth is reported as unsupported, a freshly built screen shows only the header
		// row.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		list = Robolectric.buildActivity(TrustedDevicesActivity.class, open).setup().get().findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void signatureBaseOfARequestWithAQueryADefaultPortAndASkippedKeyFirst() {
		SignatureParameters parameters = new SignatureParameters();
		// oauth_signature is left out of the base, and size appears only once although it is given
		// both in the query and as a parameter.
		parameters.put("oauth_signature", "ignored");
		parameters.put("size", "original");
		parameters.put("tag", "a b");
		parameters.put("userId", "42");
		parameters.put("user[name]", "Zoë Ann");
		SignatureBaseBuilder parser = new SignatureBaseBuilder(
				new SignatureRequest(new HttpGet("HTTP://Photos.Example.net:80/photos?size=original")), parameters);
		// The method is upper-case, and the URL has its scheme and host lower-cased and the
		// default port 80 dropped. Parameters are sorted by encoded key, so user%5Bname%5D
		// precedes userId because '%' sorts before 'I'. Values are encoded twice: "a b" becomes
		// a%20b and then a%2520b, and ë becomes UTF-8 %C3%AB and then %25C3%25AB.
		assertEquals("GET&http%3A%2F%2Fphotos.example.net%2Fphotos&size%3Doriginal%26tag%3Da%2520b%26user%255Bname%255D%3DZo%25C3%25AB%2520Ann%26userId%3D42", parser.buildSignatureBase());
	}

	@Test(expected = SignatureException.class)
	public void requestWithoutASchemeIsWrapped() {
		// A request URL with no scheme makes buildSignatureBase throw SignatureException.
		new SignatureBaseBuilder(new SignatureRequest(new HttpPost("/photos")), new SignatureParameters()).buildSignatureBase();
	}
}
