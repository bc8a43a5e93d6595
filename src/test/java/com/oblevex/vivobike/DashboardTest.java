/*
 * Checks how NewMainActivity's dashboard renders bike data that arrives two ways: as real
 * notifications through the connected fake bike in the first test, and as ACTION_DATA_AVAILABLE
 * broadcasts straight to the screen in the others. Readings are read back through small helpers
 * for text, the battery icon's drawable id and the speed ring's progress. The expected numbers
 * show the rules the screen keeps: the ring is ten times the shown speed, out-of-range readings
 * are capped, malformed frames change nothing, and miles are derived from the kilometre values.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.oblevex.vivobike.ui.NewMainActivity;
import com.oblevex.vivobike.util.RoundProgressBar;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The dashboard of the main tab: the bike's frames, its units and model, and the link state. */
public class DashboardTest extends AppTestBase {

  private NewMainActivity main;

  @Test
  public void bikeFramesFillTheDashboardUntilTheBikeFallsSilent() throws Exception {
    openMain();
    // openMain here does not connect, so the screen starts in its disconnected state.
    assertTrue(shown(R.id.blue_disconnect_text));
    connectBike();
    assertTrue(shown(R.id.relate_connecting_layout));
    assertFalse(shown(R.id.blue_disconnect_text));
    // The connection alone shows only the connecting layout; the connected layout waits for this
    // answer from the bike.
    bikeSends("CODE_OK");
    assertTrue(shown(R.id.relate_connected_layout));
    assertFalse(shown(R.id.relate_connecting_layout));

    bikeSends(hex("AAA10655012C000000BB")); // battery 85 %, 30.0 km/h
    assertEquals("30", text(R.id.main_speed));
    // Ring progress is ten times the speed: 30 gives 300.
    assertEquals(300f, ring(), 0);
    assertEquals(R.drawable.battery100_icon, battery());
    // 85 % gives 17.0 Km, which fits 20 km for a full battery; the capped frame in the last test
    // also shows 20.0 Km.
    assertEquals("17.0 Km", text(R.id.main_remaining));
    bikeSends(hex("AAA206007B00303900BB")); // trip 12.3, odo 1234.5
    assertEquals("12.3", text(R.id.main_trip));
    assertEquals("1234.5", text(R.id.main_odo));

    // No frame for 2 s: the service declares the bike lost, and the dashboard is reset.
    View disconnected = main.findViewById(R.id.blue_disconnect_text);
    // Wall-clock polling, because the silence is timed by the service's own threads; idle() on
    // each pass lets the UI updates they post run.
    long end = System.nanoTime() + 5_000_000_000L;
    while (!disconnected.isShown() && System.nanoTime() < end) {
      Thread.sleep(20);
      idle();
    }
    assertTrue(disconnected.isShown());
    assertFalse(shown(R.id.relate_connected_layout));
    assertEquals("0", text(R.id.main_speed));
    assertEquals(0f, ring(), 0);
    assertEquals(R.drawable.battery0_icon, battery());
    assertEquals("0", text(R.id.main_trip));
    assertEquals("0", text(R.id.main_odo));
  }

  @Test
  public void eBikeFrameUnitsModelAndPowerState() {
    openMain();
    // An empty battery in this second frame format uses battery00_icon, a different drawable from
    // the reset state's battery0_icon.
    broadcastFrame(hex("3A1A200A0000C8006400 03E80D0A".replace(" ", ""))); // empty, 20 km/h
    assertEquals("20", text(R.id.main_speed));
    assertEquals(200f, ring(), 0);
    assertEquals(R.drawable.battery00_icon, battery());
    assertEquals("10.0", text(R.id.main_trip));
    assertEquals("100.0", text(R.id.main_odo));
    assertEquals("0.0 Km", text(R.id.main_remaining));

    // After +UNIT=1 the expected values fit kilometres times 0.62, cut off rather than rounded: 30
    // gives 18.6 shown as 18, 17.0 gives 10.54 shown as 10.5, and 1234.5 gives 765.39 shown as
    // 765.4.
    broadcastFrame(utf8("+UNIT=1"));
    assertEquals("mph", text(R.id.main_speed_per));
    assertEquals("mile", text(R.id.main_trip_per));
    assertEquals("mile", text(R.id.main_odo_per));
    broadcastFrame(hex("AAA10655012C000000BB"));
    assertEquals("18", text(R.id.main_speed)); // 30 km/h
    assertEquals("10.5 mile", text(R.id.main_remaining));
    broadcastFrame(hex("AAA206007B00303900BB"));
    assertEquals("7.6", text(R.id.main_trip));
    assertEquals("765.4", text(R.id.main_odo));

    // The lock control stays hidden, and the power switch reads as off, until the model string
    // arrives.
    View lock = main.findViewById(R.id.liner_lock);
    View power = main.findViewById(R.id.power_switch);
    assertFalse(lock.isShown());
    broadcastFrame(utf8("imoogoo-vvbk01"));
    assertTrue(lock.isShown());
    assertTrue(power.isSelected()); // off
    broadcastFrame(hex("AAA406000000000000BB"));
    assertFalse(power.isSelected()); // on
    broadcastFrame(hex("AAA406010000000000BB"));
    assertTrue(power.isSelected());
  }

  @Test
  public void malformedFramesAreIgnoredAndReadingsKeptInRange() {
    openMain();
    // Each frame is one byte short, has a wrong last byte, or carries an unknown command; after
    // every one, the dashboard must stay at its reset values.
    for (String frame : new String[] {
        "AAA1065501 2C0000BB", // 9 bytes
        "AAA1065501 2C000000CC", // wrong end
        "AAA3065501 2C000000BB", // unknown command
        "3A1A200A50 00C80064 0003E80D0B", // wrong end
        "3A1A210A50 00C80064 0003E80D0A", // not a data frame
        "3A1A200A50 00C80064 00E80D0A"}) { // 13 bytes
      broadcastFrame(hex(frame.replace(" ", "")));
      // The frame string is the assert message, so a failure names the frame.
      assertEquals(frame, "0", text(R.id.main_speed));
      assertEquals(frame, R.drawable.battery0_icon, battery());
    }
    // Out-of-range readings are capped: the speed shows 35 with the ring at 350, and the battery
    // gives the full-battery remaining range.
    broadcastFrame(hex("AAA106C80FA0000000BB")); // battery 200 %, 400.0 km/h
    assertEquals("35", text(R.id.main_speed));
    assertEquals(350f, ring(), 0);
    assertEquals("20.0 Km", text(R.id.main_remaining));
  }

  private void openMain() {
    grantLocation();
    main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
    idle();
  }

  private String text(int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  private boolean shown(int id) {
    return main.findViewById(id).isShown();
  }

  private int battery() {
    // The resource id the drawable was created from, which identifies the battery level icon.
    return shadowOf(((ImageView) main.findViewById(R.id.main_battery)).getDrawable())
        .getCreatedFromResId();
  }

  private float ring() {
    return ((RoundProgressBar) main.findViewById(R.id.roundProgressBar)).getProgress();
  }

  private static byte[] utf8(String text) {
    return text.getBytes(StandardCharsets.UTF_8);
  }
}
