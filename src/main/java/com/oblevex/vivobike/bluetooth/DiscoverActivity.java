/*
 * Drives the pairing screen: it shows the service's scan results, starts a scan, turns a tap into
 * a connect call and answers the bike's password prompts through a dialog. Results come back as
 * broadcasts. A first or repeated password request opens the dialog, and a CODE_OK broadcast ends
 * the screen. The static NewMainActivity.is_click_blue_connect flag is raised on a tap and lowered
 * when the screen is destroyed.
 */
package com.oblevex.vivobike.bluetooth;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblevex.vivobike.R;
import com.oblevex.vivobike.ui.NewMainActivity;
import com.oblevex.vivobike.util.SystemUtility;

/**
 * Lists the bikes that LFBluetootService finds. A tap connects to one; when the bike asks for its
 * password the user types it here, and the bike's CODE_OK closes the screen.
 */
public class DiscoverActivity extends Activity {

	private LFBluetootService bleService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);
		setContentView(R.layout.activity_discover);
		((TextView) findViewById(R.id.top_bar_title)).setText(R.string.discover_title_text);
		// On this screen the top bar's settings button acts as a back button.
		findViewById(R.id.top_bar_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bleService = LFBluetootService.getInstent();
		final BleDevicesAdapter adapter = bleService.getBleDevicesAdapter();
		ListView deviceList = (ListView) findViewById(R.id.discover_list);
		deviceList.setAdapter(adapter);
		deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewMainActivity.is_click_blue_connect = true;
				// The device is read from the adapter at the tapped position, so the tapped row
				// and the connect target are the same entry.
				bleService.connect(adapter.getItem(position).getAddress());
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
		filter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
		filter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
		// Registered here and unregistered in onDestroy, so prompts reach this screen for its
		// whole life, even while another screen covers it.
		registerReceiver(mReceiver, filter);
		bleService.startScan();
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (LFBluetootService.ACTION_BLE_CODE_OK.equals(intent.getAction())) {
				finish();
			} else {
				passwordDialog();
			}
		}
	};

	/**
	 * The password goes to the service before it is sent, so that the service can keep it for
	 * this bike once the bike answers CODE_OK.
	 */
	private void passwordDialog() {
		final Dialog dialog = new Dialog(this, R.style.myStyle);
		dialog.setContentView(R.layout.blue_name_dialog);
		dialog.setCanceledOnTouchOutside(false);
		final EditText pwdEdit = (EditText) dialog.findViewById(R.id.connect_pwd_edit);
		dialog.findViewById(R.id.connect_cancle_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.connect_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = pwdEdit.getText().toString().trim();
				// An empty or blank entry only shows a toast and leaves the dialog open; cancel
				// closes the dialog without sending anything.
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(DiscoverActivity.this, R.string.blue_pwd_empty_toast, Toast.LENGTH_SHORT).show();
				} else {
					bleService.password = password;
					// The bike receives CODE= followed by the trimmed entry: typing " abc " sends
					// CODE=abc.
					bleService.sendString("CODE=" + password);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also cleared here, so a tap that never led to CODE_OK does not leave the flag raised.
		NewMainActivity.is_click_blue_connect = false;
		unregisterReceiver(mReceiver);
	}
}
