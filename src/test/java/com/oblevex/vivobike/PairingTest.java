/*
 * Drives pairing end to end under Robolectric: a fake LE scan fills DiscoverActivity's list, a
 * list tap or a saved password makes LFBluetootService connect, and the bike's answer to the CODE=
 * write decides whether the password is saved or forgotten. AppTestBase supplies the service, the
 * shadow gatt and the helpers that play the bike's side (connectBike, bikeSends, bikeReceived,
 * awaitBikeReceives). The last test checks that a destroyed service ends its worker threads and
 * that a newly created one is the one the main screen binds to.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.widget.EditText;
import android.widget.ListView;
import com.oblevex.vivobike.bluetooth.DiscoverActivity;
import com.oblevex.vivobike.bluetooth.LFBluetootService;
import com.oblevex.vivobike.ui.NewMainActivity;
import com.oblevex.vivobike.util.MyApplication;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pairing a new bike from the bike list, its password, and what the service remembers. */
public class PairingTest extends AppTestBase {

  /** An advertisement with the bike's service UUID, byte-reversed as BLE sends 128-bit UUIDs. */
  private static final byte[] BIKE_RECORD =
      hex("0201061107" + "1BC5D5A50200039AEB11E6FF8086501D" + "00");

  /** Opened from the dashboard, which must not reconnect while the password is typed. */
  @Test
  public void newBikeIsListedConnectedAndPaired() throws Exception {
    grantLocation();
    // The dashboard is created before the list so the list is opened from it; the last assertion
    // checks that the static flag this leaves behind is cleared again.
    Robolectric.buildActivity(NewMainActivity.class).setup();
    ActivityController<DiscoverActivity> opened = Robolectric.buildActivity(DiscoverActivity.class);
    DiscoverActivity list = opened.setup().get();
    // getSingleLeScanCallback expects exactly one LE scan to be running once DiscoverActivity is
    // set up, so the list must have started its scan by then.
    BluetoothAdapter.LeScanCallback scan = shadowOf(service.bleAdapter).getSingleLeScanCallback();
    scan.onLeScan(service.bleAdapter.getRemoteDevice(BIKE), -60, BIKE_RECORD);
    // This second device advertises no bike UUID and has the stronger signal, yet it must stay out
    // of the list, which the count of 1 checks.
    scan.onLeScan(service.bleAdapter.getRemoteDevice("11:22:33:44:55:66"), -50, hex("020106"));
    idle();
    ListView bikes = list.findViewById(R.id.discover_list);
    assertEquals(1, bikes.getAdapter().getCount());
    assertNull(service.getAimAddress()); // a bike without a saved password waits for the tap

    shadowOf(bikes).performItemClick(0);
    connectBike();
    idleFor(8000); // the rider types slowly
    // Eight seconds with the prompt open and the same gatt object is still held, so the service
    // neither dropped nor replaced the link while the password was pending.
    assertSame(gatt, field(LFBluetootService.class, "gatt").get(service));
    // Exactly one dialog was ever shown, so a second prompt for the same connection would fail
    // here.
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    Dialog prompt = ShadowDialog.getLatestDialog();
    assertTrue(prompt.isShowing());
    ((EditText) prompt.findViewById(R.id.connect_pwd_edit)).setText("123456");
    prompt.findViewById(R.id.connect_ok_btn).performClick();
    assertEquals("CODE=123456", bikeReceived());

    bikeSends("CODE_OK");
    // CODE_OK is what saves the password, keyed by the bike's address, which is the same key the
    // second test presets to get a connection without a tap.
    assertEquals("123456", MyApplication.preferences.getString(BIKE, null));
    assertTrue(list.isFinishing());
    // After success the list closes and the app goes on by itself to ask the bike for its device
    // id.
    awaitBikeReceives("GETDEVID");
    opened.destroy();
    // Destroying the list must clear the static NewMainActivity.is_click_blue_connect; being
    // static, it would otherwise outlive the activity.
    assertFalse(NewMainActivity.is_click_blue_connect);
  }

