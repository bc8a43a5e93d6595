/*
 * Drives LauncherActivity through its permission requests and its Bluetooth checks. The splash
 * asks for coarse location in onCreate and for fine location when its logo fade ends about 2.5 s
 * later. Each test therefore steps the activity lifecycle by hand through ActivityController and
 * answers each dialog where Android would show it. Whether a refused request is repeated depends
 * on shouldShowRequestPermissionRationale, which the test sets to play either a plain refusal or a
 * permanent one.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.oblevex.vivobike.ui.LauncherActivity;
import com.oblevex.vivobike.ui.NewMainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

/** The splash: a refused location permission is asked for again; a phone without Bluetooth closes it. */
public class LaunchTest extends AppTestBase {

  @Test
  public void deniedLocationIsAskedAgain() {
    // Only create and start run here, so the coarse request can be answered before the activity
    // resumes.
    ActivityController<LauncherActivity> controller =
        Robolectric.buildActivity(LauncherActivity.class).create().start();
    LauncherActivity splash = controller.get();
    answerPermissionDialog(splash, true); // coarse location, asked at once
    controller.postCreate(null).resume().visible();
    idleFor(2500); // the logo fade ends: fine location is asked
    // Set before the refusal is delivered, because the splash decides from the result whether to
    // ask again.
    shadowOf(app.getPackageManager()) // what Android says after a plain refusal
        .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
    answerPermissionDialog(splash, false);

    // peek leaves the request queued, so answerPermissionDialog below can still consume it.
    ShadowActivity.IntentForResult again = shadowOf(splash).peekNextStartedActivityForResult();
    assertNotNull("asked again", again);
    assertEquals(123, again.requestCode);
    assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
        again.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    // Drains every plain start; none of them may be the main screen while fine location is still
    // refused.
    for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
      assertEquals("only permission dialogs", PackageManager.ACTION_REQUEST_PERMISSIONS,
          started.getAction());
    }

    // The splash opens NewMainActivity only once fine location is granted.
    answerPermissionDialog(splash, true); // granted on the second ask
    assertEquals(NewMainActivity.class.getName(),
        shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void anAskCancelledByAndroidOrRefusedForGoodIsNotRepeated() {
    // Resumed before the coarse request is answered, so the fade ends while that request is still
    // open.
    ActivityController<LauncherActivity> controller =
        Robolectric.buildActivity(LauncherActivity.class).create().start().postCreate(null).resume();
    LauncherActivity splash = controller.get();
    idleFor(2500); // the fade ends while the coarse ask still shows: Android cancels the fine one
    // Only the coarse request, code 18, was made; the fine request never reached the queue.
    assertEquals(18, shadowOf(splash).getNextStartedActivityForResult().requestCode);
    assertNull(shadowOf(splash).getNextStartedActivityForResult());

    // A fresh splash for the second case, with rationale left false, which is what Android reports
    // after a permanent refusal.
    controller = Robolectric.buildActivity(LauncherActivity.class).create().start();
    splash = controller.get();
    answerPermissionDialog(splash, true);
    controller.postCreate(null).resume();
    idleFor(2500);
    answerPermissionDialog(splash, false); // "don't ask again": Android would refuse each new ask
    assertNull(shadowOf(splash).getNextStartedActivityForResult());
  }

  @Test
  public void phoneWithoutBluetoothOrLeClosesTheSplash() {
    // A static shadow setting, switched back below so it does not affect the second case.
    ShadowBluetoothAdapter.setIsBluetoothSupported(false);
    // Android does not start an activity that finished in onCreate.
    LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).create().get();
    assertEquals(app.getString(R.string.no_bt_device), ShadowToast.getTextOfLatestToast());
    assertTrue(splash.isFinishing());

    ShadowBluetoothAdapter.setIsBluetoothSupported(true);
    // Clears the toast from the first case, so the count below covers only the second.
    ShadowToast.reset();
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
    splash = Robolectric.buildActivity(LauncherActivity.class).create().get();
    assertTrue(splash.isFinishing()); // Bluetooth without LE: closed, without a toast
    assertEquals(0, ShadowToast.shownToastCount());
  }
}
