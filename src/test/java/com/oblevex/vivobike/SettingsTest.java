/*
 * Opens SettingActivity on a connected bike and checks both directions. Taps write command frames
 * to the gatt, which sentHex reads back, and the bike's 0xA3 report sets the buttons and the saved
 * preferences. selected() turns the four toggle buttons into a string such as "-KZ-". fill()
 * drives the rename and password dialogs, whose refusals show up as toasts. The last tests cover
 * the links to other screens and the three queries sent on resume to a vvbk01 bike.
 */
package com.oblevex.vivobike;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import com.oblevex.vivobike.ui.*;
import com.oblevex.vivobike.util.MyApplication;
import java.util.HexFormat;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen of a connected bike: its commands, the bike's 0xA3 report and dialogs. */
public class SettingsTest extends AppTestBase {

  /**
   * Index i matches letter i of "WKZP" in selected().
   */
  private static final int[] BUTTONS = {R.id.setting_walk_mode_btn, R.id.setting_per_btn,
      R.id.radio_zero_start, R.id.radio_push_start};
  private SettingActivity screen;

  /**
   * Every test starts here, so the service is initialized and the bike is connected before the
   * screen is created.
   */
  private ActivityController<SettingActivity> open() throws Exception {
    service.initialize();
    connectBike();
    ActivityController<SettingActivity> controller =
        Robolectric.buildActivity(SettingActivity.class).setup();
    screen = controller.get();
    return controller;
  }

  private void tap(int id) {
    screen.findViewById(id).performClick();
    // idle lets handler work posted by the click run before any check.
    idle();
  }

  /** Selected buttons: W walk mode, K km/h, Z zero start, P push start. */
  private String selected() {
    StringBuilder selected = new StringBuilder();
    for (int i = 0; i < 4; i++) {
      selected.append(screen.findViewById(BUTTONS[i]).isSelected() ? "WKZP".charAt(i) : '-');
    }
    return selected.toString();
  }

  private String sentHex() {
    // getLatestWrittenBytes gives only the last write, so a tap that sends nothing leaves the
    // previous frame showing; the 300 ms checks rely on this.
    return HexFormat.of().withUpperCase().formatHex(shadowOf(gatt).getLatestWrittenBytes());
  }

