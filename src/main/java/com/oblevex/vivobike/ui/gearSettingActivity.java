/*
 * Lets the user set three gear values with sliders, shown in km/h or rounded mph depending on
 * NewMainActivity.is_km_per. When a drag ends, it sends the Bluetooth service the fixed hex
 * command for that slider position. The service's 10-byte data broadcasts are parsed, and a frame
 * flagged 0xA4 moves the sliders and labels to the values it carries. A disconnect broadcast puts
 * all sliders back to 0. The receiver is registered in onCreate after the views are bound and
 * removed in onDestroy.
 */
package com.oblevex.vivobike.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevex.vivobike.R;
import com.oblevex.vivobike.bluetooth.LFBluetootService;

public class gearSettingActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.top_bar_setting)
    ImageButton topBarSetting;
    @BindView(R.id.top_bar_title)
    TextView topBarTitle;
    @BindView(R.id.top_bar_switch)
    ImageButton topBarSwitch;
    @BindView(R.id.iv_gear01)
    ImageView ivGear01;
    @BindView(R.id.gear01max)
    TextView gear01max;
    @BindView(R.id.gear03max)
    TextView gear03max;
    @BindView(R.id.gear03min)
    TextView gear03min;
    @BindView(R.id.gear02Unit)
    TextView gear02Unit;
    @BindView(R.id.iv_gear02)
    ImageView ivGear02;
    @BindView(R.id.advanced_sb)
    SeekBar advancedSb;
    @BindView(R.id.beginner_sb)
    SeekBar beginnerSb;
    @BindView(R.id.intermediate_sb)
    SeekBar intermediateSb;
    @BindView(R.id.intermediate_value)
    TextView intermediateValue;
    @BindView(R.id.beginner_value)
    TextView beginnerValue;
    @BindView(R.id.iv_gear03)
    ImageView ivGear03;
    @BindView(R.id.advanced_value)
    TextView advancedValue;
    @BindView(R.id.gear02max)
    TextView gear02max;
    @BindView(R.id.gear02min)
    TextView gear02min;
    @BindView(R.id.gear03Unit)
    TextView gear03Unit;
    @BindView(R.id.gear01Unit)
    TextView gear01Unit;
    /**
     * Set from LFBluetootService.getInstent() in initEvent and used only in onStopTrackingTouch,
     * which runs after onCreate has set it.
     */
    private LFBluetootService bleService;

    /**
     * One command string per beginner slider position, indexed by getProgress(); the 11 entries
     * cover positions 0 to 10.
     */
    String[] gear01Value = {"AA1B0600B7BB", "AA1B0601B6BB", "AA1B0602B5BB", "AA1B0603B4BB",
            "AA1B0604B3BB", "AA1B0605B2BB", "AA1B0606B1BB", "AA1B0607B0BB",
            "AA1B0608BFBB", "AA1B0609BEBB", "AA1B060ABDBB"};

    /**
     * Intermediate commands, ten entries for positions 0 to 9; position i is shown as i+11 km/h,
     * the same offset used when a frame is echoed.
     */
    String[] gear02Value = {"AA1C060BBBBB", "AA1C060CBCBB", "AA1C060DBDBB", "AA1C060EBEBB",
            "AA1C060FBFBB", "AA1C0610A0BB", "AA1C0611A1BB", "AA1C0612A2BB",
            "AA1C0613A3BB", "AA1C0614A4BB"};

    /**
     * Advanced commands, ten entries for positions 0 to 9, shown as 21 to 30 km/h.
     */
    String[] gear03Value = {"AA1D0615A4BB", "AA1D0616A7BB", "AA1D0617A6BB", "AA1D0618A9BB",
            "AA1D0619A8BB", "AA1D061AABBB", "AA1D061BAABB", "AA1D061CADBB",
            "AA1D061DACBB", "AA1D061EAFBB"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gear_setting);
        // Binding must come before intView, which sets the title, resets the sliders and attaches
        // listeners through the bound fields.
        ButterKnife.bind(this);
        intView();
        initEvent();
        // Registered last, once the views the receiver writes to are bound; onDestroy unregisters
        // it.
        registerBroadcast();

    }

    private void initEvent() {
        bleService = LFBluetootService.getInstent();

    }

    private void intView() {
        topBarTitle.setText("Gear Setting");
        setDefaultUi();
        // The activity listens to all three sliders itself and tells them apart by view id in
        // onStopTrackingTouch.
        beginnerSb.setOnSeekBarChangeListener(this);
        intermediateSb.setOnSeekBarChangeListener(this);
        advancedSb.setOnSeekBarChangeListener(this);
    }

    private void registerBroadcast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTING);
        intentFilter.addAction(LFBluetootService.ACTION_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Moves the sliders back to position 0 without sending a command, because setProgress does not
     * call onStopTrackingTouch; the value labels and unit texts keep what they showed.
     */
    private void setDefaultUi(){
        beginnerSb.setProgress(0);
        intermediateSb.setProgress(0);
        advancedSb.setProgress(0);
    }


    @OnClick(R.id.top_bar_setting)
    public void onClick() {
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Commands go out only when a drag ends, so one drag sends one command, for the final
        // position.
        switch (seekBar.getId()){
            case R.id.beginner_sb:
                // In mph the speed is converted at 0.62 and rounded, as the bike's 0xA4 report shows it.
                beginnerValue.setText(String.valueOf(NewMainActivity.is_km_per ? seekBar.getProgress() : Math.round(seekBar.getProgress()*0.62)));
                bleService.sendHexString(gear01Value[seekBar.getProgress()]);
                break;
            case R.id.intermediate_sb:
                // Progress 0..9 is 11..20 km/h; for example, progress 4 shows 15 km/h.
                intermediateValue.setText(String.valueOf(NewMainActivity.is_km_per ? seekBar.getProgress()+11 : Math.round((seekBar.getProgress()+11)*0.62)));
                // The index is the raw progress, not the shown speed: releasing at 4 shows 15 km/h
                // but sends gear02Value[4].
                bleService.sendHexString(gear02Value[seekBar.getProgress()]);
                break;
            case R.id.advanced_sb:
                // Progress 0..9 is 21..30 km/h.
                advancedValue.setText(String.valueOf(NewMainActivity.is_km_per ? seekBar.getProgress()+21 : Math.round((seekBar.getProgress()+21)*0.62)));
                // In mph, releasing at 9 shows round(30*0.62) = round(18.6) = 19, the same figure
                // set as this gear's max label.
                bleService.sendHexString(gear03Value[seekBar.getProgress()]);
                break;
        }

    }

    /**
     * Runs on the main thread for the actions filtered in registerBroadcast; the connecting,
     * code-OK and services-discovered actions are matched but do nothing here.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (LFBluetootService.ACTION_GATT_CONNECTING.equals(action)) {
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)
                    || LFBluetootService.ACTION_DISCONNECTED.equals(action)) {
               // A lost connection only resets slider positions; the labels still show the last
               // reported values.
               setDefaultUi();
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                byte[] bytes = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                // Accepts only 10-byte frames that start with 0xAA and end with 0xBB; any other
                // length or framing is ignored.
                if ((bytes.length == 10) && (0xff & bytes[0]) == 0xaa
                        && (0xff & bytes[9]) == 0xbb) {
                    // Masking with 0xff turns a signed Java byte into 0..255; for example, a byte
                    // of -92 becomes 164, which is 0xA4 and passes the flag test below.
                    int MSG_Flag = 0xff & bytes[1];
                    // These locals shadow the label fields of the same names, which is why the
                    // label writes below go through gearSettingActivity.this.
                    int beginnerValue = 0xff & bytes[4];
                    int intermediateValue = 0xff & bytes[5];
                    int advancedValue = 0xff & bytes[6];
                    // 档位值回显

                    if (MSG_Flag == 0xa4){
                        // A zero byte leaves that gear's slider and labels untouched, so one frame
                        // can update a single gear.
                        if (beginnerValue!=0){
                            if (NewMainActivity.is_km_per){
                                gearSettingActivity.this.beginnerValue.setText(String.valueOf(beginnerValue));
                                gear01Unit.setText("km/h");
                                gear01max.setText("10");
                            }else {
                                // For example, a reported 10 shows round(6.2) = 6 mph, which
                                // matches the max label set next.
                                gearSettingActivity.this.beginnerValue.setText(String.valueOf(Math.round(beginnerValue*0.62)));
                                gear01Unit.setText("mph");
                                gear01max.setText("6");
                            }
                            // The beginner value is used directly as progress, while the other two
                            // gears are offset by 11 and 21; setProgress here does not trigger
                            // onStopTrackingTouch, so echoing a report sends nothing back.
                            beginnerSb.setProgress(beginnerValue);
                        }
                        if (intermediateValue!=0){
                            if (NewMainActivity.is_km_per){
                                gearSettingActivity.this.intermediateValue.setText(String.valueOf(intermediateValue));
                                gear02Unit.setText("km/h");
                                gear02min.setText("11");
                                gear02max.setText("20");
                            }else {
                                gearSettingActivity.this.intermediateValue.setText((String.valueOf(Math.round(intermediateValue*0.62))));
                                gear02Unit.setText("mph");
                                // The mph bounds are the km/h bounds converted and rounded:
                                // 11*0.62 = 6.82 gives 7, and 20*0.62 = 12.4 gives 12.
                                gear02min.setText("7");
                                gear02max.setText("12");
                            }
                            // Reverses the display offset, so a reported 15 puts the slider at
                            // position 4.
                            intermediateSb.setProgress(intermediateValue-11);
                        }
                        if (advancedValue != 0){
                            if (NewMainActivity.is_km_per){
                                gear03Unit.setText("km/h");
                                gearSettingActivity.this.advancedValue.setText( String.valueOf(advancedValue));
                                gear03min.setText("21");
                                gear03max.setText("30");
                            }else {
                                gear03Unit.setText("mph");
                                gearSettingActivity.this.advancedValue.setText(String.valueOf(Math.round(advancedValue*0.62)));
                                gear03min.setText("13");
                                // 21*0.62 = 13.02 rounds to 13, and 30*0.62 = 18.6 rounds to 19.
                                gear03max.setText("19");
                            }
                            // A reported 21 maps to position 0 and 30 to position 9.
                            advancedSb.setProgress(advancedValue-21);
                        }



                    }



                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver stops writing to this
        // activity's views once it is destroyed.
        unregisterReceiver(mReceiver);
    }



}
