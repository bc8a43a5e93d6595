package com.oblevex.vivobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.EditText;
import android.widget.ListView;
import com.oblevex.vivobike.bluetooth.DiscoverActivity;
import com.oblevex.vivobike.bluetooth.LFBluetootService;
import com.oblevex.vivobike.util.MyApplication;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Pairing a new bike from the bike list, its password, and what the service remembers. */
public class PairingTest extends AppTestBase {

  /** An advertisement with the bike's service UUID, byte-reversed as BLE sends 128-bit UUIDs. */
  private static final byte[] BIKE_RECORD =
      hex("0201061107" + "1BC5D5A50200039AEB11E6FF8086501D" + "00");

  @Test
  public void newBikeIsListedConnectedAndPaired() throws Exception {
    service.initialize();
    DiscoverActivity list = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
    BluetoothAdapter.LeScanCallback scan = shadowOf(service.bleAdapter).getSingleLeScanCallback();
    scan.onLeScan(service.bleAdapter.getRemoteDevice(BIKE), -60, BIKE_RECORD);
    scan.onLeScan(service.bleAdapter.getRemoteDevice("11:22:33:44:55:66"), -50, hex("020106"));
    idle();
    ListView bikes = list.findViewById(R.id.discover_list);
    assertEquals(1, bikes.getAdapter().getCount());

    shadowOf(bikes).performItemClick(0);
    connectBike();
    Dialog prompt = ShadowDialog.getLatestDialog();
    assertTrue(prompt.isShowing());
    ((EditText) prompt.findViewById(R.id.connect_pwd_edit)).setText("123456");
    prompt.findViewById(R.id.connect_ok_btn).performClick();
    assertEquals("CODE=123456", bikeReceived());

    bikeSends("CODE_OK");
    assertEquals("123456", MyApplication.preferences.getString(BIKE, null));
    assertTrue(list.isFinishing());
    awaitBikeReceives("GETDEVID");
  }
}
