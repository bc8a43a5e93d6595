/*
 * Shows the bike settings screen and keeps it in step with the bike over the LFBluetootService
 * link. onCreate binds the views, reads saved walk-mode and start-mode flags from
 * MyApplication.preferences, and registers a receiver. onResume sends three strings for vehicle
 * type vvbk01, and the receiver parses 10-byte status frames to update the buttons and
 * preferences. Toggle taps send fixed hex commands under a shared 300 ms isClick lock. The km flag
 * is the static NewMainActivity.is_km_per, which is shared with that activity. Dialogs send SN+
 * and SC+ strings to rename the device or change its password.
 */
package com.oblevex.vivobike.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevex.vivobike.R;
import com.oblevex.vivobike.bluetooth.LFBluetootService;
import com.oblevex.vivobike.util.MyApplication;
import com.oblevex.vivobike.util.SystemUtility;

public class SettingActivity extends Activity {


	@BindView(R.id.top_bar_setting)
	ImageButton topBarSetting;
	@BindView(R.id.top_bar_title)
	TextView topBarTitle;
	@BindView(R.id.top_bar_switch)
	ImageButton topBarSwitch;
	@BindView(R.id.setting_walk_mode_btn)
	ImageView setting_walk_mode_btn;
	/**
	 * Start mode is shown on two RadioButtons through setSelected, not setChecked, so every place
	 * here sets both buttons to keep exactly one selected.
	 */
	@BindView(R.id.radio_zero_start)
	RadioButton radio_zero_start;
	@BindView(R.id.radio_push_start)
	RadioButton radio_push_start;
	@BindView(R.id.liner_walk_mode)
	LinearLayout liner_walk_mode;
	@BindView(R.id.liner_startup)
	LinearLayout liner_startup;
	@BindView(R.id.liner_per)
	LinearLayout liner_per;
	@BindView(R.id.view_walk_mode)
	View view_walk_mode;
	@BindView(R.id.view_startup)
	View view_startup;
	@BindView(R.id.view_light)
	View view_light;

	@BindView(R.id.startup_hint_btn)
	ImageView startupHintBtn;
	@BindView(R.id.setting_per_btn)
	ImageView settingPerBtn;
	@BindView(R.id.setting_setname)
	LinearLayout settingSetname;
	@BindView(R.id.setting_setpwd)
	LinearLayout settingSetpwd;
	@BindView(R.id.setting_setsystem)
	LinearLayout settingSetsystem;
	@BindView(R.id.gear_setting)
	LinearLayout gearSetting;

	/**
	 * Singleton taken from LFBluetootService.getInstent in registerBroadcast; set_ui and the click
	 * handlers use it, so it must be set before onResume, which onCreate ensures.
	 */
	private LFBluetootService bleService;

	/**
	 * Preferences come from MyApplication, and one editor is reused for every write; each write
	 * ends with apply, which saves in the background.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor edit;

	/**
	 * Created in onCreate on the main thread, so posted runnables run there; it is used for the
	 * staggered sends in set_ui and for releasing isClick.
	 */
	private Handler mTimerHandler;
	/**
	 * Click lock shared by the four toggle handlers. While it is true, taps on any of them are
	 * ignored, and each accepted tap posts a reset after 300 ms, so at most one toggle command
	 * goes out per 300 ms window.
	 */
	private boolean isClick;

	private String TAG;

