/*
 * Exercises route planning on the AMap map of the main tab. A Geocoder shadow answers place names,
 * fix() pushes GPS positions through the shadow LocationManager, and voice input is played by
 * registering a fake recogniser activity and handing NewMainActivity a recognition result. Each
 * test first runs start(), which pulls the map down and gives a first fix at HERE. The tests then
 * check the markers, the ETA text and the camera target read back from the map. Typed search runs
 * through a separate MapSearchActivity, built from the intent the main screen started.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.oblevex.vivobike.ui.MainFragment;
import com.oblevex.vivobike.ui.MapSearchActivity;
import com.oblevex.vivobike.ui.NewMainActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Destinations spoken or typed on the main tab's map, the route, arrival and the camera. */
@Config(shadows = NavigationTest.Places.class)
public class NavigationTest extends AppTestBase {

  /** The geocoding service: it knows one place. */
  @Implements(Geocoder.class)
  public static class Places {
    @Implementation
    protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
      List<Address> found = new ArrayList<>();
      // Matching ignores case, so both the capitalised and the lower-case phrase find the place;
      // any other name gives an empty list.
      if (name.equalsIgnoreCase("louvre museum")) {
        Address louvre = new Address(Locale.US);
        louvre.setLatitude(LOUVRE[0]);
        louvre.setLongitude(LOUVRE[1]);
        louvre.setAddressLine(0, "Louvre Museum, Paris");
        found.add(louvre);
      }
      listener.onGeocode(found);
    }
  }

  private static final double[] HERE = {48.8406, 2.3376};
  /**
   * 0.02° of latitude, at about 111 km per degree, is about 2.2 km.
   */
  private static final double[] LOUVRE = {48.8606, 2.3376}; // 2.2 km north

  private ActivityController<NewMainActivity> controller;
  private NewMainActivity main;
  /**
   * Found in start() from MainFragment's MapView; if that fragment is missing it stays null, and
   * the map helpers then fail.
   */
  private AMap map;

  /** The main tab with its map pulled down, and a first location fix. */
  private void start() {
    grantLocation();
    controller = Robolectric.buildActivity(NewMainActivity.class).setup();
    main = controller.get();
    idle();
    for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof MainFragment) {
        map = ((MapView) fragment.getView().findViewById(R.id.gaode_map)).getMap();
      }
    }
    click(R.id.main_arrow_down_btn);
    fix(HERE[0], HERE[1]);
  }

  private void fix(double lat, double lng) {
    // Moving the fake clock first keeps each fix from arriving within the 2 s interval of the one
    // before.
    idleFor(3000); // past the location request's 2 s interval
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(lat);
    location.setLongitude(lng);
    // Time and elapsed realtime are both set to now, so the fix carries a current timestamp.
    location.setTime(System.currentTimeMillis());
    location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .simulateLocation(location);
    idle();
  }

  /** The phone has a speech recogniser, and the app may use the microphone button. */
  private void installRecogniser() {
    // The package and class only need to resolve for the speech intent; nothing runs them.
    ComponentName recogniser = new ComponentName("com.example.speech", "com.example.Recognize");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(recogniser);
    // CATEGORY_DEFAULT is added because implicit startActivity intents carry it, and a filter
    // without it would not match them.
    IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(recogniser, filter);
  }

  /** The user taps the microphone and the recogniser hears words. */
  private void say(String words) {
    click(R.id.dash_speak_btn);
    hear(words);
  }

  private void hear(String words) {
    // Fails if the next for-result start is something else, such as a permission dialog.
    ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
    // A one-item result list, as a recogniser gives when it hears one phrase.
    ArrayList<String> heard = new ArrayList<>(List.of(words));
    shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
        new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
    idle();
  }

  /** A tap; ButterKnife takes the next one only after the main looper ran. */
  private void click(int id) {
    main.findViewById(id).performClick();
    idle();
  }

  private String text(int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  private int image(int id) {
    return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  private List<String> markers() {
    List<String> positions = new ArrayList<>();
    // Positions become "lat,lng" strings, so comparisons depend on both marker order and exact
    // double values.
    map.getMapScreenMarkers().forEach(marker -> positions.add(at(marker.getPosition())));
    return positions;
  }

  private static String at(LatLng point) {
    return point.latitude + "," + point.longitude;
  }

  private String camera() {
    return at(map.getCameraPosition().target);
  }

  /**
   * A route shows exactly two markers, the start at HERE and the end at LOUVRE, plus an ETA with
   * the distance, and the speak button turns into a finish button.
   */
  private void assertRouteHereToLouvre() {
    assertEquals(List.of(HERE[0] + "," + HERE[1], LOUVRE[0] + "," + LOUVRE[1]), markers());
    assertEquals("9 min(2.2 km)", text(R.id.main_eta_text));
    assertEquals(R.drawable.map_search_finish_icon, image(R.id.speak_search_btn));
  }

  @Test
  public void spokenDestinationIsRoutedFromHere() {
    installRecogniser();
    start();
    // CALL_PHONE is not granted in this test, so the tap opens that permission dialog before the
    // recogniser.
    click(R.id.dash_speak_btn); // calls are asked for first; refusing them leaves voice search
    answerPermissionDialog(main, false);
    hear("Navigate to Louvre Museum");
    assertRouteHereToLouvre();
  }

  @Test
  public void voiceNeedsARecogniserAndAKnownCommand() {
    // CALL_PHONE is granted up front, so no permission dialog comes before the recogniser check.
    shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    // With checkActivities on, an activity start that nothing resolves is refused instead of
    // recorded, so the tap finds no recogniser and shows the hint dialog.
    shadowOf(app).checkActivities(true);
    start();
    click(R.id.dash_speak_btn);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.hint_ok_btn));

    installRecogniser();
    // With a recogniser installed the phrase is heard, but it holds no navigation command, so a
    // toast appears and no route is drawn.
    say("Sing me a song");
    assertEquals(main.getString(R.string.speaker_no_check_text), ShadowToast.getTextOfLatestToast());
    assertEquals(List.of(), markers());
  }

  @Test
  public void typedDestinationIsRoutedUntilCancelled() {
    start();
    click(R.id.search_btn);
    // The search button starts MapSearchActivity with a plain start, not for a result.
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(MapSearchActivity.class.getName(), next.getComponent().getClassName());
    // Main is paused and stopped, as it would be behind the search screen.
    controller.pause().stop();
    MapSearchActivity search =
        Robolectric.buildActivity(MapSearchActivity.class, next).setup().get();
    // An empty field is refused with a toast, and the screen stays open.
    search.findViewById(R.id.map_search_go_btn).performClick();
    assertEquals(search.getString(R.string.map_search_empty_toast),
        ShadowToast.getTextOfLatestToast());

    ((EditText) search.findViewById(R.id.map_search_edit)).setText("Louvre Museum");
    search.findViewById(R.id.map_search_go_btn).performClick();
    idle();
    // No result intent is delivered to main; it shows the place only after restart and resume.
    // AppTestBase resets NewMainActivity.search_result_address after each test.
    assertTrue(search.isFinishing());
    controller.restart().resume();
    idle();
    assertEquals("Louvre Museum, Paris", text(R.id.search_btn));
    assertRouteHereToLouvre();

    // With a route shown, this button ends navigation: the icon, the search text and the markers
    // all go back.
    click(R.id.speak_search_btn);
    assertEquals(R.drawable.speak_icon, image(R.id.speak_search_btn));
    assertEquals(main.getString(R.string.where_to_text), text(R.id.search_btn));
    assertEquals(List.of(), markers());
  }

  @Test
  public void arrivalUnder50mAndMapTouchStopsFollowing() {
    shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    installRecogniser();
    start();
    say("navigate to louvre museum");

    // 0.0006° of latitude is about 67 m, above the 50 m arrival distance, so no dialog appears,
    // and the camera target follows the fix.
    fix(LOUVRE[0] - 0.0006, LOUVRE[1]); // 67 m short: no arrival yet, the camera follows
    assertNull(ShadowDialog.getLatestDialog());
    assertEquals((LOUVRE[0] - 0.0006) + "," + LOUVRE[1], camera());

    MapView mapView = main.findViewById(R.id.gaode_map);
    // A touch on the map stops the camera from following the fixes.
    mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    // 0.0003° is about 33 m, under 50 m: the arrival dialog shows, yet the camera keeps its
    // earlier target.
    fix(LOUVRE[0] - 0.0003, LOUVRE[1]); // 33 m short: arrived, but the camera stays
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.blt_set_ok_fix));
    assertEquals((LOUVRE[0] - 0.0006) + "," + LOUVRE[1], camera());

    // The location button turns following back on, so the next fix moves the camera.
    click(R.id.location_btn);
    fix(LOUVRE[0], LOUVRE[1]);
    assertEquals(LOUVRE[0] + "," + LOUVRE[1], camera());

    // After destroy, no location listener may remain registered.
    controller.pause().stop().destroy(); // the GPS is let go with the map
    assertEquals(List.of(), shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .getLocationUpdateListeners());
  }
}
