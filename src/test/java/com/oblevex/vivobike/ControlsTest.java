/*
 * Drives NewMainActivity's headlight, lock, mode and power buttons against the fake bike from
 * AppTestBase. Each tap is checked against the command the service writes; then a bike answer is
 * fed back, and the button's state or label is checked. Taps go through click(), which idles the
 * main looper after each one so that ButterKnife accepts the next tap.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.oblevex.vivobike.ui.NewMainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The main tab's controls: what a tap sends to the bike and how the bike's answers show. */
public class ControlsTest extends AppTestBase {

  private NewMainActivity main;

  @Test
  public void controlsCommandTheBikeAndFollowItsAnswers() throws Exception {
    // The model string comes first: the mode button's next gear depends on how many gears the
    // model has, as the wrap test shows with a two-gear model.
    openMain();
    bikeSends("imoogoo-vvbk01");

    ImageView headlight = main.findViewById(R.id.main_headlight_btn);
    click(headlight);
    assertEquals("HLGT=1", bikeReceived());
    // The query follows the command after a delay; 200 ms is enough for the headlight, while lock
    // and mode are given 300 ms.
    idleFor(200);
    assertEquals("HLGT=?", bikeReceived());
    bikeSends("HLGT=1");
    assertTrue(headlight.isSelected());
    // This tap sends 0 because the bike's answer left the button selected.
    click(headlight);
    assertEquals("HLGT=0", bikeReceived());

    ImageView lock = main.findViewById(R.id.main_lock_btn);
    TextView lockText = main.findViewById(R.id.lock_text);
    click(lock);
    assertEquals("+LOCK=1", bikeReceived());
    idleFor(300);
    assertEquals("+LOCK=?", bikeReceived());
    bikeSends("+LOCK=1");
    assertTrue(lock.isSelected());
    assertEquals("Locked", lockText.getText().toString());
    click(lock);
    assertEquals("+LOCK=0", bikeReceived());
    bikeSends("+LOCK=0");
    assertFalse(lock.isSelected());
    assertEquals("Unlocked", lockText.getText().toString());

    ImageView mode = main.findViewById(R.id.main_mode_btn);
    click(mode);
    assertEquals("+MODE=1", bikeReceived());
    idleFor(300);
    assertEquals("+MODE=?", bikeReceived());
    // From gear 2 on this four-gear model, the next tap asks for gear 3.
    bikeSends("+MODE=2");
    assertEquals(R.drawable.icon_gear02, shadowOf(mode.getDrawable()).getCreatedFromResId());
    click(mode);
    assertEquals("+MODE=3", bikeReceived());

    // The power-off confirmation only opens once a power frame has said the bike is on; OK writes
    // the power command and closes the dialog.
    bikeSends(hex("AAA406000000000000BB")); // the bike is on
    click(main.findViewById(R.id.power_switch));
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertTrue(confirm.isShowing());
    confirm.findViewById(R.id.dialog_again_ok).performClick();
    assertArrayEquals(hex("AA1E060119BB"), shadowOf(gatt).getLatestWrittenBytes());
    assertFalse(confirm.isShowing());
  }

  @Test
  public void powerSwitchRefusesAndModeWrapsAtTheTopGear() throws Exception {
    // Three refusals in turn: an unknown power state shows no dialog, Cancel closes the
    // confirmation, and a ride in progress shows only a hint. No power command is ever written.
    openMain();
    click(main.findViewById(R.id.power_switch)); // power state unknown: off
    assertNull(ShadowDialog.getLatestDialog());

    bikeSends(hex("AAA406000000000000BB"));
    click(main.findViewById(R.id.power_switch));
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_again_cancel).performClick();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());

    bikeSends(hex("AAA10655012C000000BB")); // riding at 30 km/h
    click(main.findViewById(R.id.power_switch));
    Dialog hint = ShadowDialog.getLatestDialog();
    assertNotNull(hint.findViewById(R.id.btn_power_hint));
    hint.findViewById(R.id.btn_power_hint).performClick();
    assertFalse(hint.isShowing());
    assertNull(bikeReceived());

    // With two gears, gear 2 is the top one and the next tap wraps to 1; with four gears, gear 4
    // wraps to 1.
    bikeSends("imoogoo-cxw04"); // two gears
    bikeSends("+MODE=2");
    assertEquals("Advanced",
        ((TextView) main.findViewById(R.id.main_modes_text)).getText().toString());
    click(main.findViewById(R.id.main_mode_btn));
    assertEquals("+MODE=1", bikeReceived());
    // Lets the delayed query from the previous tap go out before the model changes.
    idleFor(300);
    bikeSends("imoogoo-vvbk01"); // four gears
    bikeSends("+MODE=4");
    click(main.findViewById(R.id.main_mode_btn));
    assertEquals("+MODE=1", bikeReceived());
  }

  /** A tap; ButterKnife takes the next tap only once the main looper has run. */
  private void click(View view) {
    view.performClick();
    idle();
  }

  private void openMain() throws Exception {
    // Location is granted before setup, so the activity starts with it already allowed.
    grantLocation();
    main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
    idle();
    connectBike();
  }
}