  /**
   * A known bike whose password was changed on the bike: the scan connects it with the saved one,
   * the bike refuses it, the user is asked again (an empty answer is refused), and the third
   * refusal makes the app forget the bike.
   */
  @Test
  public void knownBikeConnectsByItselfAndWrongPasswordsAreRefused() throws Exception {
    // Written before the scan, so the first advertisement of this address already finds a saved
    // password.
    MyApplication.preferences.edit().putString(BIKE, "000000").commit();
    service.initialize();
    Robolectric.buildActivity(DiscoverActivity.class).setup();
    shadowOf(service.bleAdapter).getSingleLeScanCallback()
        .onLeScan(service.bleAdapter.getRemoteDevice(BIKE), -60, BIKE_RECORD);
    assertEquals(BIKE, service.getAimAddress()); // connected without a tap
    connectBike();
    // No prompt, because the saved password is sent without asking.
    assertNull(ShadowDialog.getLatestDialog());
    awaitBikeReceives("CODE=000000");

    bikeSends("CODE_NG");
    Dialog prompt = ShadowDialog.getLatestDialog();
    assertTrue(prompt.isShowing());
    // OK with the field left empty gives a toast and keeps the prompt open, and the last write to
    // the bike is still the saved-password attempt.
    prompt.findViewById(R.id.connect_ok_btn).performClick();
    assertEquals(app.getString(R.string.blue_pwd_empty_toast), ShadowToast.getTextOfLatestToast());
    assertEquals("CODE=000000", bikeReceived());
    assertTrue(prompt.isShowing());
    answer(prompt, "111111");

    bikeSends("CODE_NG");
    Dialog again = ShadowDialog.getLatestDialog();
    // Each refusal builds a new Dialog instead of showing the old one again.
    assertNotSame(prompt, again);
    assertTrue(again.isShowing());
    answer(again, "222222");

    // The third refusal counts the automatic attempt: 000000, 111111 and 222222 make three.
    bikeNotify.setValue("CODE_NG".getBytes()); // from a binder thread, as Android calls back
    Thread binder = new Thread(
        () -> shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, bikeNotify));
    binder.start();
    binder.join();
    // The callback ran off the main thread, so idle after join lets any work it posted to the main
    // looper run before the checks below.
    idle();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    // Forgetting the bike removes its saved password and disconnects the gatt.
    assertNull(MyApplication.preferences.getString(BIKE, null));
    assertFalse(shadowOf(gatt).isConnected());
    assertEquals(app.getString(R.string.bluetooth_alert_connect_error3_message),
        ShadowToast.getTextOfLatestToast());
  }

  /** Android destroys the service once the main screen unbinds, and makes a new one on the next bind. */
  @Test
  public void aServiceMadeAgainStartsAfreshAndTheOldOneStopsItsThreads() throws Exception {
    service.initialize();
    List<Thread> threads = new ArrayList<>();
    for (String name : new String[] {"scanner", "checkDevice", "check_is_disconnect"}) {
      // The worker threads are read by reflection from the service's own fields after initialize.
      threads.add((Thread) field(LFBluetootService.class, name).get(service));
    }
    service.onDestroy();
    for (Thread thread : threads) {
      // join(1000) returns whether or not the thread ended, so isAlive is what decides that
      // onDestroy stopped it within a second.
      thread.join(1000);
      assertFalse(thread.isAlive());
    }

    service = Robolectric.buildService(LFBluetootService.class).create().get();
    // Registers the new service's binder so that the next bindService for LFBluetootService, made
    // here by NewMainActivity, receives it.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, LFBluetootService.class), service.onBind(null));
    grantLocation();
    Robolectric.buildActivity(NewMainActivity.class).setup();
    assertSame(service, LFBluetootService.getInstent());
    // The test never calls initialize on the new service, so a non-null adapter shows that being
    // bound from the main screen was enough.
    assertNotNull(service.getBleDevicesAdapter());
  }

  /**
   * Only use this for answers that are sent: it asserts the matching CODE= write and that the
   * prompt closes.
   */
  private void answer(Dialog prompt, String password) {
    ((EditText) prompt.findViewById(R.id.connect_pwd_edit)).setText(password);
    prompt.findViewById(R.id.connect_ok_btn).performClick();
    assertEquals("CODE=" + password, bikeReceived());
    assertFalse(prompt.isShowing());
  }
}
