/*
 * Extends the platform GATT callback and only logs connection parameter changes; every other
 * callback keeps the base class behaviour.
 */
package com.oblevex.vivobike.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.util.Log;

/**
 * The GATT callback of LFBluetootService. Besides the public callbacks it declares
 * onConnectionUpdated, which Android calls (as a hidden callback) when the bike and the phone
 * agree on new connection parameters.
 */
public class BluetoothGattExecutor extends BluetoothGattCallback {

	private static final String TAG = BluetoothGattExecutor.class.getSimpleName();

	/**
	 * Nothing is changed on the gatt; the five values are only written to the debug log under this
	 * class's simple name.
	 */
	public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status) {
		Log.d(TAG, "onConnectionUpdated interval=" + interval + " latency=" + latency
				+ " timeout=" + timeout + " status=" + status);
	}
}
