/*
 * Shows the launch screen and exits when the device lacks Bluetooth or Bluetooth LE. Otherwise it
 * opens NewMainActivity once location permission is granted. onStart fades the launcher image in
 * over two seconds; when the fade ends, checkPermission asks for location access, and
 * onRequestPermissionsResult either starts the main screen or asks again. onStart may also make a
 * separate coarse-location request before the fade.
 */
package com.oblevex.vivobike.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblevex.vivobike.R;
import com.oblevex.vivobike.util.MyApplication;
import com.oblevex.vivobike.util.SystemUtility;

public class LauncherActivity extends Activity {
	/**
	 * Used only in onCreate. getDefaultAdapter returns null on a device without Bluetooth, which
	 * ends the activity.
	 */
	private BluetoothAdapter mBluetoothAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_launcher);
		MyApplication.addActivity(this);
		SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.no_bt_device, Toast.LENGTH_LONG).show();
			finish();
			// Returning here skips the BLE feature check, since the activity is already finishing.
			return;
		}
		// Without Bluetooth LE the activity closes without showing any message.
		if( !getPackageManager().
				hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
			finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED)
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 18);
		ImageView languch_image = (ImageView)findViewById(R.id.launcher_image);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f,1.0f);
		alphaAnimation.setDuration(2000);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				checkPermission();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// setAnimation runs the fade when the image is next drawn. Because onStart runs each time
		// the activity becomes visible again, the fade and the permission request after it repeat.
		languch_image.setAnimation(alphaAnimation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void startMainActivity(){
		// The launcher does not finish itself here, so it stays in the task below NewMainActivity.
		startActivity(new Intent(LauncherActivity.this, NewMainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	//动态申请权限
	private void checkPermission(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// Both branches use request code 123, the only code the result handler reacts to. API
			// 23 and up asks for fine location, older versions for coarse.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},123);
		}else{
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},123);
		}
	}

	//授权成功则进入主界面，否则重新申请权限
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A request that Android cancels (one was already showing) comes back with empty arrays.
		if (requestCode == 123 && permissions.length > 0){
			// Only the first permission in the result is examined, and both location permissions
			// fall through to the same handling.
			switch (permissions[0]){
				case Manifest.permission.ACCESS_FINE_LOCATION:
				case Manifest.permission.ACCESS_COARSE_LOCATION:
					Log.w("requestCode0=", String.valueOf(requestCode));
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
						Log.w("requestCode1=", String.valueOf(requestCode));
						startMainActivity();
					}else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])){
						Log.w("requestCode2=", String.valueOf(requestCode));
						// A denial triggers a new request, so the user stays on this screen until
						// permission is granted. Once the user chose not to be asked again, Android
						// would deny each new request at once, so none is made.
						checkPermission();
					}
					break;
			}
		}
	}
}
