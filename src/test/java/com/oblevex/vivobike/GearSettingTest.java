/*
 * Tests gearSettingActivity's three speed bars in both directions. Releasing a bar must write a
 * command frame through the connected fake bike, and a 0xA4 frame from the bike must move the bars
 * and relabel them. open() initializes the service itself before connectBike, since no main
 * activity does it here. shown() flattens every bar position and label into one string for
 * comparison.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import com.oblevex.vivobike.ui.NewMainActivity;
import com.oblevex.vivobike.ui.gearSettingActivity;
import java.util.HexFormat;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The three gears' top speeds: set by the rider on the bars, reported by the bike in 0xA4. */
public class GearSettingTest extends AppTestBase {

  private gearSettingActivity screen;

  private void open() throws Exception {
    service.initialize();
    connectBike();
    screen = Robolectric.buildActivity(gearSettingActivity.class).setup().get();
  }

  private String text(int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  /** Bar, label, its first speed and the command byte; the bike checks AA cmd 06 v xor-sum BB. */
  @Test
  public void releasingEachBarSendsItsCommandAndShowsItsSpeed() throws Exception {
    open();
    // Each row holds the bar id, the value label id, the speed at progress 0 and the command byte.
    int[][] gears = {{R.id.beginner_sb, R.id.beginner_value, 0, 0x1B},
        {R.id.intermediate_sb, R.id.intermediate_value, 11, 0x1C},
        {R.id.advanced_sb, R.id.advanced_value, 21, 0x1D}};
    for (int[] gear : gears) {
      SeekBar bar = screen.findViewById(gear[0]);
      // Walks every position from 0 to the bar's maximum, so each speed the bar can send is
      // checked.
      for (int progress = 0; progress <= bar.getMax(); progress++) {
        bar.setProgress(progress);
        // Called by hand, because setProgress does not simulate the thumb being released.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        int speed = gear[2] + progress;
        // Worked case, beginner at progress 0: speed 0, check 0xAA ^ 0x1B ^ 0x06 ^ 0 = 0xB7, so
        // the expected hex is AA1B0600B7BB.
        assertEquals(String.format("AA%02X06%02X%02XBB", gear[3], speed, 0xAA ^ gear[3] ^ 6 ^ speed),
            HexFormat.of().withUpperCase().formatHex(shadowOf(gatt).getLatestWrittenBytes()));
        assertEquals(String.valueOf(speed), text(gear[1]));
      }
    }
  }

  /** The bars' positions, then the speeds, units and range labels the screen shows. */
  private String shown() {
    StringBuilder shown = new StringBuilder();
    for (int id : new int[] {R.id.beginner_sb, R.id.intermediate_sb, R.id.advanced_sb,
        R.id.beginner_value, R.id.intermediate_value, R.id.advanced_value, R.id.gear01Unit,
        R.id.gear02Unit, R.id.gear03Unit, R.id.gear01max, R.id.gear02min, R.id.gear02max,
        R.id.gear03min, R.id.gear03max}) {
      View view = screen.findViewById(id);
      // Bars give their progress; every other id is read as text.
      shown.append(view instanceof SeekBar bar ? bar.getProgress() : text(id)).append(' ');
    }
    return shown.toString().trim();
  }

  @Test
  public void bikeReportSetsBarsAndLabelsInKmhAndMph() throws Exception {
    open();
    NewMainActivity.is_km_per = false;
    // A bar holds the speed minus its gear's first speed: 9 − 0 = 9, 14 − 11 = 3 and 24 − 21 = 3.
    // The labels show the same speeds in mph.
    bikeSends(hex("AAA40000090E180000BB")); // 9, 14 and 24 km/h
    assertEquals("9 3 3 6 9 15 mph mph mph 6 7 12 13 19", shown());
    SeekBar advanced = screen.findViewById(R.id.advanced_sb);
    shadowOf(advanced).getOnSeekBarChangeListener().onStopTrackingTouch(advanced);
    assertEquals("15", text(R.id.advanced_value)); // released at 24 km/h, still shown in mph
    NewMainActivity.is_km_per = true;
    // Switching back to km/h changes how the next report is labelled, the range labels included.
    bikeSends(hex("AAA4000007101E0000BB")); // 7, 16 and 30 km/h
    assertEquals("7 5 9 7 16 30 km/h km/h km/h 10 11 20 21 30", shown());

    bikeSends(hex("AAA400000000160000BB")); // a zero leaves that gear as it is
    bikeSends(hex("AAA300000101010000BB")); // not a 0xA4 frame: ignored
    // Only the advanced bar moved, to 22 − 21 = 1; the gears reported as zero keep 7 and 16, and
    // the 0xA3 frame changed nothing.
    assertEquals("7 5 1 7 16 22 km/h km/h km/h 10 11 20 21 30", shown());
  }
}
