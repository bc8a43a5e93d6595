/*
 * Scans for Bluetooth LE bikes, connects over GATT and runs a password handshake before treating a
 * link as connected, reporting each change to the UI as a broadcast Intent. mLeScanCallback
 * connects only to devices that advertise the vivo service and have a stored password. The
 * executor callbacks then find the vivo characteristics, enable notifications, send "CODE=" plus
 * the password and handle the CODE_OK or CODE_NG reply. Scanner, CheckDevice and
 * check_is_disconnect are background threads that share the service's fields. initialize() must
 * run first, because it creates the adapter, the lists and those threads.
 */
package com.oblevex.vivobike.bluetooth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import com.oblevex.vivobike.R;
import com.oblevex.vivobike.ui.NewMainActivity;
import com.oblevex.vivobike.util.Constants;
import com.oblevex.vivobike.util.MyApplication;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class LFBluetootService extends Service {

	private final static String TAG = LFBluetootService.class.getSimpleName() + "LFTest";
	/**
	 * Descriptor written with ENABLE_NOTIFICATION_VALUE in onServicesDiscovered so that the read
	 * characteristic starts sending notifications.
	 */
	public static final UUID CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Returns the instance stored by initialize(); it is null until an instance has been
	 * initialised, so callers outside the service must check for null.
	 */
	public static LFBluetootService getInstent(){
		return mbleService;
	}



	public static final UUID deviceService = UUID.fromString("1d197f10-ea15-11e8-9f32-0002a5d5c51b");
	public static final UUID writeUUID = UUID
			.fromString("1d197f11-ea15-11e8-9f32-0002a5d5c51b");
	public static final UUID readUUID = UUID
			.fromString("1d197f14-ea15-11e8-9f32-0002a5d5c51b");

	public static final UUID deviceService_R = UUID.fromString("331023c0-fdcb-11e8-8eb2-0002a5d5c51b");
	public static final UUID writeUUID_R = UUID
			.fromString("331023c1-fdcb-11e8-8eb2-0002a5d5c51b");
	public static final UUID readUUID_R = UUID
			.fromString("331023c4-fdcb-11e8-8eb2-0002a5d5c51b");


	public static final UUID deviceService_M = UUID.fromString("d75dab10-612e-11eb-ae93-0002a5d5c51b");
	public static final UUID writeUUID_M = UUID
			.fromString("d75dab11-612e-11eb-ae93-0002a5d5c51b");
	public static final UUID readUUID_M = UUID
			.fromString("d75dab14-612e-11eb-ae93-0002a5d5c51b");

	public static final UUID deviceService_Me = UUID.fromString("5f8fbbc0-b209-11e9-a2a3-0002a5d5c51b");
	public static final UUID writeUUID_Me = UUID
			.fromString("5f8fbbc1-b209-11e9-a2a3-0002a5d5c51b");
	public static final UUID readUUID_Me = UUID
			.fromString("5f8fbbc4-b209-11e9-a2a3-0002a5d5c51b");

	/**
	 * The scan filter in mLeScanCallback and the characteristic search in onServicesDiscovered
	 * both match against this set of UUIDs.
	 */
	public static final UUID deviceService_vivo = UUID.fromString("1d508680-ffe6-11eb-9a03-0002a5d5c51b");
	public static final UUID writeUUID_vivo = UUID
			.fromString("1d508681-ffe6-11eb-9a03-0002a5d5c51b");
	public static final UUID readUUID_vivo = UUID
			.fromString("1d508684-ffe6-11eb-9a03-0002a5d5c51b");


	/**
	 * Both are reset to null at the start of each successful discovery and set when the vivo
	 * characteristics are found; sendData writes nothing while writeCharacteristic is null.
	 */
	private BluetoothGattCharacteristic writeCharacteristic = null;
	private BluetoothGattCharacteristic readCharacteristic = null;

	public static final int STATE_CONNECTED 		 = 2;
	private static final int STATE_CONNECTING 		 = 1;
	private static final int STATE_DISCONNECTED 	 = 0;
	/**
	 * Moves to CONNECTING in onLeScan or connect(), and to CONNECTED only when the device answers
	 * CODE_OK. It returns to DISCONNECTED on a GATT disconnect or when check_is_disconnect sees
	 * two seconds without notifications.
	 */
	public int connectionState = STATE_DISCONNECTED;

	/**
	 * Counts CODE_NG replies on the current connection; CODE_OK resets it, and reaching 3 deletes
	 * the stored password and disconnects.
	 */
	private int faultPasswordOfTimes = 0;
	private static LFBluetootService mbleService = null;
	/**
	 * True from service discovery until the first CODE_OK, so the password is saved only once per
	 * connection.
	 */
	private boolean isFirstReceiveCODE_OK = false;
	private boolean isScanning = false;
	private String carType;

	private final static boolean D = true;
	/**
	 * Scanner ticks every 100 ms, so 1800 ticks is about 180 seconds of scanning; writing STOPTIME
	 * into scanTime makes the scan stop on the next tick.
	 */
	private static final int STOPTIME = 1800;

	/**
	 * Shared with the Scanner thread. Setting it to 0 restarts scanning once it climbs past 2,
	 * about 300 ms later; setting it to STOPTIME stops scanning.
	 */
	private int scanTime = 0;


	private boolean mRequestConnectionPriority = false;
	/**
	 * Time of the last notification in milliseconds; check_is_disconnect compares it with the
	 * clock to detect a silent link.
	 */
	private long receive_num_time = 0;
	private BleDevicesAdapter myBluetoothAdapter;
	/**
	 * aimAddress is the device connect() was last asked to reach. connectedAddress is the device
	 * that reached the connected state, or the one that notifications and CheckDevice last came
	 * from.
	 */
	private String aimAddress;
	private String connectedAddress;
	private BluetoothDevice currentDevice;
	public BluetoothManager bluetoothManager;
	public  BluetoothAdapter bleAdapter;
	public String password;
	/**
	 * Holds every BluetoothGatt that reached the connected state. The disconnect callback closes
	 * and removes an entry, and CheckDevice closes the entries of non-target devices; it is a
	 * synchronized list because both run on different threads.
	 */
	private List<BluetoothGatt> gattList;
	private BluetoothGatt gatt;
	private Scanner scanner;
	/**
	 * Addresses that connect() has targeted; CheckDevice skips its checks until initialize() has
	 * created this list.
	 */
	private ArrayList<String> oldAddress;
	private CheckDevice checkDevice;



	public BleDevicesAdapter getBleDevicesAdapter() {
		return myBluetoothAdapter;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void startScan() {
		if (D) Log.d(TAG, "startScan------------");
		// Rebuilds the list from scratch. Devices the system already holds GATT links to are added
		// first, with rssi 0 and no scan record. The current device becomes aimAddress if it is
		// among them, otherwise the first connected device.
		myBluetoothAdapter.clear();
		// 获取连接上的蓝牙设备
		List<BluetoothDevice> bleConnectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
		for (int i = 0; i< bleConnectedDevices.size(); i++){
			myBluetoothAdapter.addDevice(bleConnectedDevices.get(i), 0, null);
			if (bleConnectedDevices.get(i).getAddress().equals(aimAddress)){
				myBluetoothAdapter.currentDeviceAddress = aimAddress;
			}
		}
		if (bleConnectedDevices.size() != 0 && myBluetoothAdapter.currentDeviceAddress ==null){
			myBluetoothAdapter.currentDeviceAddress = bleConnectedDevices.get(0).getAddress();
			myBluetoothAdapter.notifyDataSetChanged();
		}

		broadcastUpdate(ACTION_START_SCAN);
		// scanTime 0 keeps the Scanner thread from stopping this scan, and isScanning true keeps
		// it from starting a second one.
		scanTime = 0;

		bleAdapter.startLeScan(mLeScanCallback);
		mbleService.isScanning = true;
	}

	public void stopScan(){
		// Scanning is not stopped here; the Scanner thread sees scanTime at STOPTIME on its next
		// tick, within about 100 ms, and calls stopLeScan.
		scanTime = STOPTIME;
	}

	public boolean isScanning(){
		return isScanning;
	}

	public String getConnectedAddress(){
		return connectedAddress;
	}

	public BluetoothDevice getCurrentDevice() {
		return currentDevice;
	}

	private static final String INTENT_PREFIX = Constants.PREFERENCES_PREFENCE_NAME;
	public final static String ACTION_START_SCAN 					= INTENT_PREFIX + ".ACTION_START_SCAN";
	public final static String ACTION_GATT_CONNECTING 				= INTENT_PREFIX + ".ACTION_GATT_CONNECTING";
	public final static String ACTION_GATT_CONNECTED 				= INTENT_PREFIX + ".ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED 			= INTENT_PREFIX + ".ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED 		= INTENT_PREFIX + ".ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_BLE_REQUEST_PASSWORD 			= INTENT_PREFIX + ".ACTION_BLE_REQUEST_PASSWORD";
	public final static String ACTION_BLE_REQUEST_PASSWORD_AGAIN 	= INTENT_PREFIX + ".ACTION_BLE_REQUEST_PASSWORD_AGAIN";
	public final static String ACTION_DATA_AVAILABLE 				= INTENT_PREFIX + ".ACTION_DATA_AVAILABLE";
	public final static String ACTION_BLE_CODE_OK 					= INTENT_PREFIX + ".ACTION_BLE_CODE_OK";

	public final static String EXTRA_SERVICE_UUID 					= INTENT_PREFIX + ".EXTRA_SERVICE_UUID";
	public final static String EXTRA_CHARACTERISTIC_UUID 			= INTENT_PREFIX + ".EXTRA_CHARACTERISTIC_UUI";
	public final static String EXTRA_DATA 							= INTENT_PREFIX + ".EXTRA_DATA";
	public final static String EXTRA_TEXT 							= INTENT_PREFIX + ".EXTRA_TEXT";

	public final static String ACTION_DISCONNECTED 					= INTENT_PREFIX + ".ACTION_DISCONNECTED";

	/**
	 * Polling thread that owns the scan's lifetime: every 100 ms it advances scanTime, capped at
	 * STOPTIME, and starts or stops LE scanning according to that counter and the adapter state.
	 * It reaches all service fields through the static mbleService, so it may only start after
	 * initialize() has assigned it.
	 */
	private static class Scanner extends Thread {
		private boolean isStart = false;
		private final BluetoothAdapter bluetoothAdapter;
		private final BluetoothAdapter.LeScanCallback mLeScanCallback;
		/**
		 * Last adapter state acted on, so a power-off is broadcast once per transition rather than
		 * on every tick.
		 */
		private int bluetoothState = 0;
		
		Scanner(BluetoothAdapter bluetoothAdapter, BluetoothAdapter.LeScanCallback mLeScanCallback) {
			this.bluetoothAdapter = bluetoothAdapter;
			this.mLeScanCallback = mLeScanCallback;
		}

		@SuppressLint("NewApi")
		public void startScanning() {
			if (D) Log.d(TAG, "startScanning");
			// The isStart check under the lock makes repeated calls harmless, since calling
			// Thread.start() twice throws IllegalThreadStateException.
			synchronized (this) {
				if (!isStart) {
					isStart = true;
					start();
				}
			}
		}
		
		@SuppressLint("NewApi")
		@Override
		public void run() {
			try {

				 while (true) {
					mbleService.scanTime ++;
					// The cap keeps the counter from growing without bound once scanning has
					// stopped.
					mbleService.scanTime = STOPTIME < mbleService.scanTime ? STOPTIME : mbleService.scanTime;

					int adapterState = bluetoothAdapter.getState();
					if(adapterState == BluetoothAdapter.STATE_ON){
						bluetoothState = BluetoothAdapter.STATE_ON;

						// A scan restarts only after scanTime passes 2 and when none is running. A
						// counter at or above STOPTIME stops a running scan; after CODE_OK sets it
						// to STOPTIME, the next tick stops scanning.
						if (mbleService.scanTime < STOPTIME && mbleService.scanTime > 2 && !mbleService.isScanning) {
							if (D) Log.i("adapterState", "adapterState=22222");
							bluetoothAdapter.startLeScan(mLeScanCallback);
							mbleService.isScanning = true;
						} else if (mbleService.scanTime >= STOPTIME && mbleService.isScanning){
							bluetoothAdapter.stopLeScan(mLeScanCallback);
							mbleService.isScanning = false;
							if (D) Log.e(TAG, "stopLeScan successfully");
						}

					}else if (adapterState == BluetoothAdapter.STATE_TURNING_ON) {
						// The counter is held at 0 while the adapter powers up, so scanning
						// resumes roughly 300 ms after it reaches STATE_ON.
						mbleService.scanTime = 0;
					} else if (adapterState == BluetoothAdapter.STATE_OFF && bluetoothState != BluetoothAdapter.STATE_OFF){
						bluetoothState = BluetoothAdapter.STATE_OFF;
						mbleService.broadcastUpdate(ACTION_GATT_DISCONNECTED);
						if (mbleService.isScanning()) {
							bluetoothAdapter.stopLeScan(mLeScanCallback);
							mbleService.isScanning = false;
						}
					}
					sleep(100);
				}
			} catch (InterruptedException e) {
			} finally {
				// Also runs when onDestroy interrupts the thread, so no scan keeps running after
				// the loop ends.
				bluetoothAdapter.stopLeScan(mLeScanCallback);
			}
		}
	}

	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback mLeScanCallback =
			new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
					int puttingConnect = 0;
					// A scan record is processed only if it contains the dash-free, byte-reversed,
					// upper-cased vivo service UUID built by UuidFilter.
					String scanHex = BytesUtils.BytesToString(scanRecord);

					// Only handle devices advertising the service UUID (byte-reversed in the record)
					if (!scanHex.contains(UuidFilter(deviceService_vivo.toString()).toUpperCase())) {
						return;
					}

					Log.i("str", "str===" + scanHex);
					// Auto-connect happens only when nothing is connected or connecting; once
					// connect() sets STATE_CONNECTING, later results are only listed.
					synchronized (this) {
						if (connectionState == STATE_DISCONNECTED){
							puttingConnect = 1;
						}
					}

					// A device with no password stored under its address is never auto-connected;
					// it is only added to myBluetoothAdapter.
					if (puttingConnect != 0 && getPassword(device.getAddress()) != null) {
						connectionState = STATE_CONNECTING;
						Log.e(TAG, "onLeScan: connecting--"+ device.getName()+"\n " + device.getAddress());
						connect(device.getAddress());
					}
					// Every matching advertisement goes to the adapter with its rssi and hex
					// record, including the device just connected to.
					myBluetoothAdapter.addDevice(device, rssi, scanHex);

				}
			};

	/**
	 * GATT callback object handed to every connectGatt call in connect() and again_connect(); all
	 * connection, discovery and notification handling flows through it.
	 */
	private final BluetoothGattExecutor executor = new BluetoothGattExecutor() {

		@SuppressLint("NewApi")
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			BluetoothDevice device = gatt.getDevice();
			Log.i("=====", "lfbluetoot=onConnection"+newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// Attempts to discover services after successful connection.
				currentDevice = device;
				// The connected device becomes current for both the service and the list adapter
				// before discovery, so later notifications match it.
				connectedAddress = currentDevice.getAddress();
				myBluetoothAdapter.currentDeviceAddress = currentDevice.getAddress();
				LFBluetootService.this.gatt = gatt;
				broadcastUpdate(ACTION_GATT_CONNECTED);
				try {
					// Discovery is requested after a 100 ms pause, and onServicesDiscovered
					// continues the setup.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				LFBluetootService.this.gatt.discoverServices();
				// Recorded so that CheckDevice and the disconnect branch can find and close this
				// link later.
				gattList.add(gatt);
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				connectionState = STATE_DISCONNECTED;

				// Only a disconnect of the current device clears the addresses and notifies the
				// UI; a stale link that drops is just closed.
				if(device.getAddress().equals(connectedAddress)){
					connectedAddress = null;
					currentDevice = null;
					aimAddress = null;
					broadcastUpdate(ACTION_GATT_DISCONNECTED);
				}

				mRequestConnectionPriority = false;
				// The handle is released here; the service's own close() only calls disconnect()
				// and relies on this branch to close it.
				gatt.close();
				gattList.remove(gatt);

				if (D) Log.i(TAG, "Disconnected from GATT server."+gatt.getDevice().getAddress());
			} else if (newState == 133) {
				if (D) Log.i(TAG, "Disconnected from GATT server."+gatt.getDevice().getAddress());
				gatt.disconnect();
				BluetoothDevice retryDevice = gatt.getDevice();
				if(retryDevice.getAddress().equals(aimAddress)){
					connect(retryDevice.getAddress());
				}
			}

		}

		// Calls BluetoothGatt's refresh method by reflection to clear the cached services. It
		// returns false for a null gatt, when getMethod throws because the method is absent, or
		// when the call fails.
		public boolean refreshDeviceCache(BluetoothGatt gatt){
			if (gatt != null) {
				try {
					Method refreshMethod = gatt.getClass().getMethod("refresh");
					if (refreshMethod != null) {
						return (Boolean) refreshMethod.invoke(gatt);
					}
				}
				catch (Exception e) {
					Log.i(TAG, "An exception occured while refreshing device");
				}
			}
			return false;
		}

		// New services discovered
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
		@Override
		public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Cleared first so that characteristics from an earlier connection are never
				// reused when this device lacks them.
				writeCharacteristic = null;
				readCharacteristic = null;

				if(D) Log.w(TAG, "Discovered Services==: " + gatt.getServices());
				List<BluetoothGattService> services = LFBluetootService.this.gatt
						.getServices();

				// Every service is searched, not only deviceService_vivo; any characteristic with
				// the vivo write or read UUID is taken, and the last match wins.
				for (BluetoothGattService service : services) {
					UUID serviceUUID = service.getUuid();
					if(D) Log.w(TAG, "Discovered Service:" + serviceUUID.toString());
					List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
					if (characteristics.isEmpty()) {
						if(D) Log.w(TAG, "getCharacteristics is Empty!");
					} else {
						if(D) Log.w(TAG, "getCharacteristics isn't Empty!");
					}
					for (BluetoothGattCharacteristic characteristic : characteristics) {
						UUID characteristicUUID = characteristic.getUuid();
						if(D) Log.w(TAG, "Characteristic:" + characteristicUUID.toString());
						if (characteristicUUID.equals(writeUUID_vivo)) {
							writeCharacteristic = characteristic;
							// Passed to startAuth below; this class only ever sets it to "1".
							carType = "1";
						} else if (characteristicUUID.equals(readUUID_vivo)) {
							readCharacteristic  = characteristic;
						}
					}
				}
				if(D) Log.w(TAG, "Discovered Services: " + services.size() + " OK");

				// The handshake starts only when both characteristics exist; otherwise
				// ACTION_GATT_SERVICES_DISCOVERED is still broadcast but nothing can be sent.
				if (writeCharacteristic != null && readCharacteristic !=null) {

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Enabling notification locally is not enough on its own; the descriptor write
					// below asks the device to send them.
					gatt.setCharacteristicNotification(readCharacteristic, true);

					BluetoothGattDescriptor clientConfig = readCharacteristic.getDescriptor(CHARACTERISTIC_CONFIG);
					if (clientConfig != null){
						clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						gatt.writeDescriptor(clientConfig);
					}

					if (D) {
						Log.d(TAG, "ReadUUID Characteristic:" + readCharacteristic.getUuid().toString());
					}
					// Resets the handshake for this connection: no failed attempts yet, and the
					// next CODE_OK counts as the first.
					faultPasswordOfTimes = 0;
					isFirstReceiveCODE_OK = true;
					if (D) Log.d(TAG, "WriteUUID Characteristic:" + writeCharacteristic.getUuid().toString());

					// Mutual authentication starts on its own thread after 200 ms, so the callback
					// returns at once; it is scheduled well before the password, which waits 2000
					// ms.
					new Thread(new ThreadGroup("delay1"),
							new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(200);
										BleMutualAuthentication.getBleAuthentication().reset().startAuth(carType);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									Thread.currentThread().interrupt();

								}
							}).start();


					// The password is looked up by device address and stored, together with the
					// device name, under "currentPassword" and "currentName". CODE_OK later saves
					// whatever this public field holds.
					password = getPassword(gatt.getDevice()
							.getAddress());
					MyApplication.preferences.edit().putString("currentPassword", password).apply();
					MyApplication.preferences.edit().putString("currentName", gatt.getDevice().getName()).apply();
					if (password != null) {
						// Sent after 2 s; the device replies through onCharacteristicChanged with
						// CODE_OK or CODE_NG.
						new Thread(new ThreadGroup("delay1"),
								new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(2000);
											sendString("CODE=" + password);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Thread.currentThread().interrupt();

									}
								}).start();

					} else {
						// With no stored password, no code is sent and the UI receives
						// ACTION_BLE_REQUEST_PASSWORD instead.
						broadcastUpdate(ACTION_BLE_REQUEST_PASSWORD);
					}
				}
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}


		@SuppressLint("NewApi")
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Read results are broadcast with the same extras as notifications.
				broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
			}
		}

		// Characteristic notification
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			byte[] value = characteristic.getValue();

			// Every notification refreshes the watchdog time whatever its content, so any traffic
			// keeps the link counted as alive.
			receive_num_time = System.currentTimeMillis();
			String value_s = null;

            try {
				// The bytes are decoded as UTF-8, and 150 ms later, on a separate thread, the text
				// goes to BleMutualAuthentication.recieveResult; its result is only logged.
				value_s = new String(value, "UTF-8");
				String finalValue_s = value_s;
				new Thread(new ThreadGroup("delay1"),
						new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(150);
									boolean recieveResult = BleMutualAuthentication.getBleAuthentication().recieveResult(finalValue_s);
									Log.i("string", "string==" +finalValue_s + "  " + recieveResult);

								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Thread.currentThread().interrupt();

							}
						}).start();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
			final String deviceAddress = gatt.getDevice().getAddress();
			if (D)
				Log.w(TAG, "onCharacteristicChanged " + deviceAddress+"---"+value_s+"---");
			// A notification from a device other than the recorded one makes that device current,
			// keeping the service and the list adapter in step with the link that is actually
			// talking.
			if(!deviceAddress.equals(connectedAddress)){
				Log.e(TAG, "change current device(" + connectedAddress + ")-->("+deviceAddress + ")");
				currentDevice = gatt.getDevice();
				connectedAddress = gatt.getDevice().getAddress();
			}
			if (!deviceAddress.equals(myBluetoothAdapter.currentDeviceAddress)){
				Log.e(TAG, "onCharacteristicChanged Changed myBluetoothAdapter CurrentDevice "+ deviceAddress + "-->" + myBluetoothAdapter.currentDeviceAddress);
				myBluetoothAdapter.currentDeviceAddress = gatt.getDevice().getAddress();
				myBluetoothAdapter.notifyDataSetChanged();
			}
			// Only a payload exactly equal to "CODE_OK" or "CODE_NG" counts as a reply; anything
			// else falls through to ACTION_DATA_AVAILABLE alone.
			if(value_s.equals("CODE_OK")){
				if (faultPasswordOfTimes != 0) {
					faultPasswordOfTimes = 0;
				}
				if (isFirstReceiveCODE_OK) {
					isFirstReceiveCODE_OK = false;
					// Saved under the device address so that later scans auto-connect;
					// isFirstReceiveCODE_OK limits this to once per connection.
					savePassword(deviceAddress, password);
				}
				// This is the only place that sets STATE_CONNECTED; moving scanTime to STOPTIME
				// lets Scanner stop the scan on its next tick.
				connectionState = STATE_CONNECTED;
				// 连接成功，停止扫描
				scanTime = STOPTIME;

				broadcastUpdate(ACTION_BLE_CODE_OK, characteristic);

				// After 200 ms the device is asked for its id with "GETDEVID", and the reply
				// arrives as another notification.
				new Thread(new ThreadGroup("delay1"),
						new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(200);
									sendString("GETDEVID");
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								Thread.currentThread().interrupt();

							}
						}).start();

			} else if (value_s.equals("CODE_NG")) {
				faultPasswordOfTimes++;
				// Example: the first and second wrong codes broadcast
				// ACTION_BLE_REQUEST_PASSWORD_AGAIN. The third resets the count, deletes the
				// stored password so the device no longer auto-connects, disconnects and shows a
				// long toast.
				if (faultPasswordOfTimes >= 3){
					faultPasswordOfTimes = 0;
					removePassword(deviceAddress);
					
					disconnect(deviceAddress);
					// GATT callbacks arrive on a binder thread, and a toast needs the main looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							showToast(getResources().getString(R.string.bluetooth_alert_connect_error3_message), true);
						}
					});
				} else {
					broadcastUpdate(ACTION_BLE_REQUEST_PASSWORD_AGAIN);
				}
			}

			// Sent for every notification, including CODE_OK and CODE_NG, after any specific
			// broadcast.
			broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
		}

		@Override
		public void onConnectionUpdated(BluetoothGatt gatt, int interval, int latency, int timeout, int status){
			super.onConnectionUpdated(gatt, interval, latency, timeout, status);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				int length = 200;
				if (requestConnection < length){
					if (requestConnection%100 == 0)
						requestConnectionPriority(gatt, BluetoothGatt.CONNECTION_PRIORITY_HIGH);
					requestConnection++;
				}else {
					requestConnection = 0;
				}
			}
		}

		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		public void requestConnectionPriority(BluetoothGatt gatt, int priority){
			if (gatt != null){
				Log.w("wsh", " requestConnectionPriority : "+ gatt.requestConnectionPriority(priority));
			}
		}
	};
	/**
	 * Counter for onConnectionUpdated; it is kept on the service so it persists across callbacks
	 * and connections.
	 */
	private int requestConnection = 0;

	/**
	 * Watchdog that runs every 100 ms. If the state is connected and more than 2000 ms have passed
	 * since the last notification, it marks the link disconnected, broadcasts ACTION_DISCONNECTED
	 * and sets scanTime to 0 so that Scanner resumes scanning. It leaves the GATT handle
	 * untouched.
	 */
	private Thread check_is_disconnect = new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				while (true){
					if (connectionState == STATE_CONNECTED && System.currentTimeMillis()-receive_num_time > 2000){
						connectionState = STATE_DISCONNECTED;
						broadcastUpdate(ACTION_DISCONNECTED);
						scanTime = 0;

					}
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
			}
		}
	});

	/**
	 * These intents carry only the action, so receivers tell events apart by the action string.
	 */
	private void broadcastUpdate(final String action) {
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	@SuppressLint("NewApi")
	private void broadcastUpdate(final String action,
			final BluetoothGattCharacteristic characteristic) {
		final Intent intent = new Intent(action);

		// Extras are the service and characteristic UUIDs as strings, plus the raw value bytes
		// under EXTRA_DATA.
		intent.putExtra(EXTRA_SERVICE_UUID, characteristic.getService()
				.getUuid().toString());
		intent.putExtra(EXTRA_CHARACTERISTIC_UUID, characteristic.getUuid()
				.toString());

		byte[] value = characteristic.getValue();
		
		intent.putExtra(EXTRA_DATA, value);
		sendBroadcast(intent);
	}

	/**
	 * Returned from onBind so that a local client can call the service's methods directly.
	 */
	public class LocalBinder extends Binder {
		public LFBluetootService getService() {
			return LFBluetootService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Disconnect the current device when the UI unbinds from the Service.
		close();
		return super.onUnbind(intent);
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The scanner, checker and watcher threads would otherwise loop on after the service.
		if (scanner != null) scanner.interrupt();
		if (checkDevice != null) checkDevice.interrupt();
		check_is_disconnect.interrupt();
	}

	/**
	 * Every 3 s, reconciles the service's addresses with the GATT devices the system reports as
	 * connected and closes extra links. It reads everything through mbleService and does nothing
	 * until initialize() has set that field and oldAddress.
	 */
	private static class CheckDevice extends Thread{
		private final BluetoothAdapter bluetoothAdapter;

		CheckDevice(BluetoothAdapter bluetoothAdapter) {
			this.bluetoothAdapter = bluetoothAdapter;
		}
		@SuppressLint("NewApi")
		@Override
		public void run() {
			try {
				while (true){
					if (mbleService != null && mbleService.oldAddress != null) {
						List<BluetoothDevice> connectedDeviceList = mbleService.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
						mbleService.bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
						if(D) Log.e(TAG, "connected(aim:"+ mbleService.aimAddress + ") size " + connectedDeviceList.size()+"---"+connectedDeviceList);

						// With one link, if the list's current device is neither the target nor
						// that link, the link is adopted as current and ACTION_GATT_CONNECTED is
						// broadcast.
						if(connectedDeviceList.size() == 1){
							if (!Objects.equals(mbleService.myBluetoothAdapter.currentDeviceAddress, mbleService.aimAddress) &&
									!Objects.equals(mbleService.myBluetoothAdapter.currentDeviceAddress, connectedDeviceList.get(0).getAddress())){
								mbleService.connectedAddress = connectedDeviceList.get(0).getAddress();
								mbleService.myBluetoothAdapter.currentDeviceAddress = connectedDeviceList.get(0).getAddress();

								mbleService.broadcastUpdate(LFBluetootService.ACTION_GATT_CONNECTED);
							}
						}else if (connectedDeviceList.size() > 1){
							// With several links, every gattList entry for a non-target device is
							// closed and removed, and the target is marked current and announced.
							for(BluetoothDevice connectedDevice:connectedDeviceList) {
								if(!connectedDevice.getAddress().equals(mbleService.aimAddress)){

                                    // Close stale GATT connections to devices other than the target
                                    for (int i = 0; i< mbleService.gattList.size(); i++){
                                        String gattAddress = mbleService.gattList.get(i).getDevice().getAddress();
                                        if (connectedDevice.getAddress().equals(gattAddress)){
                                            mbleService.gattList.get(i).close();
                                            // The i-- after removal keeps the index on the element
                                            // that shifted into slot i, so no entry is skipped.
                                            mbleService.gattList.remove(i--);
                                        }
                                    }

                                    Log.i(TAG,"mbleService.gattHashMap"+ connectedDevice.getAddress());

                                }else {
                                    mbleService.myBluetoothAdapter.currentDeviceAddress = mbleService.aimAddress;
				    	    		mbleService.broadcastUpdate(LFBluetootService.ACTION_GATT_CONNECTED);
				    	    	}
							}
						}else if (connectedDeviceList.size() == 0 && mbleService.connectedAddress != null){
							mbleService.connectedAddress = null;
						}
					}
					sleep(3000);
				}

			} catch (InterruptedException e) {

			}
		}
	}


	@SuppressLint("NewApi")
	public boolean initialize() {
		if (mbleService == this) {
			return true;
		}

		// For API level 18 and above, get a reference to BluetoothAdapter
		// through
		// BluetoothManager.
		
			if (bluetoothManager == null) {
				// Returns false, leaving everything else unset, if the system provides no
				// BluetoothManager or no adapter.
				bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
				if (bluetoothManager == null) {
					if (D) Log.e(TAG, "Unable to initialize BluetoothManager.");
					return false;
				}
			}

	
			bleAdapter = bluetoothManager.getAdapter();
		

		if (bleAdapter == null) {
			if (D) Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return false;
		}

		if (scanner == null) {
			scanner = new Scanner(bleAdapter, mLeScanCallback);
		}


        if (checkDevice == null){
			oldAddress = new ArrayList<String>();
			checkDevice = new CheckDevice(bleAdapter);
			checkDevice.start();
		}
		// A fresh list adapter is created on each first initialisation of an instance.
		myBluetoothAdapter = new BleDevicesAdapter();
		// Assigned before scanner.startScanning(), because Scanner.run dereferences mbleService on
		// its first tick.
		mbleService = this;
		scanner.startScanning();

		gattList = Collections.synchronizedList(new ArrayList<BluetoothGatt>());
		check_is_disconnect.start();
		return true;
	}

	@SuppressLint("NewApi")
	public boolean connect(final String address) {
		
			// Requires initialize() first, since bleAdapter must be set and oldAddress is used
			// unconditionally below. Any existing link is disconnected and given 100 ms before the
			// new attempt.
			if (D) Log.d(TAG, "connect " + address);
		
		if (bleAdapter == null || address == null) {
			
		
				Log.w(TAG,
						"BluetoothAdapter not initialized or unspecified未指明 address.");
			return false;
		}
		
        if (gatt != null) {
            gatt.disconnect();
            Log.i("=====", "lfbluetoot=disconnect");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

		// Recorded before the device lookup, so the 133 retry and CheckDevice treat this address
		// as the target.
		aimAddress = address;

		BluetoothDevice device = bleAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// We want to directly connect to the device, so we are setting the
		// autoConnect
		// parameter to false.
		gatt = device.connectGatt(this, false, executor);
		// If the first connectGatt returns null, it is tried once more.
		if (gatt == null){
			gatt = device.connectGatt(this, false, executor);
		}
			
					if (D) Log.d(TAG, "Trying to create a new connection, " + executor);
		// STATE_CONNECTING stops onLeScan from starting further auto-connects until a disconnect
		// resets the state.
		connectionState = STATE_CONNECTING;

		if (gatt != null){
			gatt.connect();
		}

		if (!oldAddress.contains(aimAddress)) oldAddress.add(aimAddress);
		// ACTION_GATT_CONNECTING is not broadcast while NewMainActivity.is_click_blue_connect is
		// set.
		if (!NewMainActivity.is_click_blue_connect)
			broadcastUpdate(ACTION_GATT_CONNECTING);
		
			return true;

		
	}

	/**
	 * Reconnects to aimAddress with the same steps as connect(), but without the pause, state
	 * change or broadcast; it returns false when no target is recorded.
	 */
	public boolean again_connect( ) {
		
		if (bleAdapter == null || aimAddress == null) {
			Log.w(TAG,
					"BluetoothAdapter not initialized or unspecified未指明 address.");
			return false;
		}

		BluetoothDevice device = bleAdapter.getRemoteDevice(aimAddress);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}
		// We want to directly connect to the device, so we are setting the
		// autoConnect
		// parameter to false.
		if (gatt != null) gatt.disconnect();
		gatt = device.connectGatt(this, false, executor);
			if (gatt != null)
				gatt.connect();
		if (!oldAddress.contains(aimAddress)) oldAddress.add(aimAddress);
		return true;
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection. The
	 * disconnection result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public boolean disconnect(String address) {

		// Acts only when the current GATT handle belongs to address. It then disconnects, forgets
		// the handle and the target, deletes the stored password and broadcasts, so the device
		// will not auto-connect again until a new password is saved. For any other address it
		// still returns true.
		if (address == null) return false;
		if (D) Log.d(TAG, "disconnect " + address);

		if (bleAdapter == null || address == null) {
			Log.w(TAG,
					"BluetoothAdapter not initialized or unspecified未指明 address.");
			return false;
		}

		// Get the device whose GATT needs to be disconnected.
		BluetoothDevice device = bleAdapter.getRemoteDevice(address);
		if (device == null) {
			Log.w(TAG, "Device not found.  Unable to connect.");
			return false;
		}

			if (gatt != null && gatt.getDevice().getAddress().equals(address)) {
					gatt.disconnect();
                    gatt = null;
			if (aimAddress != null && aimAddress.equals(address)) aimAddress = null;
				removePassword(address);
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}

        return true;
	}

	public String getAimAddress() {
		return aimAddress;
	}

	/**
	 * After using a given BLE device, the app must call this method to ensure
	 * resources are released properly.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void close() {
		// Only disconnects; the executor's disconnect branch closes the handle, and gatt keeps
		// referring to it.
		if (gatt == null) {
			return;
		}
		gatt.disconnect();
	}

	/**
	 * Request a read on a given {@code BluetoothGattCharacteristic}. The read
	 * result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
	 * callback.
	 * 
	 * @param characteristic The characteristic to read from.
	 */
	@SuppressLint("NewApi")
	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (bleAdapter == null || gatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// The value arrives in onCharacteristicRead, which broadcasts ACTION_DATA_AVAILABLE on
		// success.
		gatt.readCharacteristic(characteristic);
	}

	/**
	 * Request a write on a given {@code BluetoothGattCharacteristic}.
	 * 
	 * @param characteristic
	 *            The characteristic to write to.
	 */
	@SuppressLint("NewApi")
	public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (bleAdapter == null || gatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		gatt.writeCharacteristic(characteristic);
	}

	/**
	 * Retrieves the RSSI for a given remote device.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public boolean readRemoteRssi() {
		if (bleAdapter == null || gatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return false;
		}

		// The return value only says whether the request was started; the RSSI itself comes
		// through a GATT callback.
		return gatt.readRemoteRssi();
	}

	/**
	 * Retrieves a list of supported GATT services on the connected device. This
	 * should be invoked only after {@code BluetoothGatt#discoverServices()} completes
	 * successfully.
	 * 
	 * @return A {@code List} of supported services.
	 */
	@SuppressLint("NewApi")
	public List<BluetoothGattService> getSupportedGattServices() {
		if (gatt == null)
			return null;

		return gatt.getServices();
	}

	@SuppressLint("NewApi")
	public void sendString(final String input) {
		// Password commands are logged as "CODE=***" so the code never reaches the log.
		if (D) Log.w(TAG, "sendString------"+((input != null && input.startsWith("CODE=")) ? "CODE=***" : input));
		try {
			// The string is sent as UTF-8 bytes in one write; any exception, including one from a
			// null input, is printed and ignored.
			sendData(input.getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@SuppressLint("NewApi")
	public void sendHexString(String input) {
		if (D) Log.w(TAG, "sendData------"+input);
		try {
			// Conversion and send failures are printed and ignored, so nothing reports an error to
			// the caller.
			sendData(BytesUtils.StringToBytes(input));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void sendData(byte[] data) {
		if (bleAdapter == null || gatt == null) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}

		// Nothing is written until discovery has found the write characteristic, and the outcome
		// of the queued write is not checked here.
		if (writeCharacteristic != null) {
			writeCharacteristic.setValue(data);
			gatt.writeCharacteristic(writeCharacteristic);
		}
	}

	public String getPassword(String address) {
		// Passwords are keyed directly by device address in MyApplication.preferences; null means
		// none, which onLeScan treats as "do not auto-connect".
		String password = MyApplication.preferences.getString(address, null);
		Log.w(TAG, "getPassword password("+address+"): "+(password != null ? "***" : null));
		return password;
	}

	public void savePassword(String address, String password) {
		SharedPreferences.Editor editor = MyApplication.preferences.edit();
		editor.putString(address, password);
		// commit() writes synchronously, so the password is in place before the method returns.
		editor.commit();
		Log.w(TAG, "savePassword password("+address+")");
	}

	public void removePassword(String address) {
		SharedPreferences.Editor editor = MyApplication.preferences.edit();
		// Also committed synchronously, so a later getPassword for this address returns null at
		// once.
		editor.remove(address);
		editor.commit();
	}

	public void showToast (String msg, boolean isLong){
		// Must run on the main thread; GATT-thread callers post to the main looper, as the CODE_NG
		// path does.
		if(isLong) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}else {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	// Strips dashes and reverses the byte order of a UUID string
	private String UuidFilter(String uuid){
		// Pairs of hex digits are taken from the end. Example: "a1b2c3" gives "c3", then "b2",
		// then "a1", so the result is "c3b2a1". An odd-length input drops its first character, but
		// a dash-free UUID always has 32.
		String reversed = "";
		uuid = uuid.replace("-", "");
		for (int i = 0 ; i < uuid.length()/2 ; i++){
			reversed = reversed + uuid.substring(uuid.length()- i*2-2, uuid.length()-i*2);
		}
		return reversed;
	}
}