  /** Fills the open rename (one text) or password (three) dialog and presses OK. */
  private Dialog fill(String... texts) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // One text means the rename dialog's single field; otherwise the three password fields are
    // filled as old, new and repeat, the order the password test's toasts bear out.
    int[] ids = texts.length == 1 ? new int[] {R.id.connect_pwd_edit}
        : new int[] {R.id.tv_content_p0, R.id.tv_content_p1, R.id.tv_content_p2};
    for (int i = 0; i < ids.length; i++) ((EditText) dialog.findViewById(ids[i])).setText(texts[i]);
    // The dialog is returned so that callers can check that an accepted input closed it.
    dialog.findViewById(texts.length == 1 ? R.id.connect_ok_btn : R.id.ble_set_ok).performClick();
    idle();
    return dialog;
  }

  private void assertToast(int text) {
    assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void tapsSendTheirCommandsAndASecondTapWithin300msIsIgnored() throws Exception {
    open();
    tap(R.id.setting_walk_mode_btn);
    // Walk mode is turned on, yet the walk button stays unselected after the tap, as the next
    // selected() check shows.
    assertEquals("AA050601A8BB", sentHex());
    idleFor(299);
    tap(R.id.setting_per_btn);
    // A tap on a different button 299 ms later is dropped, so the 300 ms window is shared by all
    // buttons.
    assertEquals("AA050601A8BB", sentHex());
    assertEquals("-KZ-", selected());
    idleFor(1);
    tap(R.id.setting_per_btn);
    // At exactly 300 ms the tap goes through: the units toggle, coming from km/h, sends 01 and
    // clears K.
    assertEquals("AA190601B4BB", sentHex());
    assertEquals("--Z-", selected());
    idleFor(300);
    tap(R.id.setting_per_btn);
    // The next units tap sends 00 and, as the later checks show, selects K again.
    assertEquals("AA190600B5BB", sentHex());
    idleFor(300);
    tap(R.id.radio_push_start);
    assertEquals("AA120601BFBB", sentHex());
    // Zero start and push start act as a pair: selecting one clears the other.
    assertEquals("-K-P", selected());
    idleFor(300);
    tap(R.id.radio_zero_start);
    assertEquals("AA120600BEBB", sentHex());
    assertEquals("-KZ-", selected());
  }

  @Test
  public void bikeReportSetsButtonsAndSavedValues() throws Exception {
    open();
    bikeSends(hex("AAA300000001110000BB")); // units 1 = mph; start 1 = push, walk 1 = on
    assertEquals("W--P", selected());
    // The same report also sets the static NewMainActivity.is_km_per and the walk_mode and
    // zeroStart preferences.
    assertFalse(NewMainActivity.is_km_per);
    assertTrue(MyApplication.preferences.getBoolean("walk_mode", false));
    assertFalse(MyApplication.preferences.getBoolean("zeroStart", true));
    tap(R.id.setting_walk_mode_btn);
    // The walk tap toggles from the state the report set, so it now sends 00 (off).
    assertEquals("AA050600A9BB", sentHex());

    bikeSends(hex("AAA300000000000000BC")); // not a frame: ignored
    bikeSends(hex("AAA300000002200000BB")); // digits 2 leave units and start; walk 0 = off
    assertEquals("---P", selected());
    assertFalse(MyApplication.preferences.getBoolean("walk_mode", true));
  }

  @Test
  public void renameRefusesEmptyAndSameNameThenSendsTheNewName() throws Exception {
    open();
    // The input is trimmed before it is checked: "  " counts as empty and " VIVO01 " as the same
    // name, and neither sends anything.
    MyApplication.preferences.edit().putString("currentName", "VIVO01").commit();
    tap(R.id.setting_setname);
    fill("  ");
    assertToast(R.string.blue_pwd_empty_toast);
    fill(" VIVO01 ");
    assertToast(R.string.blue_name_same);
    assertNull(bikeReceived());
    assertFalse(fill("Bike2").isShowing());
    assertEquals("SN+Bike2", bikeReceived());
    assertToast(R.string.modity_success_hint);
    // Only an accepted name is sent with the SN+ prefix, closes the dialog and replaces
    // currentName.
    assertEquals("Bike2", MyApplication.preferences.getString("currentName", null));
  }

  @Test
  public void passwordChangeRefusesInOrderThenSendsTheNewPassword() throws Exception {
    open();
    MyApplication.preferences.edit().putString("currentPassword", "123456").commit();
    tap(R.id.setting_setpwd);
    fill("", "1234", "1234"); // each input also breaks the later rules
    assertToast(R.string.blue_pwd_empty_toast);
    // This input also repeats the old password as the new one with a mismatching repeat, so the
    // length toast shows that length is checked before those rules.
    fill("12345", "12345", "12346");
    assertToast(R.string.pwd_no_less_than_six_text);
    // Old equal to new is reported before both the mismatching repeat and the wrong old password.
    fill("111111", "111111", "222222");
    assertToast(R.string.old_new_pwd_same);
    // The mismatch is reported before the old password is compared with the saved 123456.
    fill("111111", "222222", "333333");
    assertToast(R.string.Inconsistent_password_text);
    fill("111111", "222222", "222222");
    assertToast(R.string.old_pwd_error);
    assertNull(bikeReceived());
    assertFalse(fill("123456", "222222", "222222").isShowing());
    // Only a fully valid change is sent, with the SC+ prefix, and currentPassword is updated to
    // the new value.
    assertEquals("SC+222222", bikeReceived());
    assertToast(R.string.modity_success_hint);
    assertEquals("222222", MyApplication.preferences.getString("currentPassword", null));
  }

  @Test
  public void opensGearSettingsSelfCheckAndTheStartupHint() throws Exception {
    open();
    // getNextStartedActivity takes the intent off the shadow's queue, so each check sees only the
    // activity started by the tap just before.
    tap(R.id.gear_setting);
    assertEquals(gearSettingActivity.class.getName(),
        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    tap(R.id.setting_setsystem);
    assertEquals(CheckInfoActivity.class.getName(),
        shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    tap(R.id.startup_hint_btn);
    Dialog hint = ShadowDialog.getLatestDialog();
    assertTrue(hint.isShowing());
    hint.findViewById(R.id.hint_ok_btn).performClick();
    assertFalse(hint.isShowing());
  }

  @Test
  public void vvbk01IsQueriedOnResume() throws Exception {
    ActivityController<SettingActivity> controller = open();
    idleFor(600);
    // Even after 600 ms nothing is written while vehicle_type is not vvbk01.
    assertNull(bikeReceived()); // other bikes are not queried
    // vehicle_type is static, so the value set here stays set for anything that reads it later.
    NewMainActivity.vehicle_type = "vvbk01";
    controller.pause().resume();
    idleFor(200);
    // On resume the three queries go out 200 ms apart, and each one is read as it arrives.
    assertEquals("+ZSST=?", bikeReceived());
    idleFor(200);
    assertEquals("+CRZE=?", bikeReceived());
    idleFor(200);
    assertEquals("+UNIT=?", bikeReceived());
  }
}
