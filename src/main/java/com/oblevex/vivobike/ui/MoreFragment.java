/*
 * Shows and shares two figures read from the bike's data broadcasts. The receiver keeps the
 * highest speed seen and the latest odometer reading, both in tenths. show_figures converts both
 * to km or miles according to NewMainActivity.is_km_per when a frame arrives, when the view is
 * created and when the tab is shown again. The receiver is registered from onCreateView to
 * onDestroyView, so it keeps updating while the tab is hidden.
 */
package com.oblevex.vivobike.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.oblevex.vivobike.R;
import com.oblevex.vivobike.bluetooth.LFBluetootService;

/**
 * The More tab: the distance the bike has travelled (its odometer) and the top speed of this ride,
 * a share of both, and the version screen.
 */
public class MoreFragment extends Fragment {

    @BindView(R.id.more_distance_traveled_text)
    TextView moreDistanceTraveledText;
    @BindView(R.id.more_distance_traveled)
    TextView moreDistanceTraveled;
    @BindView(R.id.more_top_speed_text)
    TextView moreTopSpeedText;
    @BindView(R.id.more_top_speed)
    TextView moreTopSpeed;
    @BindView(R.id.liner_more_share)
    LinearLayout linerMoreShare;
    @BindView(R.id.liner_more_version_info)
    LinearLayout linerMoreVersionInfo;
    @BindView(R.id.top_bar_setting)
    ImageButton topBarSetting;
    @BindView(R.id.top_bar_title)
    TextView topBarTitle;
    Unbinder unbinder;

    /** Both in tenths, as the bike sends them. */
    private int odo_num, top_speed_num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        topBarTitle.setText(R.string.more_title_text);
        show_figures();
        IntentFilter filter = new IntentFilter(LFBluetootService.ACTION_DATA_AVAILABLE);
        getActivity().registerReceiver(mReceiver, filter);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redrawing when the tab is shown picks up a unit change made while it was hidden.
        if (!hidden) show_figures();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so no frames are read while no view
        // exists.
        getActivity().unregisterReceiver(mReceiver);
        unbinder.unbind();
    }

    /**
     * The same 10-byte 0xAA ... 0xBB frames as the dashboard reads: 0xA1 carries the speed in
     * bytes 4-5, 0xA2 the odometer in bytes 5-7.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] frame = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
            // Anything not exactly 10 bytes long, with 0xAA first and 0xBB last, is dropped
            // without a redraw.
            if (frame.length != 10 || (frame[0] & 0xff) != 0xaa || (frame[9] & 0xff) != 0xbb) return;
            int cmd = frame[1] & 0xff;
            if (cmd == 0xa1) {
                // Big-endian 16-bit speed, kept only when it is higher: bytes 4-5 of 0x01, 0x2C
                // give 300, i.e. 30.0 km/h, and a later 250 leaves 300 in place.
                top_speed_num = Math.max(top_speed_num, (frame[4] & 0xff) << 8 | frame[5] & 0xff);
            } else if (cmd == 0xa2) {
                // Big-endian 24-bit value, replaced on every 0xA2 frame: bytes 0x00, 0x30, 0x39
                // give 12345 tenths.
                odo_num = (frame[5] & 0xff) << 16 | (frame[6] & 0xff) << 8 | frame[7] & 0xff;
            }
            // Runs for every valid frame, including other commands, which redraw the same numbers.
            show_figures();
        }
    };

    private void show_figures() {
        // Miles use a factor of 0.62. An odometer of 12345 shows 1234.5 km or 765.4 mile. A top
        // speed of 300 shows 30 km/h or 18 mph, because the speed is floored to a whole number.
        float per_num = NewMainActivity.is_km_per ? 1 : 0.62f;
        // String.format uses the device's default locale here, so the decimal separator may be a
        // comma.
        moreDistanceTraveled.setText(String.format("%.1f", per_num * odo_num / 10)
                + (NewMainActivity.is_km_per ? " km" : " mile"));
        moreTopSpeed.setText((int) Math.floor(per_num * top_speed_num / 10)
                + (NewMainActivity.is_km_per ? " km/h" : " mph"));
    }

    @OnClick({R.id.liner_more_share, R.id.liner_more_version_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.liner_more_share:
                // The shared text is built from what the two labels show, so it has the same units
                // and rounding as the screen.
                Intent send = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.more_distance_traveled_text) + ": "
                                + moreDistanceTraveled.getText() + "\n"
                                + getString(R.string.more_top_speed_text) + ": " + moreTopSpeed.getText());
                startActivity(Intent.createChooser(send, getString(R.string.more_share_text)));
                break;
            case R.id.liner_more_version_info:
                startActivity(new Intent(getActivity(), VersionActivity.class));
                break;
        }
    }
}