	/**
	 * Last known walk-mode state, loaded from preferences and updated by status frames; the
	 * walk-mode click reads it to pick a command but never changes it.
	 */
	private boolean is_walk_mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtility.setWindowStatusBarColor(SettingActivity.this,
				R.color.top_bar_color);
		setContentView(R.layout.layout_setting);
		ButterKnife.bind(this);
		initView();
		initEven();
		registerBroadcast();
	}

	/**
	 * Must run after ButterKnife.bind because it sets selection on bound views. With nothing
	 * saved, zeroStart defaults to true and walk_mode to false.
	 */
	private void initEven() {
		mTimerHandler = new Handler();
		preferences = MyApplication.preferences;
		edit = preferences.edit();
		is_walk_mode = preferences.getBoolean("walk_mode", false);
		setting_walk_mode_btn.setSelected(is_walk_mode);
		boolean zeroStart = preferences.getBoolean("zeroStart", true);
		radio_zero_start.setSelected(zeroStart);
		radio_push_start.setSelected(!zeroStart);
	}

	private void initView() {
		((TextView) findViewById(R.id.top_bar_title))
				.setText(R.string.action_settings);

		// Mirrors the static flag as NewMainActivity last left it.
		settingPerBtn.setSelected(NewMainActivity.is_km_per);
	}

	@SuppressLint("NewApi")
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Connect and code-ok events do nothing here, and the bond-state action also in the
			// filter matches no branch, so it is ignored.
			if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)
					|| LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {

			} else if (LFBluetootService.ACTION_GATT_DISCONNECTED
					.equals(action)) {
				Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);

			} else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED
					.equals(action)) {
				Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
			} else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
				Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
				byte[] data = intent
						.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
				// status frame: 10 bytes, 0xAA ... 0xBB
				if (data.length == 10 && (data[0] & 0XFF) == 0XAA
						&& (data[9] & 0XFF) == 0XBB) {
					// Byte 1 picks the frame kind, and bytes 5 and 6 carry the flags, masked with
					// 0xFF so they read as 0 to 255 rather than negative.
					int command = data[1] & 0XFF;
					int data_deng = data[5] & 0XFF;
					int data_mode = data[6] & 0XFF;
					switch (command) {
					// Only this command byte is handled; any other value falls out of the switch.
					case 0XA3:
						// Each flag byte becomes two hex digits so single digits can be picked
						// out. For example, data[6] = 0x01 gives "1", which is padded to "01", so
						// the start digit is "0" and the walk digit is "1"; data[5] = 0x05 gives
						// "05", whose second digit is "5".
						String deng_s = Integer.toHexString(data_deng);
						String mode_s = Integer.toHexString(data_mode);
						if (deng_s.length() < 2) {
							deng_s = "0" + deng_s;
						}
						if (mode_s.length() < 2) {
							mode_s = "0" + mode_s;
						}

						String is_kmper = deng_s.substring(1, 2);
						String is_start = mode_s.substring(0, 1);
						String is_walk = mode_s.substring(1, 2);
						// Only digits 0 and 1 act, and any other digit leaves the state as it was.
						// A 0 sets the shared is_km_per to true, so NewMainActivity sees the
						// change too.
						if ("0".equals(is_kmper)) {
							NewMainActivity.is_km_per = true;
							settingPerBtn.setSelected(true);
						} else if ("1".equals(is_kmper)) {
							NewMainActivity.is_km_per = false;
							settingPerBtn.setSelected(false);
						}

						// Start mode is also written to zeroStart, so the next onCreate shows it
						// without waiting for a frame.
						if ("0".equals(is_start)) {
							radio_zero_start.setSelected(true);
							radio_push_start.setSelected(false);
							edit.putBoolean("zeroStart", true).apply();
						} else if ("1".equals(is_start)) {
							radio_zero_start.setSelected(false);
							radio_push_start.setSelected(true);
							edit.putBoolean("zeroStart", false).apply();
						}

						if ("0".equals(is_walk)) {
							is_walk_mode = false;
							setting_walk_mode_btn.setSelected(is_walk_mode);
							edit.putBoolean("walk_mode", is_walk_mode).apply();
						} else if ("1".equals(is_walk)) {
							is_walk_mode = true;
							setting_walk_mode_btn.setSelected(is_walk_mode);
							edit.putBoolean("walk_mode", is_walk_mode).apply();
						}
						break;
					}
				}
			}
		}
	};

	/**
	 * The filter must list every action mReceiver checks; this registration is matched by
	 * unregisterReceiver in onDestroy.
	 */
	private void registerBroadcast() {
		bleService = LFBluetootService.getInstent();
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);// 配对变化的广播
		intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
		intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
		intentFilter
				.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
		registerReceiver(mReceiver, intentFilter);

	}

	/**
	 * Only for vehicle type vvbk01, sends three strings at 200, 400 and 600 ms, so they go out 200
	 * ms apart; other types send nothing. Because onResume calls it, it runs again each time the
	 * screen returns.
	 */
	private void set_ui() {
		 Log.i("vehicle_type","vehicle_type=="+NewMainActivity.vehicle_type);
		if (NewMainActivity.vehicle_type.equals("vvbk01")) {
			mTimerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					bleService.sendString("+ZSST=?");
				}
			}, 200);
			mTimerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					bleService.sendString("+CRZE=?");
				}
			}, 400);
			mTimerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					bleService.sendString("+UNIT=?");
				}
			}, 600);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@OnClick({R.id.gear_setting,R.id.setting_walk_mode_btn,R.id.setting_per_btn,
	R.id.setting_setname,R.id.setting_setpwd,R.id.setting_setsystem,R.id.startup_hint_btn,
			R.id.radio_zero_start,R.id.radio_push_start,R.id.top_bar_setting})
	public void onViewClicked(View view) {
		// Dispatches on the clicked view's id. The four toggles share isClick, so tapping a second
		// toggle within 300 ms of the first is ignored.
		switch (view.getId()) {
			case R.id.top_bar_setting:
				finish();
				break;
			case R.id.gear_setting:
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target activity in
				// the task instead of stacking another copy.
				startActivity(new Intent(this, gearSettingActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
			case R.id.setting_setname:
				set_blue_name();
				break;
			case R.id.setting_setpwd:
				set_blue_pwd();
				break;
			case R.id.setting_setsystem:
				startActivity(new Intent(this, CheckInfoActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
			case R.id.startup_hint_btn:
				startup_hint_dialog();
				break;
			case R.id.setting_walk_mode_btn:
				// The command is chosen from is_walk_mode, but the button and the flag stay
				// unchanged here; only a later status frame updates them.
				if (!isClick) {
					isClick = true;
					if (is_walk_mode) {
						bleService.sendHexString("AA050600A9BB");
					} else {
						bleService.sendHexString("AA050601A8BB");
					}
					mTimerHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isClick = false;
						}
					}, 300);
				}
				break;
			case R.id.setting_per_btn:
				if (!isClick) {
					isClick = true;
					// Flips the shared km flag and the button at once, without waiting for a
					// reply; a later status frame can still overwrite it.
					if (NewMainActivity.is_km_per) {
						bleService.sendHexString("AA190601B4BB");
						NewMainActivity.is_km_per = false;
					} else {
						bleService.sendHexString("AA190600B5BB");
						NewMainActivity.is_km_per = true;
					}
					settingPerBtn.setSelected(NewMainActivity.is_km_per);
					mTimerHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isClick = false;
						}
					}, 300);
				}
				break;
		case R.id.radio_zero_start:
				if (!isClick) {
					isClick = true;
					bleService.sendHexString("AA120600BEBB");
					// Selection changes locally, but zeroStart is only saved when a status frame
					// reports the new mode.
					radio_zero_start.setSelected(true);
					radio_push_start.setSelected(false);
					mTimerHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isClick = false;
						}
					}, 300);
				}
				break;
		case R.id.radio_push_start:
				if (!isClick) {
					isClick = true;
					bleService.sendHexString("AA120601BFBB");
					radio_zero_start.setSelected(false);
					radio_push_start.setSelected(true);
					mTimerHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							isClick = false;
						}
					}, 300);
				}
				break;
		}
	}

	private void startup_hint_dialog() {
		// Touching outside is disabled, so the OK button is the on-screen way to close the dialog.
		final Dialog dialog = new Dialog(this, R.style.myStyle);
		dialog.setContentView(R.layout.startup_hint_dialog);
		View ok_btn = dialog.findViewById(R.id.hint_ok_btn);
		ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		set_ui();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call made from onCreate.
		unregisterReceiver(mReceiver);
	}

	/**
	 * An empty trimmed name shows the empty toast, and a name equal to the saved currentName shows
	 * the same-name toast. Otherwise the dialog sends "SN+" plus the name, saves it as currentName
	 * and closes. The name is read from the connect_pwd_edit field.
	 */
	private void set_blue_name() {
		final Dialog dialog = new Dialog(this, R.style.myStyle);
		dialog.setContentView(R.layout.blue_name_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		final String oldName = preferences.getString("currentName", "");
		final EditText edit_pwd = (EditText) dialog
				.findViewById(R.id.connect_pwd_edit);

		View cancle_btn = dialog
				.findViewById(R.id.connect_cancle_btn);
		cancle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		View ok_btn = dialog.findViewById(R.id.connect_ok_btn);
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newName = edit_pwd.getText().toString().trim();
				if (TextUtils.isEmpty(newName)) {
					Toast.makeText(SettingActivity.this,
							R.string.blue_pwd_empty_toast, Toast.LENGTH_SHORT)
							.show();
				} else if (!TextUtils.isEmpty(newName)
						&& newName.equals(oldName)) {
					Toast.makeText(SettingActivity.this,
							R.string.blue_name_same, Toast.LENGTH_SHORT)
							.show();
				} else {
					LFBluetootService.getInstent().sendString("SN+" + newName);
					dialog.dismiss();
					edit.putString("currentName", newName).apply();
					Toast.makeText(SettingActivity.this,
							R.string.modity_success_hint, Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	/**
	 * Checks run in order, and the first failure shows its toast while the dialog stays open. The
	 * order is: any field empty, any field under 6 characters, old equal to new or confirm, new
	 * differing from confirm, then old differing from the saved currentPassword ("000000" when
	 * none is saved). For example, with old "000000", new "123456" and confirm "123457", the first
	 * three checks pass and the mismatch toast shows.
	 */
	private void set_blue_pwd() {
		final Dialog dialog = new Dialog(this, R.style.myStyle);
		dialog.setContentView(R.layout.dialog_renp2);

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		final String oldpwd = preferences.getString("currentPassword", "000000");
		final EditText oldEd = (EditText) dialog
				.findViewById(R.id.tv_content_p0);
		final EditText newpwd = (EditText) dialog
				.findViewById(R.id.tv_content_p1);
		final EditText confirmEd = (EditText) dialog
				.findViewById(R.id.tv_content_p2);

		View ok_btn = dialog.findViewById(R.id.ble_set_ok);
		ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldInput = oldEd.getText().toString().trim();
				String newpwd2 = newpwd.getText().toString().trim();
				String confirmpwd = confirmEd.getText().toString().trim();
				if(TextUtils.isEmpty(oldInput) || TextUtils.isEmpty(newpwd2) || TextUtils.isEmpty(confirmpwd)){
					Toast.makeText(SettingActivity.this, R.string.blue_pwd_empty_toast, Toast.LENGTH_SHORT).show();
				}else if(oldInput.length()<6 || newpwd2.length()<6 || confirmpwd.length()<6){
					Toast.makeText(SettingActivity.this, R.string.pwd_no_less_than_six_text, Toast.LENGTH_SHORT).show();
				}else if(oldInput.equals(newpwd2) || oldInput.equals(confirmpwd)){
					Toast.makeText(SettingActivity.this, R.string.old_new_pwd_same, Toast.LENGTH_SHORT).show();
				}else if (!newpwd2.equals(confirmpwd)) {
					Toast.makeText(SettingActivity.this,
							R.string.Inconsistent_password_text,
							Toast.LENGTH_SHORT).show();
				} else if (!oldpwd.equals(oldInput)) {
					Toast.makeText(SettingActivity.this,
							R.string.old_pwd_error, Toast.LENGTH_SHORT).show();
				} else {
					// The saved password changes right after sending, without waiting for any
					// reply from the bike.
					bleService.sendString("SC+" + newpwd2);
					dialog.dismiss();
					edit.putString("currentPassword", newpwd2).apply();
					Toast.makeText(SettingActivity.this,
							R.string.modity_success_hint, Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		dialog.findViewById(R.id.blt_set_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
}
