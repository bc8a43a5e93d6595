/*
 * Checks the bottom bar of NewMainActivity and the More tab. Frames go in through broadcastFrame
 * instead of a gatt, so no connected bike is needed: 0xA1 frames carry the speed, 0xA2 frames the
 * odometer, and a +UNIT=1 text switches the tab to miles. shownTab() asserts that exactly one
 * fragment is visible and that its view sits in the fragment container.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import com.oblevex.vivobike.ui.MainFragment;
import com.oblevex.vivobike.ui.MoreFragment;
import com.oblevex.vivobike.ui.NewMainActivity;
import com.oblevex.vivobike.ui.VersionActivity;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The bottom bar's two tabs, and the More tab: distance, top speed, share and version info. */
public class TabsAndMoreTest extends AppTestBase {

  private NewMainActivity main;

  @Before
  public void openMainScreen() {
    grantLocation();
    main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
    idle();
  }

  private Fragment shownTab() {
    Fragment shown = null;
    // The manager may hold both tabs; only the visible one counts, and a second visible one fails
    // at once.
    for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
      if (fragment.isVisible()) {
        assertNull("one tab at a time", shown);
        shown = fragment;
      }
    }
    assertSame(main.findViewById(R.id.fragment_container), shown.getView().getParent());
    return shown;
  }

  private void click(int id) {
    main.findViewById(id).performClick();
    idle();
  }

  private String text(int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  @Test
  public void bottomBarSwitchesTabs() {
    assertTrue(shownTab() instanceof MainFragment);
    click(R.id.more_bottom_btn);
    assertTrue(shownTab() instanceof MoreFragment);
    // isShown needs the view and all of its parents to be visible, so it tells which tab's layout
    // is on screen.
    assertTrue(main.findViewById(R.id.more_distance_traveled).isShown());
    assertFalse(main.findViewById(R.id.main_speed).isShown());
    click(R.id.main_bottom_btn);
    assertTrue(shownTab() instanceof MainFragment);
    assertTrue(main.findViewById(R.id.main_speed).isShown());
    assertFalse(main.findViewById(R.id.more_distance_traveled).isShown());
  }

  @Test
  public void versionInfoShowsTheVersionName() {
    PackageInfo installed =
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    assertEquals("1.0", installed.versionName); // the manifest's
    installed.versionName = "1.0.7"; // so that the screen's own "1.0" fallback cannot pass
    click(R.id.more_bottom_btn);
    click(R.id.liner_more_version_info);
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(VersionActivity.class.getName(), next.getComponent().getClassName());
    VersionActivity version = Robolectric.buildActivity(VersionActivity.class, next).setup().get();
    assertEquals("VivoBike v1.0.7",
        ((TextView) version.findViewById(R.id.version_text)).getText().toString());
  }

  @Test
  public void moreTabShowsDistanceAndTopSpeedAndSharesThem() {
    click(R.id.more_bottom_btn);
    broadcastFrame(hex("AAA1000000FD000000BB")); // 25.3 km/h
    // Top speed keeps the highest value seen: 25.3 followed by 10.0 leaves 25.3, which is shown as
    // 25 km/h.
    broadcastFrame(hex("AAA100000064000000BB")); // 10.0 km/h: not a new top
    // 0x3039 is 12345 tenths of a kilometre.
    broadcastFrame(hex("AAA200000000303900BB")); // odometer 1234.5 km
    assertEquals("1234.5 km", text(R.id.more_distance_traveled));
    assertEquals("25 km/h", text(R.id.more_top_speed));

    click(R.id.liner_more_share);
    Intent chooser = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and its text carries the same two
    // values the tab shows.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("Distance traveled: 1234.5 km\nTop speed: 25 km/h",
        send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void moreTabIgnoresBrokenFramesAndFollowsTheBikesUnits() {
    click(R.id.more_bottom_btn);
    broadcastFrame(hex("AAA1000000FD000000BC")); // wrong end byte
    broadcastFrame(hex("ABA1000000FD000000BB")); // wrong start byte
    broadcastFrame(hex("AAA1000000FD0000BB")); // 9 bytes
    broadcastFrame(hex("AAA3000000FD303900BB")); // another command
    // Every broken frame is refused as a whole, so the tab keeps its zero defaults.
    assertEquals("0.0 km", text(R.id.more_distance_traveled));
    assertEquals("0 km/h", text(R.id.more_top_speed));

    broadcastFrame(hex("AAA1000000FD000000BB"));
    broadcastFrame(hex("AAA200000000303900BB"));
    // The units switch comes as plain ASCII text, not as an 0xAA frame.
    broadcastFrame("+UNIT=1".getBytes(StandardCharsets.US_ASCII)); // the bike is set to miles
    click(R.id.main_bottom_btn);
    click(R.id.more_bottom_btn);
    // The expected values fit a factor of 0.62: 1234.5 × 0.62 = 765.39, shown as 765.4, and 25.3 ×
    // 0.62 = 15.69, shown as 15, so the speed is cut rather than rounded.
    assertEquals("765.4 mile", text(R.id.more_distance_traveled));
    assertEquals("15 mph", text(R.id.more_top_speed));
  }
}
