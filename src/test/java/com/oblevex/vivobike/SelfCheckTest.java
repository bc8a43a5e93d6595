/*
 * Runs CheckInfoActivity against a connected bike and reads its state back as strings: icons()
 * gives one letter per fault icon, and ring() gives the ring's progress and percent text. A 0xA3
 * frame from the bike lights the icons only once the ring has reached 360. Reports that come
 * before that point, or after a new start, leave the icons blank.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;
import com.oblevex.vivobike.ui.CheckInfoActivity;
import com.oblevex.vivobike.util.RoundProgressBar;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/** The self-check: a ring runs to 360 degrees, then the bike's fault bits light the ten icons. */
public class SelfCheckTest extends AppTestBase {

  /**
   * The index here is the icon number that the fault bits map to, and also the position of its
   * letter in icons().
   */
  private static final int[] ICONS = {R.id.iv_vivo_check01, R.id.iv_vivo_check02,
      R.id.iv_vivo_check03, R.id.iv_vivo_check04, R.id.iv_vivo_check05, R.id.iv_vivo_check06,
      R.id.iv_vivo_check07, R.id.iv_vivo_check08, R.id.iv_vivo_check09, R.id.iv_vivo_check10};

  private CheckInfoActivity screen;

  /** One letter per icon: E error, N normal, - none. */
  private String icons() {
    StringBuilder shown = new StringBuilder();
    for (int id : ICONS) {
      // The shadow drawable records which resource the drawable was created from; any resource
      // other than the two icons reads as '-'.
      int res = shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
      shown.append(res == R.drawable.check_error_icon ? 'E'
          : res == R.drawable.check_noraml_icon ? 'N' : '-');
    }
    return shown.toString();
  }

  private String ring() {
    // The progress is cast to int so that a value such as 180.0 prints as 180.
    return (int) ((RoundProgressBar) screen.findViewById(R.id.roundProgressBar)).getProgress()
        + " " + ((TextView) screen.findViewById(R.id.check_percent_text)).getText();
  }

  private void start() {
    screen.findViewById(R.id.check_start_btn).performClick();
    idle();
  }

  @Test
  public void ringRunsToTheEndThenFaultBitsSetTheIcons() throws Exception {
    ShadowChoreographer.setFrameDelay(Duration.ZERO); // drawing the ring takes no clock time
    service.initialize();
    connectBike();
    screen = Robolectric.buildActivity(CheckInfoActivity.class).setup().get();
    start();
    // Each degree takes 20 ms: 180 steps of 20 ms reach half the ring (50%), and the full 360
    // takes 7200 ms.
    idleFor(20 * 180);
    assertEquals("180 50%", ring());
    start(); // ignored while the ring runs
    bikeSends(hex("AAA300FFFF00000000BB")); // before the end: ignored
    assertEquals("----------", icons());

    idleFor(20 * 180);
    assertEquals("360 100%", ring());
    // One more 20 ms step passes after 360 before the first report that counts.
    idleFor(20);
    // byte 3 gives icons 1-8 (high bit first), bits 2 and 1 of byte 4 icons 9 and 10
    bikeSends(hex("AAA300A50200000000BB"));
    assertEquals("ENENNENENE", icons());
    // 0x5A is the mirror, giving NENEENEN, and 0x04 sets bit 2, which lights icon 9 and leaves
    // icon 10 normal.
    bikeSends(hex("AAA3005A0400000000BB"));
    assertEquals("NENEENENEN", icons());

    start(); // a new run clears the icons and closes the gate again
    assertEquals("----------", icons());
    bikeSends(hex("AAA300A50200000000BB"));
    assertEquals("----------", icons());
  }
}
