/*
 * Test fixture that the other test classes extend: it stands in for both the phone and the bike
 * around one LFBluetootService instance. connectBike must run before bikeSends, bikeReceived or
 * awaitBikeReceives, because it fills the gatt and bikeNotify fields they use. broadcastFrame
 * instead skips the service and talks straight to the screens. Private service fields are read and
 * written by reflection through field(), so renaming them in the service breaks these helpers at
 * run time, not at compile time.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import butterknife.internal.DebouncingOnClickListener;
import com.oblevex.vivobike.bluetooth.LFBluetootService;
import com.oblevex.vivobike.ui.GaoDeMainFragment;
import com.oblevex.vivobike.ui.NewMainActivity;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What Android and the phone give the app: a Bluetooth LE phone with the location permissions,
 * and LFBluetootService handed to whoever binds it (Robolectric does not create a bound service by
 * itself). After each test the service's threads are stopped and the app's static state cleared,
 * since Robolectric keeps static fields from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

  protected Application app;
  protected LFBluetootService service;

  @Before
  public void setUpPhone() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    // create() runs the service's onCreate; this one object is what activities bind to and what
    // the tests inspect through reflection.
    service = Robolectric.buildService(LFBluetootService.class).create().get();
    // The binder from onBind(null) is what every bindService for this component receives, so
    // activity code and test code see one service.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, LFBluetootService.class), service.onBind(null));
  }

  protected void grantLocation() {
    shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
  }

  /**
   * The user answers the system's permission dialog that the activity opened last. Answering it
   * through the activity's result, as Android does, also ends the request in flight.
   */
  protected void answerPermissionDialog(Activity activity, boolean grant) {
    // Consumes the oldest pending for-result start, so calls must follow the order in which the
    // dialogs were requested; with none pending, this throws a NullPointerException on .intent.
    Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
    String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    int[] results = new int[names.length];
    // Every requested permission gets the same answer; a partial grant cannot be expressed with
    // this helper.
    Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    // The grant is recorded before the result is delivered, so a permission check made while
    // handling the result already sees it.
    if (grant) shadowOf(app).grantPermissions(names);
    shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
  }

  /** The bike's address and its GATT: a write characteristic and one that notifies. */
  protected static final String BIKE = "AA:BB:CC:DD:EE:01";
  protected BluetoothGatt gatt;
  protected BluetoothGattCharacteristic bikeNotify;

  /**
   * The service connects to the bike (as a tap in the bike list does) unless it is connecting
   * already, the bike accepts the connection and shows its services. The service must be
   * initialized.
   */
  protected void connectBike() throws Exception {
    // The service's private gatt is non-null once a connect has started, for example from the
    // activity; that existing object is then reused rather than starting a second connect to BIKE.
    if (field(LFBluetootService.class, "gatt").get(service) == null) service.connect(BIKE);
    gatt = (BluetoothGatt) field(LFBluetootService.class, "gatt").get(service);
    // The fake bike exposes the service UUID and the write and notify characteristic UUIDs that
    // LFBluetootService itself declares, so the service's own lookups find them.
    BluetoothGattService bikeService = new BluetoothGattService(
        LFBluetootService.deviceService_vivo, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    bikeService.addCharacteristic(new BluetoothGattCharacteristic(LFBluetootService.writeUUID_vivo,
        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
    bikeNotify = new BluetoothGattCharacteristic(LFBluetootService.readUUID_vivo,
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    bikeService.addCharacteristic(bikeNotify);
    shadowOf(gatt).addDiscoverableService(bikeService);
    // notifyConnection reports the link as up; idle() then runs the callbacks the shadow posted on
    // the main looper before the test continues.
    shadowOf(gatt).notifyConnection(BIKE);
    idle();
  }

  /** The bike notifies a value, as its firmware does for every answer and data frame. */
  protected void bikeSends(byte[] value) {
    // Needs connectBike first, since gatt and bikeNotify are null until then. The value goes
    // straight into the service's registered callback, and idle() lets anything it posted on the
    // main looper run.
    bikeNotify.setValue(value);
    shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, bikeNotify);
    idle();
  }

  protected void bikeSends(String text) {
    // Text commands travel as their UTF-8 bytes, so "HLGT=1" arrives as six bytes.
    bikeSends(text.getBytes(StandardCharsets.UTF_8));
  }

  /** Waits (the service sends some commands from its own threads) until the bike gets text. */
  protected void awaitBikeReceives(String text) throws InterruptedException {
    // Polls every 20 ms for up to 5 s of wall time (5 000 000 000 ns); if the wait runs out, the
    // final assert reports the last text written.
    long end = System.nanoTime() + 5_000_000_000L;
    while (!text.equals(bikeReceived()) && System.nanoTime() < end) {
      Thread.sleep(20);
    }
    assertEquals(text, bikeReceived());
  }

  protected String bikeReceived() {
    // Only the most recent write is kept, so a command stays visible only until the next write;
    // null means nothing has been written yet.
    byte[] written = shadowOf(gatt).getLatestWrittenBytes();
    return written == null ? null : new String(written, StandardCharsets.UTF_8);
  }

  /** A frame as the service relays it to the screens. */
  protected void broadcastFrame(byte[] frame) {
    // Nothing goes through GATT here, so screens can be tested without connectBike.
    app.sendBroadcast(new Intent(LFBluetootService.ACTION_DATA_AVAILABLE)
        .putExtra(LFBluetootService.EXTRA_DATA, frame));
    idle();
  }

  protected static byte[] hex(String hex) {
    // Two hex digits make one byte: "AA1E" gives the two bytes 0xAA and 0x1E. An odd trailing
    // digit is dropped by the integer division, and a non-hex digit throws NumberFormatException.
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }
    return bytes;
  }

  protected static void idle() {
    // Runs only the tasks already due; delayed posts need idleFor, which also moves the fake
    // clock.
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @After
  public void clearStatics() throws Exception {
    // These names must match the service's thread fields exactly, or getDeclaredField throws;
    // interrupting only asks each thread to stop.
    for (String thread : new String[] {"scanner", "checkDevice", "check_is_disconnect"}) {
      Thread running = (Thread) field(LFBluetootService.class, thread).get(service);
      if (running != null) running.interrupt();
    }
    // The field is static, so null stands in for the receiver.
    field(LFBluetootService.class, "mbleService").set(null, null);
    // ButterKnife ignores clicks until a posted runnable re-enables them: a test that ends before
    // the looper runs it must not leave every later click ignored.
    field(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
    // Each static goes back to the value the tests start from, so a test that changes units or the
    // vehicle type cannot leak into the next.
    NewMainActivity.is_km_per = true;
    NewMainActivity.is_click_blue_connect = false;
    NewMainActivity.vehicle_type = "";
    NewMainActivity.search_result_address = null;
    GaoDeMainFragment.mEndPoint = null;
  }

  protected static Field field(Class<?> owner, String name) throws NoSuchFieldException {
    // getDeclaredField looks only at owner itself, not at its superclasses.
    Field field = owner.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }
}
