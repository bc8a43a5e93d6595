/*
 * Follows the map panel of NewMainActivity through a first opening, its four tips, closing and a
 * second opening. The timing relies on idleFor, since the panel and its tips appear or slide away
 * on the fake clock. Finishing the tips is stored in MyApplication's preferences, which is why the
 * second opening skips them.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ViewFlipper;
import com.oblevex.vivobike.ui.NewMainActivity;
import com.oblevex.vivobike.util.MyApplication;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The map panel that slides over the dashboard, and its tips shown on first use. */
public class MapPanelTest extends AppTestBase {

  @Test
  public void arrowsShowAndHideTheMapWithTipsTheFirstTimeOnly() {
    grantLocation();
    NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
    idle();
    View map = main.findViewById(R.id.map_framelayout);
    View tips = main.findViewById(R.id.layout_flipper);
    ViewFlipper flipper = main.findViewById(R.id.map_flipper);
    // The panel stays hidden until the down arrow is tapped.
    assertFalse(map.isShown());

    // Each tap is followed by idling, which ButterKnife needs before it takes the next tap.
    main.findViewById(R.id.main_arrow_down_btn).performClick();
    assertTrue(map.isShown());
    assertFalse(tips.isShown());
    // The tips appear only once the fake clock has moved 1 s past the tap.
    idleFor(1000);
    assertTrue(tips.isShown());
    assertEquals(4, flipper.getChildCount());
    int[] next = {R.id.map_btn_tips01, R.id.map_btn_tips02, R.id.map_btn_tips03};
    // Each tip's button moves the flipper on by one child: 0 to 1, 1 to 2, 2 to 3.
    for (int i = 0; i < next.length; i++) {
      assertEquals(i, flipper.getDisplayedChild());
      flipper.getCurrentView().findViewById(next[i]).performClick();
    }
    assertEquals(3, flipper.getDisplayedChild());
    flipper.getCurrentView().findViewById(R.id.map_btn_tips04).performClick();
    assertFalse(tips.isShown());
    // The last tip stores isFirstLaunchMap as false; that stored flag is what keeps the tips away
    // on the next opening.
    assertFalse(MyApplication.preferences.getBoolean("isFirstLaunchMap", true));

    main.findViewById(R.id.main_arrow_up_btn).performClick();
    assertTrue(map.isShown()); // until it has slid up
    idleFor(1000);
    assertFalse(map.isShown());

    // Second opening: the panel shows, but the tips do not.
    main.findViewById(R.id.main_arrow_down_btn).performClick();
    idleFor(1000);
    assertTrue(map.isShown());
    assertFalse(tips.isShown());
  }
}
