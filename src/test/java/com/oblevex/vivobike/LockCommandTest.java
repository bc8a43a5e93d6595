/*
 * Calls GaoDeMainFragment.joyor02_lock directly on the main tab once a fake bike is connected,
 * then compares the bytes the service writes. A password of exactly twelve digits becomes six
 * bytes, each pair of digits read as one hex byte; any other length must write nothing at all.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import com.oblevex.vivobike.ui.GaoDeMainFragment;
import com.oblevex.vivobike.ui.NewMainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The lock command of the main tab: AA 16 0B, the six password bytes, their XOR, BB. */
public class LockCommandTest extends AppTestBase {

  private GaoDeMainFragment mainTabWithBike() throws Exception {
    grantLocation();
    NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
    idle();
    connectBike();
    // The tab is found among the activity's fragments by its type; if no such fragment exists, the
    // test fails with an AssertionError rather than a later null pointer.
    for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof GaoDeMainFragment) return (GaoDeMainFragment) fragment;
    }
    throw new AssertionError("no main tab");
  }

  @Test
  public void twelveDigitPasswordLocksTheBike() throws Exception {
    mainTabWithBike().joyor02_lock("123456789012");
    // AA^16^0B^12^34^56^78^90^12 = 3D
    assertArrayEquals(hex("AA160B1234567890123DBB"), shadowOf(gatt).getLatestWrittenBytes());
  }

  @Test
  public void passwordOfAnotherLengthSendsNothing() throws Exception {
    GaoDeMainFragment tab = mainTabWithBike();
    tab.joyor02_lock("12345678901");
    tab.joyor02_lock("1234567890123");
    tab.joyor02_lock("");
    // null means none of the three calls wrote anything, the empty password included.
    assertNull(shadowOf(gatt).getLatestWrittenBytes());
  }
}
