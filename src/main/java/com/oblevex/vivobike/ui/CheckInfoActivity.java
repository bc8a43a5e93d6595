/*
 * Runs a timed check screen: pressing the start button animates a ring and percentage for a few
 * seconds, and once it finishes, 0xa3 frames delivered by broadcast mark each of ten indicator
 * images as normal or error. onCreate binds the views, collects the ten images into arrayList in
 * display order, and registers mReceiver for the LFBluetootService actions. The is_start and
 * is_recive flags, shared by the click handler, mHandler and mReceiver, keep the stages in order.
 * A new run cannot start while one animates, and status frames are ignored until the animation
 * ends.
 */
package com.oblevex.vivobike.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevex.vivobike.R;
import com.oblevex.vivobike.bluetooth.BytesUtils;
import com.oblevex.vivobike.bluetooth.LFBluetootService;
import com.oblevex.vivobike.util.RoundProgressBar;
import com.oblevex.vivobike.util.SystemUtility;

import java.util.ArrayList;

public class CheckInfoActivity extends Activity {



    @BindView(R.id.top_bar_setting)
    ImageButton topBarSetting;
    @BindView(R.id.top_bar_title)
    TextView topBarTitle;
    @BindView(R.id.roundProgressBar)
    RoundProgressBar roundProgressBar;
    @BindView(R.id.check_percent_text)
    TextView checkPercentText;
    @BindView(R.id.check_start_btn)
    Button checkStartBtn;
    @BindView(R.id.iv_vivo_check01)
    ImageView ivVivoCheck01;
    @BindView(R.id.iv_vivo_check02)
    ImageView ivVivoCheck02;
    @BindView(R.id.iv_vivo_check03)
    ImageView ivVivoCheck03;
    @BindView(R.id.iv_vivo_check04)
    ImageView ivVivoCheck04;
    @BindView(R.id.iv_vivo_check05)
    ImageView ivVivoCheck05;
    @BindView(R.id.iv_vivo_check06)
    ImageView ivVivoCheck06;
    @BindView(R.id.iv_vivo_check07)
    ImageView ivVivoCheck07;
    @BindView(R.id.iv_vivo_check08)
    ImageView ivVivoCheck08;
    @BindView(R.id.iv_vivo_check09)
    ImageView ivVivoCheck09;
    @BindView(R.id.iv_vivo_check10)
    ImageView ivVivoCheck10;

    /**
     * The ten indicator images in display order; index i is set from the i-th character of the
     * decoded status bits, so this order must match the frame's bit order.
     */
    private ArrayList<ImageView> arrayList;
    /**
     * Current ring position, from 0 to 361; reset to 0 by the start button and advanced one step
     * per handler tick.
     */
    private int progress;
    /**
     * True while the animation runs; the start button returns early while it is set, so a second
     * click cannot restart or double the tick chain.
     */
    private boolean is_start = false;
    /**
     * Set only when the animation finishes and cleared by each start; while false, 0xa3 frames are
     * dropped.
     */
    private boolean is_recive = false;

    private static final int SET_NOTIFICATION_TIME_INTERVAL = 1500;


