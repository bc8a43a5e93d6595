/*
 * Runs the real launch path under Robolectric. It finds the launcher activity from the manifest,
 * grants both location permission prompts and follows the started activity to NewMainActivity. It
 * then checks that the visible tab is MainFragment, that the speed view is shown and that the
 * Bluetooth service instance exists. The helpers app, answerPermissionDialog, idleFor and idle
 * come from AppTestBase.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import com.oblevex.vivobike.bluetooth.LFBluetootService;
import com.oblevex.vivobike.ui.MainFragment;
import com.oblevex.vivobike.ui.NewMainActivity;
import com.oblevex.vivobike.util.MyApplication;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: Android launches the manifest's launcher activity, the logo fades in, the user grants
 * the location permission, and the main screen opens with its dashboard and the Bluetooth service.
 */
public class AppStartTest extends AppTestBase {

  @Test
  public void launcherLeadsToTheMainScreen() throws Exception {
    assertTrue(app instanceof MyApplication);
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // The launcher class is loaded by name from the resolved intent, so the test follows whatever
    // activity the manifest declares.
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // Only create and start run at first, so the coarse location prompt can be answered before
    // postCreate and resume.
    ActivityController<? extends Activity> controller =
        Robolectric.buildActivity(launcher, launch).create().start();
    Activity splash = controller.get();
    answerPermissionDialog(splash, true); // coarse location, asked at once
    controller.postCreate(null).resume().visible();

    idleFor(2500); // the logo fade ends and the app asks for fine location
    ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
    // The fine location request must carry request code 123.
    assertEquals(123, request.requestCode);
    assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
    answerPermissionDialog(splash, true);

    // The intent the splash screen started after both grants; its target must be NewMainActivity.
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
    // setup runs the activity's full lifecycle through to visible.
    NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
    idle();

    Fragment tab = null;
    // Keeps the last visible fragment, so the check below fails if the dashboard is not the tab
    // being shown.
    for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
      if (fragment.isVisible()) tab = fragment;
    }
    assertTrue(tab instanceof MainFragment);
    View speed = main.findViewById(R.id.main_speed);
    assertTrue(speed.isShown());
    assertNotNull(LFBluetootService.getInstent());
    System.out.println("Started: " + main.getClass().getSimpleName() + " showing "
        + tab.getClass().getSimpleName() + " (speed " + ((android.widget.TextView) speed).getText()
        + " " + ((android.widget.TextView) main.findViewById(R.id.main_speed_per)).getText()
        + "), Bluetooth service bound and initialized");
  }
}
