/*
 * Keeps a list of scanned Bluetooth devices, one row per address, with each device's latest signal
 * strength, and renders it as list rows. addDevice and clear change two parallel lists and then
 * notify the list view, which calls getCount and getView to redraw; getView reads
 * currentDeviceAddress to show or hide each row's marker.
 */
package com.oblevex.vivobike.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblevex.vivobike.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bikes found by LFBluetootService's scan, one row each; the row of currentDeviceAddress is
 * marked as the connected bike.
 */
public class BleDevicesAdapter extends BaseAdapter {

	/**
	 * Compared by exact string equality with each device's address in getView, so null matches no
	 * row. Assigning it does not notify the list, so rows change only on the next redraw.
	 */
	public String currentDeviceAddress;

	/**
	 * devices and rssis are parallel: index i of rssis is the latest reading of index i of
	 * devices, so they are always added to or cleared together.
	 */
	private final List<BluetoothDevice> devices = new ArrayList<>();
	private final List<Integer> rssis = new ArrayList<>();

	public void clear() {
		devices.clear();
		rssis.clear();
		notifyDataSetChanged();
	}

	/**
	 * A bike already listed keeps its row and gets the new signal strength.
	 */
	public void addDevice(BluetoothDevice device, int rssi, String scanHex) {
		for (int i = 0; i < devices.size(); i++) {
			if (devices.get(i).getAddress().equals(device.getAddress())) {
				rssis.set(i, rssi);
				notifyDataSetChanged();
				return;
			}
		}
		devices.add(device);
		rssis.add(rssi);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public BluetoothDevice getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; every text and the marker's visibility are set again
		// below, so no values carry over from another device.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble_device, parent, false);
		}
		BluetoothDevice device = devices.get(position);
		// getName can be null for a device that has not reported a name, so the row's title falls
		// back to the address.
		String name = device.getName();
		((TextView) convertView.findViewById(R.id.device_name)).setText(name != null ? name : device.getAddress());
		((TextView) convertView.findViewById(R.id.device_address)).setText(device.getAddress());
		((TextView) convertView.findViewById(R.id.device_rssi)).setText(rssis.get(position) + " dBm");
		convertView.findViewById(R.id.device_current).setVisibility(
				device.getAddress().equals(currentDeviceAddress) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