    private LFBluetootService bleService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtility.setWindowStatusBarColor(this,R.color.top_bar_color);
        setContentView(R.layout.layout_check_info);
        // Must follow setContentView so the views exist to bind, and must precede initEven, which
        // copies the bound fields into the list; registering the receiver last means the list is
        // filled before any frame can be applied to it.
        ButterKnife.bind(this);
        initView();
        initEven();
        registerBroadcast();

    }

    private void initEven() {

        arrayList = new ArrayList<>();
        arrayList.add(ivVivoCheck01);
        arrayList.add(ivVivoCheck02);
        arrayList.add(ivVivoCheck03);
        arrayList.add(ivVivoCheck04);
        arrayList.add(ivVivoCheck05);
        arrayList.add(ivVivoCheck06);
        arrayList.add(ivVivoCheck07);
        arrayList.add(ivVivoCheck08);
        arrayList.add(ivVivoCheck09);
        arrayList.add(ivVivoCheck10);

    }

    private void initView() {
        topBarTitle.setText(R.string.set_check_title);
    }



    // Animates the progress ring from 0 to 360 degrees, shown as a percentage
    private Handler mHandler = new Handler(  new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Each tick draws the current position, then advances and shows the percentage.
                // For example, progress 180 becomes 181, and 181 / 3.6 = 50.27 truncates to 50%.
                // The last draw is at 360, after which 361 / 3.6 shows 100%.
                if (progress <= 360) {
                    roundProgressBar.setProgress(progress);
                    progress++;
                    checkPercentText.setText((int) (progress / 3.6) + "%");
                    // Re-posts itself every 20 ms, so the 361 drawn steps take roughly 7.2
                    // seconds; onDestroy removes the pending message to end the chain.
                    mHandler.sendEmptyMessageDelayed(1, 20);
                }else {
                    // The tick after 360 ends the run: a new start is allowed again, and status
                    // frames are now accepted.
                    is_start = false;
                    is_recive = true;
                }
            }
            return false;
        }
    });



    private void registerBroadcast() {
        bleService = LFBluetootService.getInstent();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        filter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        filter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        // Registration is undone in onDestroy; the filter lists every action that onReceive
        // branches on.
        registerReceiver(mReceiver, filter);

    }
    private String TAG = "check_info";
    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
                // -1 matches none of the three bond states, so an intent without the extra falls
                // through the switch and logs nothing.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,-1);
                switch (state) {
                    case BluetoothDevice.BOND_NONE:
                        Log.e(TAG,"BluetoothDevice not bonded");

                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Log.e(TAG,"BluetoothDevice bonding");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.e(TAG,"BluetoothDevice bonded");
                        break;
                }
            }else if(LFBluetootService.ACTION_GATT_CONNECTED.equals(action)){
            }else if(LFBluetootService.ACTION_BLE_CODE_OK.equals(action)){

            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED
                    .equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
                byte[] data = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                // Only 10-byte frames are parsed; any other length is ignored.
                if (data.length==10) {

                    // Frame starts with 0xAA and ends with 0xBB
                    if ((data[0] & 0xff) == 0xAA && (data[9] & 0xff) == 0xBB) {

                        // Byte 1 picks the frame type, and bytes 3 and 4 carry the status bits.
                        // Masking with 0xff turns a signed byte such as -93 into 163, which is
                        // 0xa3.
                        int moshi = data[1]&0xff;
                        int binaryData = data[3]&0xff;
                        int binaryData2 = data[4]&0xff;


                        String binary2 = Integer.toHexString(binaryData2);

                        String binary1 = Integer.toHexString(binaryData);
                        // Pads each byte to two hex digits before binary conversion; for example,
                        // 0x05 gives "5", which becomes "05".
                        if (binary1.length()<2)
                            binary1 = "0"+binary1;
                        if (binary2.length()<2)
                            binary2 = "0"+binary2;

                        switch (moshi) {
                            //故障状态, 错误码
                            case 0xa3:
                                // Frames arriving before the animation has finished are discarded.
                                if (!is_recive)
                                    return;
                                    String binary_1 = BytesUtils.hexString2binaryString(binary1);
                                    String binary_2 = BytesUtils.hexString2binaryString(binary2);

                                    // Joins all bits of byte 3 with two bits of byte 4, taken from
                                    // the third-last and second-last positions, skipping the last;
                                    // each resulting character drives one indicator.
                                    String allState = binary_1+binary_2.substring(binary_2.length()-3,binary_2.length()-1);

                                Log.i("allState001",allState);
                                // Character i selects arrayList.get(i), so allState may be at most
                                // ten characters long. '0' shows the normal icon, and any other
                                // character shows the error icon.
                                for (int i = 0; i < allState.length(); i++) {
                                    if (allState.substring(i,i+1).equals("0"))
                                        arrayList.get(i).setImageResource(R.drawable.check_noraml_icon);
                                    else
                                        arrayList.get(i).setImageResource(R.drawable.check_error_icon);
                                }


                                break;

                        }
                    }
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops frames from reaching a destroyed activity, and removing pending
        // ticks keeps the handler from updating views after destruction.
        unregisterReceiver(mReceiver);
        mHandler.removeCallbacksAndMessages(null);
        if (arrayList!=null){
            arrayList.clear();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @OnClick({R.id.top_bar_setting, R.id.check_start_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_bar_setting:
                // The settings button in the top bar closes this screen.
                finish();
                break;
            case R.id.check_start_btn:
                // Ignored while a run is animating.
                if (is_start)
                    return;
                progress = 0;
                is_start = true;
                // Clearing is_recive drops status frames until this new run finishes.
                is_recive = false;
                for (int i = 0; i < arrayList.size(); i++) {
                    // Blanks all ten indicators so results from a previous run do not linger
                    // during the new one.
                    arrayList.get(i).setImageResource(R.color.transparent);
                }
                // Starts the tick chain at once; each tick then schedules the next.
                mHandler.sendEmptyMessage(1);
                break;
        }
    }
}
