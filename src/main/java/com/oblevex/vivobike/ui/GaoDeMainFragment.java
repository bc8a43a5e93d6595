/*
 * Shows a riding dashboard over an AMap map and feeds it from two sources. Location fixes move the
 * camera and drive the arrival check. Broadcasts from LFBluetootService carry text replies and
 * binary frames that update speed, battery, trip, odometer, lock, headlight and gear views.
 * Buttons send text or hex commands through the LFBluetootService singleton and usually queue a
 * follow-up query on mHandler, so the views change only when the vehicle's reply comes back
 * through mReceiver. A ride route starts when a destination lands in the static mEndPoint, either
 * before onResume or from a spoken address geocoded in getLatlon, and it is drawn when
 * onRideRouteSearched returns. The map view, location client and receiver are created in
 * onCreateView and released in onDestroyView, so those two methods must stay paired.
 */
package com.oblevex.vivobike.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.oblevex.vivobike.R;
import com.oblevex.vivobike.bluetooth.BytesUtils;
import com.oblevex.vivobike.bluetooth.DiscoverActivity;
import com.oblevex.vivobike.bluetooth.LFBluetootService;
import com.oblevex.vivobike.overlay.RideRouteOverlay;
import com.oblevex.vivobike.util.AMapUtil;
import com.oblevex.vivobike.util.MyApplication;
import com.oblevex.vivobike.util.NavigationRoundProgressBar;
import com.oblevex.vivobike.util.RoundProgressBar;
import com.oblevex.vivobike.util.YiHuoUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

