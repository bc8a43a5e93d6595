/*
 * Hosts the two bottom-bar tabs and holds the binding to LFBluetootService from onCreate to
 * onDestroy, calling initialize on the service once the binding connects. Tab switches go through
 * showTab, which reuses fragments by tag. Public static fields carry state between screens:
 * DiscoverActivity raises is_click_blue_connect, MapSearchActivity writes search_result_address,
 * and MoreFragment reads is_km_per.
 */
package com.oblevex.vivobike.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevex.vivobike.R;
import com.oblevex.vivobike.bluetooth.LFBluetootService;
import com.oblevex.vivobike.util.MyApplication;
import com.oblevex.vivobike.util.SystemUtility;

/**
 * The main screen: the dashboard/map tab and the More tab, switched by the bottom bar. It binds
 * LFBluetootService for as long as it lives, so that LFBluetootService.getInstent() serves every
 * screen.
 */
public class NewMainActivity extends AppCompatActivity {

    /** Units of the bike: km when true, miles when false. */
    public static boolean is_km_per = true;
    /** The bike's model, learned from its "imoogoo-..." answer. */
    public static String vehicle_type = "";
    /** Set by MapSearchActivity, shown on the main tab's search bar once. */
    public static String search_result_address;
    public static String search_result_id;
    /**
     * Raised by DiscoverActivity on a device tap and lowered when that screen is destroyed.
     */
    public static boolean is_click_blue_connect;

    private static final String TAG_MAIN = "main";
    private static final String TAG_MORE = "more";

    @BindView(R.id.new_main_layout)
    LinearLayout newMainLayout;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.main_bottom_btn)
    RadioButton mainBottomBtn;
    @BindView(R.id.more_bottom_btn)
    RadioButton moreBottomBtn;
    @BindView(R.id.main_bottom_rg)
    RadioGroup mainBottomRg;

    /**
     * Kept in a field so that the same object can be passed to unbindService in onDestroy.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        // Each time the binding connects, the service's initialize is called through its
        // LocalBinder; a disconnection is ignored.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((LFBluetootService.LocalBinder) service).getService().initialize();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtility.setWindowStatusBarColor(this, R.color.top_bar_color);
        setContentView(R.layout.activity_new_main);
        ButterKnife.bind(this);
        // Registers this screen in the application's activity list, where a repeated registration
        // is ignored.
        MyApplication.addActivity(this);
        // BIND_AUTO_CREATE starts the service if needed and keeps it alive while bound.
        bindService(new Intent(this, LFBluetootService.class), serviceConnection, BIND_AUTO_CREATE);
        // Shows the dashboard tab first; on the first call this also adds both fragments.
        showTab(true);
    }

    @OnClick({R.id.main_bottom_btn, R.id.more_bottom_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_bottom_btn:
                showTab(true);
                break;
            case R.id.more_bottom_btn:
                showTab(false);
                break;
        }
    }

    /**
     * Both tabs stay added and are only shown or hidden, so the dashboard keeps its route and
     * readings and the More tab keeps counting while the other one is shown.
     */
    private void showTab(boolean main) {
        FragmentManager manager = getSupportFragmentManager();
        // Looking the fragments up by tag reuses the ones the FragmentManager restores after
        // recreation, instead of stacking new copies in the container.
        Fragment mainTab = manager.findFragmentByTag(TAG_MAIN);
        Fragment moreTab = manager.findFragmentByTag(TAG_MORE);
        FragmentTransaction transaction = manager.beginTransaction();
        if (mainTab == null) {
            mainTab = new MainFragment();
            // Both tabs share one container, and only the one shown is visible.
            transaction.add(R.id.fragment_container, mainTab, TAG_MAIN);
        }
        if (moreTab == null) {
            moreTab = new MoreFragment();
            transaction.add(R.id.fragment_container, moreTab, TAG_MORE);
        }
        if (main) {
            transaction.show(mainTab).hide(moreTab);
        } else {
            transaction.show(moreTab).hide(mainTab);
        }
        // commit is applied asynchronously, so the tab is not yet switched when this method
        // returns.
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the bindService call in onCreate; after this the service may stop if nothing
        // else holds it.
        unbindService(serviceConnection);
    }
}
