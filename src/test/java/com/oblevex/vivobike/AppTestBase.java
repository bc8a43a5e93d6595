package com.oblevex.vivobike;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import com.oblevex.vivobike.bluetooth.LFBluetootService;
import com.oblevex.vivobike.ui.GaoDeMainFragment;
import com.oblevex.vivobike.ui.NewMainActivity;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What Android and the phone give the app: a Bluetooth LE phone with the location permissions,
 * and LFBluetootService handed to whoever binds it (Robolectric does not create a bound service by
 * itself). After each test the service's threads are stopped and the app's static state cleared,
 * since Robolectric keeps static fields from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

  protected Application app;
  protected LFBluetootService service;

  @Before
  public void setUpPhone() {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    service = Robolectric.buildService(LFBluetootService.class).create().get();
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, LFBluetootService.class), service.onBind(null));
  }

  protected void grantLocation() {
    shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
  }

  /**
   * The user answers the system's permission dialog that the activity opened last. Answering it
   * through the activity's result, as Android does, also ends the request in flight.
   */
  protected void answerPermissionDialog(Activity activity, boolean grant) {
    Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
    String[] names = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    int[] results = new int[names.length];
    Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    if (grant) shadowOf(app).grantPermissions(names);
    shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @After
  public void clearStatics() throws Exception {
    for (String thread : new String[] {"scanner", "checkDevice", "check_is_disconnect"}) {
      Thread running = (Thread) field(LFBluetootService.class, thread).get(service);
      if (running != null) running.interrupt();
    }
    field(LFBluetootService.class, "mbleService").set(null, null);
    NewMainActivity.is_km_per = true;
    NewMainActivity.vehicle_type = "";
    NewMainActivity.search_result_address = null;
    GaoDeMainFragment.mEndPoint = null;
  }

  protected static Field field(Class<?> owner, String name) throws NoSuchFieldException {
    Field field = owner.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }
}