public class GaoDeMainFragment extends Fragment implements
        RouteSearch.OnRouteSearchListener,AMapLocationListener ,AMap.OnMapTouchListener,View.OnTouchListener {
    private String TAG;
    /**
     * Looked up with findViewById in initGaoDeMap rather than bound by ButterKnife, so it is still
     * usable after unbinder.unbind() in onDestroyView, which calls its onDestroy afterwards.
     */
    MapView mapView;
    @BindView(R.id.top_bar_setting_main)
    ImageButton topBarSettingMain;

    @BindView(R.id.dash_speak_btn)
    ImageView dash_speak_btn;
    @BindView(R.id.frame_layout_dash)
    FrameLayout frame_layout_dash;
    @BindView(R.id.dashboard_search_bar)
    LinearLayout dashboard_search_bar;
    @BindView(R.id.top_bar_switch_main)
    ImageButton topBarSwitchMain;
    @BindView(R.id.main_trip)
    TextView main_trip;
    @BindView(R.id.main_odo)
    TextView main_odo;
    @BindView(R.id.main_remaining)
    TextView main_remaining;
    @BindView(R.id.main_battery)
    ImageView main_battery;
    @BindView(R.id.main_camera_state)
    ImageView main_camera_state;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.main_speed)
    TextView main_speed;
    @BindView(R.id.open_left_btn)
    ImageView open_left_btn;
    @BindView(R.id.roundProgressBar)
    RoundProgressBar  roundProgressBar;
    @BindView(R.id.location_btn)
    ImageView  location_btn;
    @BindView(R.id.liner_mode)
    LinearLayout liner_mode;
    @BindView(R.id.liner_lock)
    LinearLayout liner_lock;
    @BindView(R.id.liner_headlight)
    LinearLayout liner_headlight;
    @BindView(R.id.main_to_arrival_text)
    TextView  main_to_arrival_text;
    @BindView(R.id.main_eta_text)
    TextView  main_eta_text;
    @BindView(R.id.relate_google_map)
    RelativeLayout  relate_google_map;
    @BindView(R.id.relate_gao_de)
    RelativeLayout  relate_gao_de;

    @BindView(R.id.relate_connected_layout)
    RelativeLayout  relate_connected_layout;
    @BindView(R.id.relate_connecting_layout)
    RelativeLayout  relate_connecting_layout;

    @BindView(R.id.blue_disconnect_text)
    TextView  blue_disconnect_text;
    @BindView(R.id.connecting_text)
    TextView  connecting_text;
    @BindView(R.id.main_odo_per)
    TextView  main_odo_per;
    @BindView(R.id.main_trip_per)
    TextView  main_trip_per;
    @BindView(R.id.main_speed_per)
    TextView main_speed_per;
    @BindView(R.id.lock_text)
    TextView  lock_text;
    @BindView(R.id.main_modes_text)
    TextView  main_modes_text;
    /**
     * Set from command 164 frames: true when byte 3 of the frame is zero. The power button opens a
     * dialog only while this is true.
     */
    private boolean isPowerOn;
    @BindView(R.id.power_switch)
    ImageView  power_switch;

    @BindView(R.id.search_btn)
    TextView  search_btn;

    @BindView(R.id.speak_search_btn)
    ImageView  speak_search_btn;

    /**
     * Taken from the last good fix each time a route starts. Both the markers and the route query
     * read it.
     */
    private LatLonPoint mStartPoint;//起点坐标
    /**
     * Static hand-off slot for a destination. getLatlon writes it, and it is public so other
     * classes can too. onResume or set_voice_navi consume it and clear it, so one destination
     * starts navigation only once.
     */
    public static LatLonPoint mEndPoint;//终点坐标

    /**
     * Obtained once from mapView in initGaoDeMap and kept across view recreation on the same
     * fragment instance.
     */
    private AMap aMap;
    public  Double latitude=0.0;
    public  Double longitude=0.0;
    private RouteSearch mRouteSearch;
    private RideRouteResult mRideRouteResult;
    /**
     * The only route type searchRouteResult acts on.
     */
    private final int ROUTE_TYPE_RIDE = 4;
    /**
     * Copy of the destination kept for the arrival check in onLocationChanged, because mEndPoint
     * is cleared as soon as the route starts.
     */
    private LatLonPoint endPoint;
    /**
     * True from route start until the rider comes within 50 of endPoint or cancels through
     * speak_search_btn. It also decides whether that button cancels or opens search.
     */
    private  boolean is_navigation;
    private boolean is_turn_on_off;


    /**
     * Binding must come first because initView, initEven and the receiver all touch bound views.
     * The receiver registered here is unregistered in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        initEven();
        registerBroadcast();
        initGaoDeMap(rootView,savedInstanceState);

        return rootView;

    }

    /**
     * 初始化地图
     */
    private void initGaoDeMap(View view,Bundle savedInstanceState) {
        // mapView.onCreate must get the saved state before getMap is used. The calls in onResume,
        // onPause, onSaveInstanceState and onDestroyView mirror the map's lifecycle to this
        // fragment's.
        mapView= (MapView) view.findViewById(R.id.gaode_map);
        mapView.onCreate(savedInstanceState);
        // aMap survives a recreated view on the same fragment, so the zoom of 16, the location
        // style and the touch listener are set only the first time.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(  CameraUpdateFactory.zoomTo(16));
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(5);
            myLocationStyle.interval(2000L);             //设置定位的间隔时间
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);// 设置可视
            // Map touches go to onTouch(MotionEvent), which stops the camera from following the
            // rider.
            aMap.setOnMapTouchListener(this);

        }
        // A fresh location client is made on every view creation, and onDestroyView stops it,
        // destroys it and nulls the field. Fixes arrive every 2000 ms in onLocationChanged.
        mlocationClient = new AMapLocationClient(getContext());
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
        // Route answers come back asynchronously to the four on...RouteSearched callbacks below,
        // and only the ride one acts.
        mRouteSearch = new RouteSearch(getContext());
        mRouteSearch.setRouteSearchListener(this);

       }
    /**
     * Places green start and red end markers. Both points must be non-null, so it is called only
     * right after mStartPoint and mEndPoint are set and before mEndPoint is cleared. aMap.clear()
     * at the top of onRideRouteSearched wipes these markers again once the route answer arrives.
     */
    private  void setfromandtoMarker(){
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_green)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_red)));
    }
    /**
     * 开始搜索路径规划方案
     */

    public void searchRouteResult(int routeType, int mode) {
        // Only ROUTE_TYPE_RIDE issues a query, and any other type does nothing. The answer arrives
        // later in onRideRouteSearched, so no route exists when this returns.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_RIDE) {// 骑行路径规划
            RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo,
                    mode);
            mRouteSearch.calculateRideRouteAsyn(query);// 异步路径规划骑行模式查询
            }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the state so the map can restore itself in initGaoDeMap's mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Last fix whose error code was 0, and null until the first good fix. onResume and getLatlon
     * both wait for it before starting a route.
     */
    public AMapLocation aLocation;
    /**
     * While true the camera follows every fix. A map touch clears it and location_btn sets it
     * again.
     */
    private boolean followMove=true ;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code 0 are kept. A failed fix leaves aLocation and the camera
        // where they were.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                aLocation=amapLocation;
                double  d_longitude= amapLocation.getLongitude();
                double d_latitude = amapLocation.getLatitude();
                if (followMove) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(d_latitude, d_longitude)));
                }
                 // Straight-line distance from this fix to the stored endPoint, and below 50 ends
                 // navigation. is_navigation is cleared before the dialog opens so later fixes do
                 // not open it again. For example, a reading of 42 shows the dialog once and a
                 // following 30 does nothing.
                 if(is_navigation){
                     double num = AMapUtil.calculateLineDistance(new LatLng(d_latitude, d_longitude),new LatLng(endPoint.getLatitude(),endPoint.getLongitude()));
                     if(num<50){
                         is_navigation=false;
                         end_Navigation();
                     }
                     Log.i("calculateLineDistance","calculateLineDistance="+num);
                 }

            }
        }
    }

    /**
     * Shows the arrival dialog. Both buttons only dismiss it, and a touch outside does not, so the
     * rider must tap one. The route overlay stays on the map.
     */
    private  void  end_Navigation(){

        final Dialog dialog=new Dialog(getActivity(), R.style.myStyle);
        dialog. setContentView(R.layout.map_stop_dialog);
        dialog. setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.findViewById(R.id.blt_set_cancle_fix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.blt_set_ok_fix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Any touch on the map turns camera following off until location_btn is pressed, and further
     * touches leave it off.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        Log.i("latitude","motionEvent="+motionEvent);
        if(followMove){
            followMove=false;
        }
    }

    /**
     * Shows the AMap container and hides the other map container, so only this map is visible.
     */
    private void initView() {
        relate_gao_de.setVisibility(View.VISIBLE);
        relate_google_map.setVisibility(View.GONE);
      }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // The receiver is registered on the host activity, so onDestroyView must unregister it
        // through the same getActivity() while the fragment is still attached.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        localIntentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        localIntentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTING);
        localIntentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        localIntentFilter.addAction(LFBluetootService.ACTION_DISCONNECTED);
        localIntentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        localIntentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        localIntentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        getActivity().registerReceiver(mReceiver, localIntentFilter);
    }
    /**
     * Runs each time the fragment comes back, including after an activity started from here
     * returns, so this is where a pending destination or search text is picked up.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The search address is used once: it is shown in the search field and then nulled, so a
        // later resume does not show it again.
        if(!TextUtils.isEmpty(NewMainActivity.search_result_address)){
            search_btn.setText(NewMainActivity.search_result_address);
            NewMainActivity.search_result_address=null;

        }
        Log.v("lng=lat", "Point===" + mEndPoint);
        // A route starts only when a destination is pending and a good fix exists. With no fix yet
        // mEndPoint stays set and a later resume tries again. Clearing mEndPoint at the end keeps
        // the same route from being rebuilt on every resume.
        if (aLocation!= null&&mEndPoint!= null) {
            aMap.clear();
            endPoint=mEndPoint;
            speak_search_btn.setImageResource(R.drawable.map_search_finish_icon);
            is_navigation=true;
            mStartPoint = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
            // Zoom 20 holds only until the route arrives, because the overlay's zoomToSpan in
            // onRideRouteSearched reframes the camera.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
            setfromandtoMarker();
            searchRouteResult(ROUTE_TYPE_RIDE, 0);
            mEndPoint=null;
        }
        // Reapplies unit labels and model-specific controls from the static state in
        // NewMainActivity, which may have changed while the fragment was hidden.
        set_per_ui(NewMainActivity.is_km_per);
        set_ui();

    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * mapView is not a bound view, so it is still valid after unbind. mlocationClient is nulled
     * here and must not be touched until onCreateView runs again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        getActivity().unregisterReceiver(mReceiver);

        mapView.onDestroy();
        mlocationClient.unRegisterLocationListener(this);
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
        mlocationClient=null;
    }

    /**
     * Fills the three hex command tables and routes both swipe strips to onTouch(View,
     * MotionEvent). It must run after binding because the strips are bound views.
     */
    private void initEven() {
        speed_hex = new String[]{"AA6F0809BB", "AA6F0A08BB", "AA6F0E07BB"};
        sensitivity_hex = new String[]{"AA5F0109BB", "AA5F0409BB", "AA5F0608BB"};
        force_hex = new String[]{"AA7F0307BB", "AA7F0607BB", "AA7F0A07BB"};
        map_hide_touch.setOnTouchListener(this);
        map_show_touch.setOnTouchListener(this);
    }


    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    /**
     * Clears every overlay first, including the start and end markers. Then, if rCode is 1000 and
     * at least one path exists, it draws only the first path and writes its time and distance into
     * main_eta_text. Any other code or an empty result leaves the map cleared and the ETA text as
     * it was.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
        aMap.clear();// 清理地图上的所有覆盖物
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mRideRouteResult = result;
                    final RidePath ridePath = mRideRouteResult.getPaths()
                            .get(0);
                     if(ridePath==null) {
                        return;
                    }
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            getContext(), aMap, ridePath,
                            mRideRouteResult.getStartPos(),
                            mRideRouteResult.getTargetPos());
                    // Removing before adding keeps this overlay from being drawn twice.
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan();
                    // Distance and duration are truncated to int before AMapUtil formats them into
                    // the "time(length)" text.
                    int dis = (int) ridePath.getDistance();
                    int dur = (int) ridePath.getDuration();
                    String des = AMapUtil.getFriendlyTime(dur)+"("+AMapUtil.getFriendlyLength(dis)+")";
                    main_eta_text.setText(des);
                }
            }
        }
    }

    /**
     * One handler for all the listed buttons, with the branch chosen by view id. Ids that share a
     * case open the same screen.
     */
    @OnClick({R.id.main_headlight_btn,R.id.main_lock_btn,R.id.location_btn,R.id.main_mode_btn,R.id.top_bar_setting_main
            ,R.id.top_bar_switch_main,R.id.main_arrow_down_btn,R.id.open_left_btn,R.id.search_btn
    ,R.id.speak_search_btn,R.id.dash_speak_btn,R.id.main_camera_state,R.id.main_arrow_up_btn
    ,R.id.power_switch})

    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.dash_speak_btn:
                // Request code 3 ties this prompt to onRequestPermissionsResult, which starts
                // recognition after the prompt closes. Once the permission is granted, later taps
                // start recognition directly.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 3);
                }else{
                    startVoiceRecognitionActivity();
                }
                break;
            case R.id.location_btn:
                 // Only turns following back on. The camera moves on the next good fix, up to 2000
                 // ms later.
                 followMove=true;
                break;
            case R.id.main_arrow_down_btn:
                 mapViewShow();
                 break;
            case R.id.main_arrow_up_btn:
                 mapViewHide();
                 break;

            case R.id.top_bar_setting_main:
            case R.id.main_camera_state:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            // Sends the opposite of the last reported state, then asks for the state 200 ms later.
            // is_headlights and the button's selected look change only when an HLGT reply arrives
            // in mReceiver, so a lost reply leaves them unchanged.
            case R.id.main_headlight_btn:
                if (is_headlights) {
                    LFBluetootService.getInstent().sendString("HLGT=0");
                } else {
                    LFBluetootService.getInstent().sendString("HLGT=1");
                }
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        LFBluetootService.getInstent().sendString("HLGT=?");
                    }
                }, 200);
                break;
            // Same pattern as the headlight: send the opposite of is_lock, then query after 300
            // ms, and the receiver updates the flag, button and text from the reply.
            case R.id.main_lock_btn:
                if (is_lock) {
                    LFBluetootService.getInstent().sendString("+LOCK=0");
                } else {
                    LFBluetootService.getInstent().sendString("+LOCK=1");
                }
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        LFBluetootService.getInstent().sendString("+LOCK=?");
                    }
                }, 300);
                break;
            case R.id.main_mode_btn:
                set_mode_select();
                break;
            case R.id.open_left_btn:
            case R.id.top_bar_switch_main:
                startActivity(new Intent(getActivity(), DiscoverActivity.class));
                break;
            // Does nothing unless the last status frame reported power on. If speedValue is
            // exactly 0 it offers the confirm dialog that can send the power command. At any other
            // speed it shows only a hint.
            case R.id.power_switch:
                Log.i("isPowerOn000",""+isPowerOn);
                if (isPowerOn) {
                    if(speedValue==0){
                        powerDialog(2);
                    }else{
                        powerDialog(1);
                    }
                }
                break;
            case R.id.search_btn:
                startActivity(new Intent(getActivity(), MapSearchActivity.class));
                break;
            // While navigating this button cancels: it clears overlays, drops the flag, restores
            // the icon and search text and clears the static search id. Otherwise it opens search.
            // endPoint is left set, but it is read only while is_navigation is true.
            case R.id.speak_search_btn:
                if(is_navigation){
                    aMap.clear();
                    is_navigation=false;
                    speak_search_btn.setImageResource(R.drawable.speak_icon);
                    search_btn.setText(R.string.where_to_text);
                    NewMainActivity.search_result_id=null;

                }else{
                    startActivity(new Intent(getActivity(), MapSearchActivity.class));
                }
                break;
        }

    }

    /**
     * num 1 shows a hint with a single dismiss button. num 2 asks for confirmation, and only its
     * OK button sends the hex frame before dismissing. The only caller passes 1 or 2.
     */
    private void powerDialog(int num) {
        final Dialog dialog = new Dialog(getActivity(), R.style.myStyle);

        if (num == 1) {
            dialog.setContentView(R.layout.poweroff_hint);
            dialog.findViewById(R.id.btn_power_hint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }  else if (num == 2) {
            dialog.setContentView(R.layout.power_dialog_again);
            dialog.findViewById(R.id.dialog_again_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.dialog_again_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LFBluetootService.getInstent().sendHexString("AA1E060119BB");
                    dialog.dismiss();
                }
            });
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Slides map_framelayout down from 1000 px above into place over 1000 ms. The first-launch
     * flag is read now but acted on after the same 1000 ms, so the guide appears once the slide
     * ends. editor is kept in a field because the guide's last button writes the flag through it.
     */
    private void mapViewShow() {
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(map_framelayout, "translationY", -1000, 0f);
        animatorY2.setDuration(1000);
        animatorY2.start();
        map_framelayout.setVisibility(View.VISIBLE);

        SharedPreferences preferences = MyApplication.preferences;
        editor=preferences.edit();
        final boolean isFirstInMap=preferences.getBoolean("isFirstLaunchMap",true);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isFirstInMap){
                    //显示 map 向导页
                    useMapGuide();
                }
            }
        }, 1000);
    }

    /**
     * Fills mapFlipper with four tip pages in order. The buttons on the first three pages advance.
     * The button on the fourth hides the guide, removes the pages and stores isFirstLaunchMap as
     * false, so the guide shows on every map reveal until it is finished.
     */
    private void useMapGuide() {

        layout_flipper.setVisibility(View.VISIBLE);
          LayoutInflater mInflater = LayoutInflater.from(getContext().getApplicationContext());
          final RelativeLayout mMapUseTips01 = (RelativeLayout) mInflater.inflate(R.layout.map_use_tips01, null);
          final FrameLayout mMapUseTips02 = (FrameLayout) mInflater.inflate(R.layout.map_use_tips02, null);
          final FrameLayout mMapUseTips03 = (FrameLayout) mInflater.inflate(R.layout.map_use_tips03, null);
          final RelativeLayout mMapUseTips04 = (RelativeLayout) mInflater.inflate(R.layout.map_use_tips04, null);

        mapFlipper.addView(mMapUseTips01);
        mapFlipper.addView(mMapUseTips02);
        mapFlipper.addView(mMapUseTips03);
        mapFlipper.addView(mMapUseTips04);

        // These bars belong to the host activity's layout, not this fragment's, so they are found
        // through getActivity(). They are tinted while the guide shows and reset on its last page.
        final LinearLayout bottom_bar = (LinearLayout) getActivity().findViewById(R.id.main_bottom_bar);
        final View main_linear = getActivity().findViewById(R.id.main_linear);
        bottom_bar.setBackground(getResources().getDrawable(R.color.tips_background_color));
        main_linear.setBackground(getResources().getDrawable(R.color.tips_background_color));


          //mMapUseTips01 中 button 事件
        mMapUseTips01.findViewById(R.id.map_btn_tips01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //转入到第二个Tips
                mapFlipper.showNext();
            }
        });
        //mMapUseTips02 中 button 事件
        mMapUseTips02.findViewById(R.id.map_btn_tips02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapFlipper.showNext();
            }
        });

        //mMapUseTips03 中 button 事件
        mMapUseTips03.findViewById(R.id.map_btn_tips03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapFlipper.showNext();
            }
        });

        //mMapUseTips04 中 button 事件
        mMapUseTips04.findViewById(R.id.map_btn_tips04).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapFlipper.setVisibility(View.GONE);
                layout_flipper.setVisibility(View.GONE);
                bottom_bar.setBackground(getResources().getDrawable(R.color.white));
                main_linear.setBackground(getResources().getDrawable(R.color.linear_gray02));
                //清空所有的 view
                mapFlipper.removeAllViews();
                //更新首次使用标记，向导只显示一次
                editor.putBoolean("isFirstLaunchMap",false).apply();
            }
        });
    }

    /**
     * Slides the map panel 1000 px up over 1000 ms. It is set GONE only when the animation ends,
     * so it stays visible while it moves.
     */
    private void mapViewHide() {
        ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(map_framelayout, "translationY", 0f, -1000);
        animatorY2.setDuration(1000);
        animatorY2.start();
        animatorY2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                map_framelayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * The panel that mapViewShow and mapViewHide move by translationY.
     */
    @BindView(R.id.map_framelayout)
     FrameLayout map_framelayout;
    @BindView(R.id.main_arrow_down_btn)
    RelativeLayout main_arrow_down_btn;
    @BindView(R.id.main_arrow_up_btn)
    RelativeLayout main_arrow_up_btn;
    @BindView(R.id.map_flipper)
    ViewFlipper mapFlipper;
    @BindView(R.id.map_main_speed)
    TextView map_main_speed;
    @BindView(R.id.map_odo)
    TextView map_odo;
    @BindView(R.id.map_trip)
    TextView map_trip;
    @BindView(R.id.map_speed_per)
    TextView map_speed_per;
    @BindView(R.id.map_roundProgressBar)
    NavigationRoundProgressBar map_roundProgressBar;
    /**
     * Set in mapViewShow and used by the guide's last button, so it is null until the map is first
     * shown.
     */
    SharedPreferences.Editor editor;
    @BindView(R.id.layout_flipper)
    FrameLayout layout_flipper;
     @BindView(R.id.map_hide_touch)
    ImageView map_hide_touch;
        @BindView(R.id.map_show_touch)
    ImageView map_show_touch;
    Unbinder unbinder;
    /**
     * Last speed from a 10-byte command 161 frame, already multiplied by per_num. It is 0 until
     * such a frame arrives, and the power button reads it.
     */
    private double speedValue;
    @BindView(R.id.main_headlight_btn)
    ImageView main_headlight_btn;
    @BindView(R.id.main_lock_btn)
    ImageView main_lock_btn;
    @BindView(R.id.main_mode_btn)
    ImageView main_mode_btn;


    private String[] speed_hex;
    private String[] sensitivity_hex;
    private String[] force_hex;
     private int mode_vehicle;
    /**
     * Last gear parsed from a +MODE= reply. It is 0 before any reply, so the first mode press
     * sends +MODE=1 on every model.
     */
    private Integer gear_num=0;
    /**
     * Mirror the last HLGT and LOCK replies, and the toggle buttons send the opposite of these.
     */
    private boolean is_headlights=false,is_lock;
    /**
     * 1 for kilometres and 0.62 for miles, set by set_per_ui. Every displayed speed, distance and
     * range is multiplied by it.
     */
    private float per_num=1;
    @SuppressLint("NewApi")
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // CONNECTING starts the dot animation. BLE_CODE_OK shows the connected layout and asks
            // for units, headlight and mode at 500, 1000 and 1500 ms, so the three queries go out
            // one at a time.
            if (LFBluetootService.ACTION_GATT_CONNECTING.equals(action)) {
                blue_connect_ui(1);
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                blue_connect_ui(2);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        LFBluetootService.getInstent().sendString("+UNIT=?");
                    }
                }, 500);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        LFBluetootService.getInstent().sendString("HLGT=?");
                    }
                }, 1000);
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        LFBluetootService.getInstent().sendString("+MODE=?");
                    }
                }, 1500);

            } else if (LFBluetootService.ACTION_DISCONNECTED.equals(action) || LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                //与ble连接已断开
                Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
                // Both disconnect actions show the disconnected text, stop the animation and reset
                // the readouts through set_Default_Ui.
                blue_connect_ui(0);
                set_Default_Ui();

            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                //ble发现可用服务
                Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                //接收到数据
                Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
                // Text replies and binary frames come in the same extra. Each array is tested
                // against every text form and both frame forms below, not just the first one that
                // matches.
                byte[] byteArray = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                // The GBK decode just below replaces this hex form, which remains only if the GBK
                // decode throws.
                String readMessage = BytesUtils.BytesToString(byteArray);
                try {
                    readMessage = new String(byteArray, "gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // "+UNIT=0" selects kilometres and "+UNIT=1" miles. set_per_ui also writes the
                // choice to NewMainActivity.is_km_per.
                if ("+UNIT=0".equals(readMessage)) {

                    set_per_ui(true);

                } else if ("+UNIT=1".equals(readMessage)) {
                    set_per_ui(false);

                }else  if (readMessage.equals("+LOCK=1")){
                    is_lock=true;
                    main_lock_btn.setSelected(is_lock);
                    lock_text.setText(R.string.lock_text);
                }else if (readMessage.equals("+LOCK=0")){
                    is_lock=false;
                    main_lock_btn.setSelected(is_lock);
                    lock_text.setText(R.string.unlock_text);
                }else if (readMessage.contains("+MODE=")){
                    // The gear is the single character after "+MODE=", so "+MODE=3" gives 3
                    // through substring(6, 7). A reply shorter than 7 characters, or with a
                    // non-digit there, throws. vehicle_type decides how the gear shows: vvbk01
                    // swaps the button image for gears 1–4, the cxw01/02/03/07 group names gears
                    // 1–3, and cxw04/05/08 names gears 1–2.
                    gear_num = Integer.valueOf(readMessage.substring(6, 7));
                    if (NewMainActivity.vehicle_type.equals("vvbk01")) {
                        if (gear_num == 1) {
                            main_mode_btn.setImageResource(R.drawable.icon_gear01);
                        } else if (gear_num == 2) {
                            main_mode_btn.setImageResource(R.drawable.icon_gear02);
                        } else if (gear_num == 3) {
                            main_mode_btn.setImageResource(R.drawable.icon_gear03);
                        } else if (gear_num == 4) {
                            main_mode_btn.setImageResource(R.drawable.icon_gear04);
                        }
                    } else if (NewMainActivity.vehicle_type.equals("cxw01") || NewMainActivity.vehicle_type.equals("cxw02") || NewMainActivity.vehicle_type.equals("cxw03")|| NewMainActivity.vehicle_type.equals("cxw07")) {
                        if (gear_num == 1) {
                            main_modes_text.setText("Beginner");
                        } else if (gear_num == 2) {
                            main_modes_text.setText("Standard");
                        }else if (gear_num == 3) {
                            main_modes_text.setText("Advanced");
                        }
                    }else if (NewMainActivity.vehicle_type.equals("cxw04")||NewMainActivity.vehicle_type.equals("cxw05")||NewMainActivity.vehicle_type.equals("cxw08")){
                        if (gear_num == 1) {
                            main_modes_text.setText("Beginner");
                        } else if (gear_num == 2) {
                            main_modes_text.setText("Advanced");
                        }
                    }
                }else  if (readMessage.equals("HLGT=0")){
                    is_headlights=false;
                    main_headlight_btn.setSelected(is_headlights);
                }else if (readMessage.equals("HLGT=1")){
                    is_headlights=true;
                    main_headlight_btn.setSelected(is_headlights);
                }
                // Maps identification strings to the model keys that set_ui, set_mode_select and
                // the gear display switch on. Several identifiers share the cxw03 key and two
                // share cxw07. An identifier not listed leaves vehicle_type unchanged.
                if (readMessage.equals("imoogoo-cxw01")) {
                    NewMainActivity.vehicle_type = "cxw01";
                } else if (readMessage.equals("imoogoo-cxw02")) {
                    NewMainActivity.vehicle_type = "cxw02";
                } else if (readMessage.equals("imoogoo-cxw03")||readMessage.equals("imoogoo-cxw16")||readMessage.equals("imoogoo-cxw17")||readMessage.equals("imoogoo-cxw18")||readMessage.equals("imoogoo-mcrg01")||
                        readMessage.equals("imoogoo-mcrg02")||readMessage.equals("imoogoo-cxw19")||readMessage.equals("imoogoo-cxwk02")) {
                    NewMainActivity.vehicle_type = "cxw03";
                }else if (readMessage.equals("imoogoo-cxw04")) {
                    NewMainActivity.vehicle_type = "cxw04";
                }else if (readMessage.equals("imoogoo-cxw05")) {
                    NewMainActivity.vehicle_type = "cxw05";
                }else if (readMessage.equals("imoogoo-cxw07")||readMessage.equals("imoogoo-cxwst03")) {
                    NewMainActivity.vehicle_type = "cxw07";
                }else if (readMessage.equals("imoogoo-cxw08")) {
                    NewMainActivity.vehicle_type = "cxw08";
                } else if (readMessage.equals("imoogoo-vvbk01")) {
                    NewMainActivity.vehicle_type = "vvbk01";
                }

                // set_ui reruns for any message containing one of these fragments, including
                // identifiers not mapped above.
                if (readMessage.contains("imoog") || readMessage.contains("imog") || readMessage.contains("moog")) {
                    Log.i("vehicle_type", "vehicle_type==" + readMessage);
                    set_ui();
                }
                // 0xAA 开头、0xBB 结尾的 10 字节数据帧
                if (byteArray.length == 10 && (byteArray[0] & 0xff) == 0xaa && (byteArray[9] & 0xff) == 0xBB) {
                    // Fields sit at fixed offsets: byte 1 picks the case, byte 3 is read as
                    // battery or power state, speed is big-endian bytes 4–5, trip bytes 3–4, and
                    // odo a 24-bit big-endian value in bytes 5–7. For example, speed bytes 0x01
                    // 0x2C give 300.
                    int cmd = byteArray[1] & 0xff;
                    int battery = byteArray[3] & 0xff;
                    byte[] speed = {byteArray[4], byteArray[5]};
                    byte[] trip = {byteArray[3], byteArray[4]};
                    byte[] odo = {byteArray[5], byteArray[6], byteArray[7]};
                    int speed_num = (speed[0] & 0xFF) << 8 | speed[1] & 0xFF;
                    int trip_num = (trip[0] & 0xFF) << 8 | trip[1] & 0xFF;
                    int odo_num = (odo[0] & 0xFF) << 16 | (odo[1] & 0xFF) << 8 | odo[2] & 0xFF;

                    switch (cmd) {
                        // Battery is clamped to 0–100 and raw speed to 350, then the icon is
                        // picked in bands of 20: 35 shows battery40 and 80 shows battery100. Raw
                        // speed is in tenths, so 300 shows 30 in km mode and 18 in miles (0.62 ×
                        // 30 = 18.6, floored). The progress bars get the raw clamped value, not
                        // the converted one.
                        case 161:
                            //SOC电量
                            if (battery < 0) {
                                battery = 0;
                            } else if (battery > 100) {
                                battery = 100;
                            }
                            if (speed_num > 350) {
                                speed_num = 350;
                            }
                            if (battery < 20) {
                                main_battery.setImageResource(R.drawable.battery20_icon);
                            } else if (battery < 40) {
                                main_battery.setImageResource(R.drawable.battery40_icon);
                            } else if (battery < 60) {
                                main_battery.setImageResource(R.drawable.battery60_icon);
                            } else if (battery < 80) {
                                main_battery.setImageResource(R.drawable.battery80_icon);
                            } else {
                                main_battery.setImageResource(R.drawable.battery100_icon);
                            }
                            speedValue = per_num * ((float) speed_num / 10);
                            main_speed.setText(((int) Math.floor(speedValue)) + "");

                            map_main_speed.setText(((int) Math.floor(speedValue)) + "");

                            roundProgressBar.setProgress(speed_num);

                            map_roundProgressBar.setProgress(speed_num);
                            // Remaining range is battery × 20 × per_num / 100, so battery 50 gives
                            // "10.0 Km" or "6.2 mile". String.format uses the default locale, so
                            // the decimal mark follows the device setting.
                            if(NewMainActivity.is_km_per){
                                main_remaining.setText( String.format("%.1f", battery * 20 * per_num / 100) + " Km");
                            }else{
                                main_remaining.setText(String.format("%.1f", battery * 20 * per_num / 100) + " mile");
                            }
                            break;
                        // Trip and odo are in tenths. Odo bytes 0x00 0x10 0x00 give 4096, shown as
                        // 409.6 in km mode or 254.0 in miles (4096 × 0.62 / 10).
                        case 162:
                            Log.i("trip_odo--", " trip==" + trip_num + " odo==" + odo_num);
                            main_trip.setText(String.format("%.1f", per_num * trip_num / 10));
                            main_odo.setText(String.format("%.1f", per_num * odo_num / 10));

                            if(NewMainActivity.is_km_per){
                                map_odo.setText(String.format("%.1f", odo_num * per_num / 10)+" Km");
                                map_trip.setText(String.format("%.1f", trip_num * per_num / 10)+" Km");
                            }else{
                                map_trip.setText(String.format("%.1f", trip_num * per_num / 10)+" mile");
                                map_odo.setText(String.format("%.1f", odo_num * per_num / 10)+" mile");
                            }
                            break;
                        // toHexString gives "0" only for zero, so a zero byte 3 means power on and
                        // deselects power_switch. Any other value means off and selects it,
                        // matching set_Default_Ui.
                        case 164:
                            String powerState = Integer.toHexString(battery);
                            Log.i("powerState",powerState);
                            if ("0".equals(powerState)) {
                                isPowerOn=true;
                                power_switch.setSelected(false);
                            } else {
                                isPowerOn=false;
                                power_switch.setSelected(true);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // 0x3A 0x1A 开头、0x0D 0x0A 结尾的电动车数据帧
                if (byteArray.length >= 14 && (byteArray[0] & 0xff) == 0x3A && (byteArray[1] & 0xff) == 0x1A && (byteArray[byteArray.length - 2] & 0xff) == 0x0D && (byteArray[byteArray.length - 1] & 0xff) == 0x0A) {
                    Log.v("readMessage", "ebike_readMessage=" + BytesUtils.BytesToString(byteArray));

                    // Offsets shift by one from the 10-byte frame: byte 2 is the command, byte 4
                    // the battery, bytes 5–6 speed, 7–8 trip and 9–11 odo, all big-endian. Only
                    // command 0x20 is handled, and it refreshes speed, battery, trip, odo and
                    // range together.
                    int cmd = byteArray[2] & 0xff;
                    int battery = byteArray[4] & 0xff;
                    byte[] speed = {byteArray[5], byteArray[6]};
                    byte[] trip = {byteArray[7], byteArray[8]};
                    byte[] odo = {byteArray[9], byteArray[10], byteArray[11]};
                    int speed_num = (speed[0] & 0xFF) << 8 | speed[1] & 0xFF;
                    int trip_num = (trip[0] & 0xFF) << 8 | trip[1] & 0xFF;
                    int odo_num = (odo[0] & 0xFF) << 16 | (odo[1] & 0xFF) << 8 | odo[2] & 0xFF;
                    if (cmd == 0x20) {
                        if (battery < 0) {
                            battery = 0;
                        } else if (battery > 100) {
                            battery = 100;
                        }
                        if (speed_num > 350) {
                            speed_num = 350;
                        }
                        // Unlike the 10-byte frame, a battery of exactly 0 gets its own empty icon
                        // here.
                        if (battery == 0) {
                            main_battery.setImageResource(R.drawable.battery00_icon);
                        } else if (battery < 20) {
                            main_battery.setImageResource(R.drawable.battery20_icon);
                        } else if (battery < 40) {
                            main_battery.setImageResource(R.drawable.battery40_icon);
                        } else if (battery < 60) {
                            main_battery.setImageResource(R.drawable.battery60_icon);
                        } else if (battery < 80) {
                            main_battery.setImageResource(R.drawable.battery80_icon);
                        } else if (battery <= 100) {
                            main_battery.setImageResource(R.drawable.battery100_icon);
                        }

                        // Same tenths conversion as command 161, but the result is not stored in
                        // speedValue, so the power button does not see speeds from this frame.
                        double speed_number = per_num*((float) speed_num / 10);

                        main_speed.setText(((int) Math.floor(speed_number)) + "");


                        map_main_speed.setText(((int) Math.floor(speed_number)) + "");
                        roundProgressBar.setProgress(speed_num);
                        map_roundProgressBar.setProgress(speed_num);

                        main_trip.setText(String.format("%.1f", per_num * trip_num / 10));
                        main_odo.setText(String.format("%.1f", per_num * odo_num / 10));
                        if(NewMainActivity.is_km_per){
                            map_odo.setText(String.format("%.1f", odo_num * per_num / 10)+" Km");
                            map_trip.setText(String.format("%.1f", trip_num * per_num / 10)+" Km");
                        }else{
                            map_trip.setText(String.format("%.1f", trip_num * per_num / 10)+" mile");
                            map_odo.setText(String.format("%.1f", odo_num * per_num / 10)+" mile");
                        }
                        if(NewMainActivity.is_km_per){
                            main_remaining.setText(String.format("%.1f", battery * 20 * per_num / 100)+ " Km");
                        }else{
                            main_remaining.setText(String.format("%.1f", battery * 20 * per_num / 100)+" mile");
                        }


                    }
                }
            }

        }
    };
    /**
     * Runs the delayed BLE queries posted as Runnables and the connecting animation as message 1.
     * Each message 1 shows the first show_num characters of the connecting text and reschedules
     * itself after 300 ms, so the loop runs until blue_connect_ui removes message 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String mString=getResources().getString(R.string.connecting_text);
                    // show_num cycles from 0 to 6, so the string resource must be at least 6
                    // characters long. One cycle is 7 ticks. connect_num reaches 3 on the 21st
                    // tick, about 6 s in, so again_connect is called once. connect_num then jumps
                    // to 4, which keeps that call from repeating.
                    connecting_text.setText(mString.substring(0, show_num));
                    if (show_num<6){
                        show_num++;
                    }else{
                        show_num=0;
                        connect_num++;
                        Log.i("mHandler", "mHandler=" + connect_num);
                    }
                    mHandler.sendEmptyMessageDelayed(1, 300);
                    if(connect_num==3) {
                        connect_num++;
                        LFBluetootService.getInstent().again_connect();
                        Log.i("mHandler", "mHandler=connect_num3");
                    }else if(connect_num==7){
                        Log.i("mHandler", "mHandler=connect_num6");
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private boolean isConnect = false;
    /**
     * Animation counters that blue_connect_ui resets whenever a new connecting phase starts.
     */
    private int show_num=0,connect_num=0;
    /**
     * The branches treat 2 as connected, 1 as connecting and any other value as disconnected. Only
     * state 1 resets the counters and starts the animation. The other two stop it with
     * removeMessages(1), which leaves posted query Runnables in place.
     */
    private void blue_connect_ui(int connect_state) {
        if (connect_state == 2) {
            mHandler.removeMessages(1);
            relate_connected_layout.setVisibility(View.VISIBLE);
            relate_connecting_layout.setVisibility(View.GONE);
            blue_disconnect_text.setVisibility(View.GONE);
        } else if(connect_state ==1){
            blue_disconnect_text.setVisibility(View.GONE);
            relate_connecting_layout.setVisibility(View.VISIBLE);
            relate_connected_layout.setVisibility(View.GONE);
            show_num=0;
            connect_num=0;
            mHandler.sendEmptyMessage(1);
       }else{
            mHandler.removeMessages(1);
            blue_disconnect_text.setVisibility(View.VISIBLE);
            relate_connecting_layout.setVisibility(View.GONE);
            relate_connected_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses visible controls from NewMainActivity.vehicle_type, which must be non-null because
     * equals is called on it. cxw07 hides the lock row and asks for lock state after 300 ms.
     * vvbk01 shows mode, headlight and lock and marks power_switch selected. Every other model
     * hides the lock row.
     */
    private void set_ui(){
        if(NewMainActivity.vehicle_type.equals("cxw07")){
            liner_lock.setVisibility(View.GONE);
            liner_headlight.setVisibility(View.VISIBLE);
            liner_mode.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    LFBluetootService.getInstent().sendString("+LOCK=?");
                }
            }, 300);
        }else if(NewMainActivity.vehicle_type.equals("vvbk01")){
            main_mode_btn.setVisibility(View.VISIBLE);
            main_headlight_btn.setVisibility(View.VISIBLE);
            liner_lock.setVisibility(View.VISIBLE);
            power_switch.setSelected(true);
        }else{
            liner_lock.setVisibility(View.GONE);
            liner_headlight.setVisibility(View.VISIBLE);
            liner_mode.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Writes the unit choice back to the static NewMainActivity.is_km_per and swaps per_num and
     * the unit labels. Numbers already on screen keep the old unit until the next frame redraws
     * them.
     */
    private void set_per_ui(boolean is_km){
        NewMainActivity.is_km_per=is_km;
        if(is_km){
            per_num=1;
             main_speed_per.setText("Km/h");
             main_trip_per.setText("km");
             main_odo_per.setText("km");
            map_speed_per.setText("Km/h");
        }else {
            per_num=0.62f;
            main_speed_per.setText("mph");
            main_trip_per.setText("mile");
            main_odo_per.setText("mile");
            map_speed_per.setText("mph");
        }
    }



    /**
     * Resets the readouts after a disconnect and marks power_switch selected, the same look
     * command 164 gives for power off.
     */
    private void set_Default_Ui(){
        main_battery.setImageResource(R.drawable.battery0_icon);
        roundProgressBar.setProgress(0);
        map_roundProgressBar.setProgress(0);
        main_speed.setText("0");
        map_main_speed.setText("0");
        main_trip.setText("0");
        main_odo.setText("0");
        power_switch.setSelected(true);
    }

    /**
     * Builds a hex frame from a 12-character password split into six two-character pairs, and any
     * other length sends nothing. The check pair is YiHuoUtils.xor over the nine pairs before it.
     * The frame is start, cmd, length, the six pairs, check, then end. For example, "010203040506"
     * gives "AA160B010203040506" followed by the check and "BB".
     */
    public void joyor02_lock(String password) {
        if ( password.length() == 12) {
            String key1 = password.substring(0, 2);
            String key2 = password.substring(2, 4);
            String key3 = password.substring(4, 6);
            String key4 = password.substring(6, 8);
            String key5 = password.substring(8, 10);
            String key6 = password.substring(10, 12);
            String start = "AA";
            String cmd = "16" ;
            String length = "0B";
            String check = YiHuoUtils.xor(new String[]{start, cmd, length, key1, key2, key3, key4, key5, key6});
            String end = "BB";
            String sendcode = start + cmd + length + key1 + key2 + key3 +key4+key5+key6+ check + end;
            Log.i("sendcode", "sendcode=" + sendcode);
            LFBluetootService.getInstent().sendHexString(sendcode);
         }

    }

    /**
     * Asks for the next gear and wraps to 1 at the model's top gear. vvbk01 tops out at 4, spark2
     * at 9, cxw01/02/03/07 at 3 and cxw04/05/08 at 2. So for cxw04, gear 2 sends +MODE=1 and gear
     * 1 sends +MODE=2, and unknown models always send +MODE=1. The +MODE=? query 300 ms later
     * brings the reply that updates gear_num and the display.
     */
    private void set_mode_select() {

        if (NewMainActivity.vehicle_type.equals("vvbk01") && gear_num < 4) {
            LFBluetootService.getInstent().sendString("+MODE="+(gear_num+1));

        }else if (NewMainActivity.vehicle_type.equals("spark2")&& gear_num < 9) {
            LFBluetootService.getInstent().sendString("+MODE="+(gear_num+1));
            Log.i("readMessage","readMessage=="+gear_num);

        }else if ((NewMainActivity.vehicle_type.equals("cxw01")||NewMainActivity.vehicle_type.equals("cxw02")||NewMainActivity.vehicle_type.equals("cxw03")||NewMainActivity.vehicle_type.equals("cxw07"))&& gear_num < 3) {
            LFBluetootService.getInstent().sendString("+MODE="+(gear_num+1));

        }else if ((NewMainActivity.vehicle_type.equals("cxw04")||NewMainActivity.vehicle_type.equals("cxw05")||NewMainActivity.vehicle_type.equals("cxw08")) && gear_num < 2) {
            LFBluetootService.getInstent().sendString("+MODE="+(gear_num+1));

        }
        else {
            LFBluetootService.getInstent().sendString("+MODE=1");
        }

        mHandler.postDelayed(new Runnable() {
            public void run() {
                LFBluetootService.getInstent().sendString("+MODE=?");
            }
        }, 300);
    }
    /**
     * 语音识别
     */
    private void startVoiceRecognitionActivity() {
        // Starts the speech recognizer with request code 0, and the answer comes back in
        // onActivityResult. If starting it throws, for example when no app handles the intent, a
        // hint dialog shows instead.
        try{
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.recognizer_description_text));
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            // Speech Recognition not supported
            e.printStackTrace();
            search_voice_hint_dialog();
        }
    }


    /**
     * Unlike the other dialogs here, this one also closes on a touch outside it.
     */
    private void search_voice_hint_dialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.myStyle);
        dialog.setContentView(R.layout.search_voice_hint_dialog);
        dialog.findViewById(R.id.hint_ok_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the speech result. Only the first candidate is used, and it is matched
        // in lower case against the phrase resources in the order written. A phrase that matches
        // none of them shows a toast.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK){
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if(!TextUtils.isEmpty(thingsYouSaid.toString()) && thingsYouSaid.size() > 0){
                String result = thingsYouSaid.get(0);
                Log.w("lng=lat", "fromLocationName=" + result.toLowerCase());
                if(result.toLowerCase().contains(getString(R.string.speaker_direction_to_text))){
                     // The address is the lower-cased text from just past the first match of the
                     // direction phrase to the end. getLatlon trims it before querying.
                     getLatlon(result.toLowerCase().substring(result.toLowerCase().indexOf(getString(R.string.speaker_direction_to_text)) + getString(R.string.speaker_direction_to_text).length(),result.length()));
                }else if(result.toLowerCase().contains(getString(R.string.speaker_call_text))){
                    String name = result.toLowerCase().substring(getString(R.string.speaker_call_text).length(), result.length());
                }else if(result.toLowerCase().contains(getString(R.string.speaker_sms_text))){
                    String name = result.substring(getString(R.string.speaker_sms_text).length(), result.length());
                }else if(result.toLowerCase().contains(getString(R.string.speaker_play_music_text))|| result.toLowerCase().contains(getString(R.string.speaker_pause_music_text))){
                }else if(result.toLowerCase().contains(getString(R.string.speaker_next_song_text))|| result.toLowerCase().contains(getString(R.string.speaker_next_text))){
                    Log.w("lng=lat", "fromLocationName=" + result.toLowerCase());
                }else if(result.toLowerCase().contains(getString(R.string.speaker_last_song_text))|| result.toLowerCase().contains(getString(R.string.speaker_last_text))){
                     Log.w("lng=lat", "fromLocationName=" + result.toLowerCase());
                }else{
                    Toast.makeText(getActivity(), R.string.speaker_no_check_text, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            startVoiceRecognitionActivity();
            Log.w(TAG,"mCursor--" + requestCode + "   " + requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Voice search starts whether or not calls were allowed: the call permission is asked for
        // on the first tap, but only a spoken call would need it.
        if (requestCode == 3) {
            startVoiceRecognitionActivity();
        }
    }
   /*根据地址获取经纬度*/

    private void getLatlon(final String fromLocationName){
        // Geocodes the address asynchronously. Only result code 1000 with at least one match is
        // used, and the first match becomes mEndPoint. Failures leave mEndPoint and the map as
        // they were.
        GeocodeSearch geocodeSearch = new GeocodeSearch(getContext());
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                if (i == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                            && geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        double  latitude = address.getLatLonPoint().getLatitude();
                        double longitude = address.getLatLonPoint().getLongitude();
                        String regeoCode = address.getAdcode();
                        mEndPoint = address.getLatLonPoint();
                        Log.e("xyz地理编码", regeoCode+"");
                        Log.e("xyz纬度latitude", ""+latitude);
                        Log.e("xyz经度longititude", ""+longitude);
                        // 尚未定位时保留终点，由 onResume 在定位后开始导航
                        if (mEndPoint != null && aLocation != null){
                            set_voice_navi();
                        }
                    }
                }
            }
        });
        GeocodeQuery geocodeQuery = new GeocodeQuery(fromLocationName.trim(), "29");
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    /**
     * Same route start as onResume: it keeps the destination for the arrival check, switches
     * speak_search_btn to its cancel icon, places markers, requests a ride route and clears
     * mEndPoint. aLocation and mEndPoint must both be non-null, which the caller checks.
     */
    private void set_voice_navi(){
        aMap.clear();
        endPoint=mEndPoint;
        speak_search_btn.setImageResource(R.drawable.map_search_finish_icon);
        is_navigation=true;
        mStartPoint = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
        aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
        setfromandtoMarker();
        searchRouteResult(ROUTE_TYPE_RIDE, 0);
        mEndPoint=null;
    }
    /**
     * Turns vertical swipes on the two strips into panel moves. A swipe down by more than 100 px
     * on map_show_touch shows the map, and a swipe up by more than 100 px on map_hide_touch hides
     * it. For example, down at 200 and up at 350 gives 150 and shows the map.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.map_show_touch:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downSY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upSY = event.getY();
                        if (upSY - downSY > 100) {
                            mapViewShow();
                        }
                        break;
                }
                break;
            case R.id.map_hide_touch:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upY = event.getY();
                        if (downY - upY > 100) {
                            mapViewHide();
                        }
                        break;
                }
                break;
            default:
                break;
        }
        // Returning true for every event consumes the gesture, so ACTION_UP is still delivered to
        // this listener after ACTION_DOWN.
        return true;
    }
    /**
     * Each strip keeps its own start and end y, so a gesture on one strip does not mix with
     * readings from the other.
     */
    float downSY = 0;
    float upSY = 0;
    float downY = 0;
    float upY = 0;

}
