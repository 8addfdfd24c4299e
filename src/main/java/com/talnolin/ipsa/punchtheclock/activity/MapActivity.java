/*
 * Runs the clock-in screen. It fetches the employee's clock info from the server, draws the
 * allowed attendance circles on a Baidu map, takes a device location fix and submits a clock-in or
 * clock-out. onCreate restores the router info, runs cheating detection and asks for location
 * permission; once granted, it starts the map and getEmpAddress, which stores clockInfo and lets
 * loadEmpSignTime pick the button state and mAttenceRemark. A sign button runs the permission
 * chain, sets isStartSign and restarts location, and the listener's next valid fix calls
 * startSingin. That leads through signCircle or checkOn to saveClock, with a detour through face
 * capture whose result comes back in onActivityResult. clockInfo must be loaded before any sign
 * click, and reqSaveClock must stay set until the face result returns.
 */
package com.talnolin.ipsa.punchtheclock.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.meldenix.ailab.face.library.activity.FaceActivity;
import com.talnolin.ipsa.punchtheclock.R;
import com.talnolin.ipsa.punchtheclock.bean.CheatingInfo;
import com.talnolin.ipsa.punchtheclock.bean.ClockInfo;
import com.talnolin.ipsa.punchtheclock.bean.ListPointInfo;
import com.talnolin.ipsa.punchtheclock.bean.ReqSaveClock;
import com.talnolin.ipsa.punchtheclock.bean.RouteInfo;
import com.talnolin.ipsa.punchtheclock.bean.RouterInfo;
import com.talnolin.ipsa.punchtheclock.bean.SignInfo;
import com.talnolin.ipsa.punchtheclock.http.ApiUrls;
import com.talnolin.ipsa.punchtheclock.http.AttendanceApi;
import com.talnolin.ipsa.punchtheclock.http.HttpCallback;
import com.talnolin.ipsa.punchtheclock.http.RouterInfoStore;
import com.talnolin.ipsa.punchtheclock.view.DialogAlert;
import com.talnolin.ipsa.punchtheclock.view.DialogCheckSucc;
import com.talnolin.ipsa.punchtheclock.view.ListBackgroundDrawable;
import com.talnolin.ipsa.punchtheclock.view.VerticalImageSpan;

import device.CheatingDetector;

import holder2.StringHolder;

import face.FaceCaptureHelper;
import face.WifiHelper;

import permission.CameraPermission;
import permission.LocationPermission;
import permission.GrantCallback;
import permission.ReadPhoneStatePermission;
import permission.StoragePermissionHelper;

import util.GeoUtil;
import util.JsonUtil;
import log2.Logger2;
import util.MockLocationChecker;
import util.NetworkUtil;
import util.NumberUtil;
import util.SecurityChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡页
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The map view's lifecycle is forwarded from onResume, onPause and onDestroy; mBaiduMap is
     * taken from it in initView and gets every circle, marker and info window.
     */
    public MapView mBaiduMapView;
    public BaiduMap mBaiduMap;
    /**
     * Replaced by a new client on every initBaiduLocation call; it is stopped after the first
     * valid fix, after max_times invalid fixes, on a null fix, or in onDestroy.
     */
    public LocationClient mLocationClient;

    private RelativeLayout ll_signin;
    private RelativeLayout bt_sign;
    private RelativeLayout just_sign;
    private TextView sign_tv;
    private TextView just_sign_tv;
    private LinearLayout line_left;
    private RelativeLayout rl_moring;
    private RelativeLayout rl_night;
    private LinearLayout bottom_ll;
    private View line_top_1,line_mor_1,line_mor_2,line_night_1;
    private TextView moring_time_tv;
    private TextView night_time_tv;
    private TextView tv_today;
    private TextView week;
    private TextView tv_sign_address;
    private TextView sign_night_address;
    private LinearLayout loadView;
    private LinearLayout fk_ll;
    private LinearLayout switch_ll;
    private LinearLayout fresh_ll;
    private RelativeLayout no_data;
    private LinearLayout no_grant_ll;
    private TextView tvNogrant;
    private LinearLayout no_net_ll;
    private LinearLayout data_fail_ll;
    private Button re_load;
    private LinearLayout lvAlert;
    private TextView tvAlertMsg;
    private RelativeLayout notify_rl;
    private RelativeLayout rule;
    private TextView notify_tv;
    private TextView tvNoticeRole;
    private LinearLayout lvReCheckOut;
    private LinearLayout lvTipsCheckOut;

    /**
     * Sentinel compared against each received longitude and latitude; a coordinate equal to it, or
     * exactly 0, counts as a failed fix in BaiduLocationListener.
     */
    private final double POSITION_FAILED = Double.MIN_VALUE;
    /**
     * Holds the circle overlays returned by baiduMakePoint; the list is created on the first
     * drawMap and emptied at the start of each later one.
     */
    private List<Overlay> baiduOverlay;
    /**
     * overleyMyBaidu 百度地图层 ,我所在的地方
     */
    private Overlay overlayMyBaidu;
    /**
     * Client for both server calls, fetchClockInfo and saveClock; created in onCreate before
     * initPermissions, whose grant callback uses it through getEmpAddress.
     */
    private AttendanceApi reqClockOn;
    /**
     * Last ClockInfo from the server, null until fetchClockInfo succeeds; saveClock fills its
     * signIn or signBack in place so the screen can be redrawn without a refetch.
     */
    private ClockInfo clockInfo;
    private boolean isFirstLoc = true;
    /**
     * 是高德地图
     */
    private boolean isGaoDe = true;

    /**
     * Set to true only after a sign click passes the permission chain; the location listener
     * consumes it on the next valid fix, so a refresh via fresh_ll only recentres the map.
     */
    private boolean isStartSign = false;
    private boolean isChange = false;
    /**
     * 最大获取次数
     */
    private final int max_times = 3;
    /**
     * Built by startSingin and kept as a field because the face result arrives later in
     * onActivityResult, which adds imgData to this same object before saveClock.
     */
    private ReqSaveClock reqSaveClock;
    /**
     * Counts invalid fixes in the current location session; initBaiduLocation resets it to 0.
     */
    private int locationTime;
    /**
     * Set by loadEmpSignTime: ATTENCEREMARK_IN when there is no sign-in, ATTENCEREMARK_OUT when
     * there is a sign-in but no sign-back, and empty when both exist; shown on the buttons and in
     * the success dialog.
     */
    private String mAttenceRemark;
    /**
     * Result of CheatingDetector in onCreate; it stays null if detection throws, and it is sent
     * with both fetchClockInfo and saveClock.
     */
    private CheatingInfo cheatingInfo;

    /**
     * Set-up order matters: router info first (later requests read ApiUrls.routerInfo), then
     * views, listeners, the API client, and finally the permission request whose grant starts the
     * map and the fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        Intent intent = getIntent();
        RouterInfo info = (RouterInfo) intent.getSerializableExtra("info");

        // Router info passed in the intent is persisted; when a launch carries none, the stored
        // copy is loaded so that uuid and applicationId remain available to startSingin and
        // showPhotoDialog.
        if (info != null) {
            ApiUrls.routerInfo = info;
            RouterInfoStore.saveRouterInfo(this, info);
            Logger2.debug("~~~~~~~~~~~" + JsonUtil.toJson(RouterInfoStore.loadRouterInfo(this)) + " version=1.0.8");
        } else {
            ApiUrls.routerInfo = RouterInfoStore.loadRouterInfo(this);
            Logger2.debug("info==null  ~~~~~~~~~~~" + JsonUtil.toJson(ApiUrls.routerInfo));
        }

        // Any exception from detection is swallowed here, leaving cheatingInfo null for the
        // requests.
        try {
            CheatingDetector cheatingDetector = new CheatingDetector();
            cheatingInfo = cheatingDetector.detect(this);
        } catch (Exception e) {
        }

        SecurityChecker.setEnabled(this, true);
        SecurityChecker.apply(this);
        // When trySetEnabled returns false, a translucent color is applied through setColor
        // instead.
        if (!SecurityChecker.trySetEnabled(this, true)) {
            SecurityChecker.setColor(this, 0x55000000);
        }

        // initView must run before initListener, because that one registers on the views it finds,
        // and before initPermissions, whose grant callback uses mBaiduMap and loadView.
        initView();
        initListener();
        reqClockOn = new AttendanceApi(this);
        // photoEngine is created here as well as lazily in showPhotoDialog, so onActivityResult
        // can call showPicture for request code 272.
        if (photoEngine == null) {
            //初始化抽象类工具,
            photoEngine = new  FaceCaptureHelper(this, null);
        }
        initPermissions();
    }


    /**
     * Wires every clickable view; all of them except line_left go through onClick, which checks
     * the network first.
     */
    private void initListener() {
        bt_sign.setOnClickListener(this);
        just_sign.setOnClickListener(this);
        fresh_ll.setOnClickListener(this);


        // The back arrow returns the same "finish" result as the hardware back key in onKeyDown.
        line_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger2.info("");
                Intent intent = new Intent();
                intent.putExtra("atten_result", "finish");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        fk_ll.setOnClickListener(this);
        switch_ll.setOnClickListener(this);
        re_load.setOnClickListener(this);
        lvReCheckOut.setOnClickListener(this);
    }

    /**
     * Binds all views by id and takes mBaiduMap from the map view; initTopTips runs last because
     * it needs notify_tv and notify_rl bound.
     */
    private void initView() {
        bt_sign = (RelativeLayout) findViewById(R.id.sign);
        just_sign = (RelativeLayout) findViewById(R.id.just_sign);
        line_left = (LinearLayout) findViewById(R.id.line_left);
        rl_moring = (RelativeLayout) findViewById(R.id.rl_moring);
        moring_time_tv = (TextView) findViewById(R.id.moring_time_tv);
        night_time_tv = (TextView) findViewById(R.id.night_time_tv);
        tv_sign_address = (TextView) findViewById(R.id.tv_sign_address);
        rl_night = (RelativeLayout) findViewById(R.id.rl_night);
        sign_night_address = (TextView) findViewById(R.id.sign_night_address);
        tv_today = (TextView) findViewById(R.id.tv_today);
        week = (TextView) findViewById(R.id.week);
        loadView = (LinearLayout) findViewById(R.id.loadView);
        sign_tv = (TextView) findViewById(R.id.sign_tv);
        just_sign_tv = (TextView) findViewById(R.id.just_sign_tv);
        fresh_ll = (LinearLayout) findViewById(R.id.fresh_ll);
        fk_ll = (LinearLayout) findViewById(R.id.fk_ll);
        switch_ll = (LinearLayout) findViewById(R.id.switch_ll);
        mBaiduMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mBaiduMapView.getMap();

        line_top_1 = findViewById(R.id.line_top_1);
        line_mor_1 = findViewById(R.id.line_mor_1);
        line_mor_2 = findViewById(R.id.line_mor_2);
        line_night_1 = findViewById(R.id.line_night_1);

        no_data = (RelativeLayout) findViewById(R.id.no_data);
        no_grant_ll = (LinearLayout) findViewById(R.id.no_grant_ll);
        tvNogrant = (TextView) findViewById(R.id.tvNogrant);
        no_net_ll = (LinearLayout) findViewById(R.id.no_net_ll);
        data_fail_ll = (LinearLayout) findViewById(R.id.data_fail_ll);
        tvAlertMsg = (TextView) findViewById(R.id.tvAlertMsg);
        lvAlert = (LinearLayout) findViewById(R.id.lvAlert);
        re_load = (Button) findViewById(R.id.re_load);
        ll_signin = (RelativeLayout) findViewById(R.id.ll_signin);
        lvReCheckOut = (LinearLayout) findViewById(R.id.lvReCheckOut);
        lvTipsCheckOut = (LinearLayout) findViewById(R.id.lvTipsCheckOut);


        bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);

        notify_rl = (RelativeLayout) findViewById(R.id.notify_rl);
        notify_tv = (TextView) findViewById(R.id.notify_tv);
        tvNoticeRole = (TextView) findViewById(R.id.tvNoticeRole);
        rule = (RelativeLayout) findViewById(R.id.rule);
        initTopTips();
    }

    /**
     * Picks the banner from WifiHelper.getWifiInfo: a non-null info gives the connected text with
     * the SSID, the "yes" image and the blue background; null keeps the red "not connected"
     * defaults.
     */
    private void initTopTips() {
        String tipText = "您未连接公司wifi设置";
        int bgImg = R.drawable.toptips_no;
        int bgColor = R.color.tips_red;
        WifiInfo info = WifiHelper.getWifiInfo(this);
        if (info != null) {
            tipText = "您已连接公司" + info.getSSID() + "";
            bgImg = R.drawable.toptips_yes;
            bgColor = R.color.tips_blue;
        }

        VerticalImageSpan span = new VerticalImageSpan(this, bgImg);
        SpannableString spannable = new SpannableString("" + tipText);
        // The image span covers only the first character of the text, so that one character is
        // drawn as the icon.
        spannable.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        notify_tv.setText(spannable);
        notify_rl.setBackgroundResource(bgColor);
        notify_rl.setVisibility(View.VISIBLE);
    }


    //显示打卡错误或没权限。其它错误直接弹框。
    private void showNoData(LinearLayout linearLayout, String alertMsg) {
        // Makes the overlay container and the given panel visible; it does not hide other panels,
        // which hidNoData does. Text is applied only to no_grant_ll and lvAlert, and only when
        // non-empty, otherwise the layout text stays.
        no_data.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        if (linearLayout.getId() == R.id.no_grant_ll && !TextUtils.isEmpty(alertMsg)) {
            tvNogrant.setText(alertMsg);
        }
        if (linearLayout.getId() == R.id.lvAlert && !TextUtils.isEmpty(alertMsg)) {
            tvAlertMsg.setText(alertMsg);
        }

    }

    //隐藏打卡错误或没权限。
    private void hidNoData() {
        // Hides the container and all four error panels, so that a new fetch starts from a clean
        // screen.
        no_data.setVisibility(View.GONE);
        no_grant_ll.setVisibility(View.GONE);
        no_net_ll.setVisibility(View.GONE);
        data_fail_ll.setVisibility(View.GONE);
        lvAlert.setVisibility(View.GONE);
    }

    /**
     * Without a network it only shows no_net_ll and sends no request; otherwise it clears error
     * panels, shows the given loader and fetches the clock info.
     */
    private void getEmpAddress(final LinearLayout linearLayout) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNoData(no_net_ll, "");
        } else {
            hidNoData();
            if (linearLayout != null)
                linearLayout.setVisibility(View.VISIBLE);
            reqClockOn.fetchClockInfo(cheatingInfo, new HttpCallback<ClockInfo>() {
                @Override
                public void onSuccess(ClockInfo data) {
                    // On success, circles are drawn only for non-sale employees; sale employees
                    // later skip the circle check in startSingin as well.
                    linearLayout.setVisibility(View.GONE);
                    clockInfo = data;
                    if (!clockInfo.isSale)
                        drawMap(clockInfo.listPoint);
                    loadEmpSignTime(data);

                }

                @Override
                public void onResponse(String code, String msg, ClockInfo data) {
                    if (linearLayout != null)
                        linearLayout.setVisibility(View.GONE);
                    // Each error code leads to showTokenError, whose confirm button returns
                    // token_err and closes the screen; the no-grant and generic cases also show an
                    // error panel.
                    if (ApiUrls.tokenErrorCode.equals(code)) {
                        showTokenError(msg);
                    } else if (ApiUrls.noGrantCode.equals(code)) {
                        showNoData(no_grant_ll, msg);
                        showTokenError(msg);
                    } else {
                        String alertMsg = "";
                        // A numeric code from 500 through 505 blanks the message; for example
                        // "503" leaves lvAlert with its layout text and an empty dialog, while
                        // "12" with msg "x" shows "x" in both.
                        if (!TextUtils.isEmpty(code) && NumberUtil.isNumber(code) && Integer.parseInt(code) >= 500 && Integer.parseInt(code) <= 505) {
                            alertMsg = "";
                        } else if (!TextUtils.isEmpty(msg)) {
                            alertMsg = msg;
                        }
                        showNoData(lvAlert, alertMsg);
                        showTokenError(alertMsg);
                    }
                }

                @Override
                public void onError(Throwable e, String alertMsg) {
                    // A transport or parse failure shows only the data_fail_ll panel, whose
                    // re_load button calls getEmpAddress again.
                    showNoData(data_fail_ll, "");
                    if (linearLayout != null)
                        linearLayout.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Shows a non-cancelable dialog with a button that does nothing but close it; an empty message
     * shows nothing.
     */
    private void showYellowAlert(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MapActivity.this);
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create().show();
        }
    }

    /**
     * 百度地图画地图并显示出区域
     *
     * @param route:考勤点列表
     */
    private void drawMap(List<ListPointInfo> route) {
        // The point coordinates arrive as strings and go through Double.parseDouble, so a
        // malformed value throws NumberFormatException here; range becomes the circle radius.
        if (baiduOverlay == null) {
            baiduOverlay = new ArrayList<>();
        } else {
            baiduOverlay.clear();
        }

        for (ListPointInfo info : route) {
            double lat = Double.parseDouble(info.attenceGroupPointLatitude);//lat
            double lng = Double.parseDouble(info.attenceGroupPointLongitude);
            Overlay overlay = baiduMakePoint(info.attenceGroupPointName, lat, lng, info.range);
            baiduOverlay.add(overlay);
        }
    }

    /**
     * Redraws the whole sign area from one ClockInfo; it is called after the fetch and again after
     * each successful save, so it must fully reset visibility each time.
     */
    private void loadEmpSignTime(ClockInfo data) {
        ll_signin.setVisibility(View.VISIBLE);
        rule.setVisibility(View.VISIBLE);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        List<String> name = new ArrayList<>();
        name.add(data.empNo + "   " + sf.format(new Date()));

        // The bottom panel's background is a drawable built from the employee number and today's
        // date, formatted yyyy-MM-dd.
        bottom_ll.setBackgroundDrawable(new ListBackgroundDrawable(this, name, -30, 13));
        // data.time is split on single spaces; the first part goes to the date field and the
        // second to the weekday field, and a value with no space leaves both fields unchanged.
        String[] split = data.time.split("[ ]");
        if (split.length > 1) {
            tv_today.setText(split[0]);//年、月、日
            week.setText(split[1]);//星期
        }
        tvNoticeRole.setText(data.notice);

        // A record counts as done only when it is non-null with a non-empty remark; a non-null
        // record with an empty remark is treated as missing.
        SignInfo signIn = data.signIn;
        //设置签到时间和地址
        if (signIn != null && !TextUtils.isEmpty(signIn.remark)) {
            rl_moring.setVisibility(View.VISIBLE);
            moring_time_tv.setText(signIn.attenceClockTime);
            tv_sign_address.setText(signIn.address);
        } else {
            rl_moring.setVisibility(View.INVISIBLE);
        }

        //设置签退时间和地址
        SignInfo signBack = data.signBack;
        if (signBack != null && !TextUtils.isEmpty(signBack.remark)) {
            rl_night.setVisibility(View.VISIBLE);
            night_time_tv.setText(signBack.attenceClockTime);
            sign_night_address.setText(signBack.address);
        } else {
            rl_night.setVisibility(View.INVISIBLE);
        }

        //设置按钮显示内容,根据signIn和signBack的对象是否为空来确认按钮显示内容
        if (signIn != null && !TextUtils.isEmpty(signIn.remark)) {
            if (signBack != null && !TextUtils.isEmpty(signBack.remark)) {
                line_top_1.setVisibility(View.VISIBLE);
                line_mor_1.setVisibility(View.VISIBLE);
                line_mor_2.setVisibility(View.VISIBLE);
                line_night_1.setVisibility(View.VISIBLE);
                mAttenceRemark = "";
                just_sign.setVisibility(View.GONE);
                bt_sign.setVisibility(View.GONE);
                lvReCheckOut.setVisibility(View.VISIBLE);
                lvTipsCheckOut.setVisibility(View.VISIBLE);
            } else {
                mAttenceRemark = ReqSaveClock.ATTENCEREMARK_OUT;
                line_top_1.setVisibility(View.VISIBLE);
                line_mor_1.setVisibility(View.VISIBLE);
                line_mor_2.setVisibility(View.GONE);
                line_night_1.setVisibility(View.GONE);
                if (data.isFace) {
                    just_sign.setVisibility(View.GONE);
                    bt_sign.setVisibility(View.VISIBLE);
                } else {
                    just_sign.setVisibility(View.VISIBLE);
                    bt_sign.setVisibility(View.GONE);
                }
                lvReCheckOut.setVisibility(View.GONE);
                lvTipsCheckOut.setVisibility(View.GONE);
                sign_tv.setText(mAttenceRemark);
                just_sign_tv.setText(mAttenceRemark);
            }
        } else {
            mAttenceRemark = ReqSaveClock.ATTENCEREMARK_IN;
            line_top_1.setVisibility(View.GONE);
            line_mor_1.setVisibility(View.GONE);
            line_mor_2.setVisibility(View.GONE);
            line_night_1.setVisibility(View.GONE);

            if (data.isFace) {
                just_sign.setVisibility(View.GONE);
                bt_sign.setVisibility(View.VISIBLE);
            } else {
                just_sign.setVisibility(View.VISIBLE);
                bt_sign.setVisibility(View.GONE);
            }
            lvReCheckOut.setVisibility(View.GONE);
            lvTipsCheckOut.setVisibility(View.GONE);
            sign_tv.setText(mAttenceRemark);
            just_sign_tv.setText(mAttenceRemark);
        }
        Logger2.debug("loadEmpSignTime attenceRemark::::::" + mAttenceRemark);
    }

    /**
     * 百度布点
     *
     * @return
     */
    private Overlay baiduMakePoint(String title, double lat, double lng, double rang) {
        //定义坐标点
        LatLng point = null;
        // The range is cast to int, so 150.8 gives a circle radius of 150; the circle is added to
        // mBaiduMap and its overlay returned for baiduOverlay.
        point = new LatLng(lat, lng);
        OverlayOptions option = new CircleOptions().center(point).radius((int) rang)//半径
                .fillColor(Color.argb(70, 80, 140, 238))//圆内的颜色
                .stroke(new Stroke(1, Color.parseColor("#508CEE")));//边框宽度 ,和边框颜色
        //在地图上添加圆形区域，并显示
        return mBaiduMap.addOverlay(option);

    }

    /**
     * Stops location updates before the map view is destroyed, so no fix reaches a dead map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mBaiduMapView != null) {
            mBaiduMapView.onDestroy();
        }
    }

    /**
     * The Baidu MapView needs the activity's resume and pause forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mBaiduMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBaiduMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Turns on the map's my-location layer and hides the zoom controls before starting location;
     * it runs once, from the first permission grant.
     */
    private void initBaiduMap() {

        isGaoDe = false;
        mBaiduMapView.setVisibility(View.VISIBLE);
        mBaiduMapView.showZoomControls(false);
        mBaiduMap.setMyLocationEnabled(true);
        initBaiduLocation();
    }

    /**
     * 初始化百度定位
     */
    private void initBaiduLocation() {
        // Each call builds a new client and listener and restarts the count of failed fixes, so
        // each refresh or sign attempt gets its own max_times tries. The scan span of 1000 ms
        // repeats fixes until the listener stops the client, and address and description are
        // requested for the marker label and sign address.
        if (mLocationClient != null) {
            mLocationClient = null;
        }
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BaiduLocationListener());
        // 设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("");
        option.setProdName("IPSA");
        // 自动定位间隔
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setLocationNotify(true);
        // 是否打开GPS  true代表打开
        option.setOpenGps(true);
        locationTime = 0;
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * 定位结果回调：
     * 定位无效时计数，达到最大次数后提示并停止定位；
     * 定位成功时在地图上标出当前位置，需要打卡时发起打卡
     */
    class BaiduLocationListener extends BDAbstractLocationListener {
        /**
         * Each call handles one fix; isChange is cleared at the end whatever the outcome.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // An invalid fix returns early while the client keeps scanning every second; with
                // max_times 3, the first two are ignored and the third gives up.
                if (location.getLongitude() == POSITION_FAILED
                        || location.getLatitude() == POSITION_FAILED
                        || location.getLongitude() == 0
                        || location.getLatitude() == 0) {
                    locationTime++;
                    if (locationTime >= max_times) {
                        loadView.setVisibility(View.GONE);
                        isStartSign = false;
                        DialogAlert.newInstance(R.drawable.dialg_alert_al, "").show(getSupportFragmentManager(), null, null,
                                null);
                        mLocationClient.stop();
                    }
                    return;
                } else {
                    // A valid fix stops the client, so each session yields at most one handled
                    // position.
                    mLocationClient.stop();
                }
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                LatLng pointBaidu = new LatLng(lat, lng);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", location.getAddrStr());
                BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.wo);
                OverlayOptions option = new MarkerOptions().position(pointBaidu).extraInfo(bundle).title(location.getAddrStr())
                        .icon(bd).title(location.getAddrStr());
                // The previous "me" marker is removed first, so only one current-position marker
                // stays on the map.
                if (overlayMyBaidu != null) {
                    overlayMyBaidu.remove();
                }
                overlayMyBaidu = mBaiduMap.addOverlay(option);

                View addressView = new TextView(getApplicationContext());
                if (Build.VERSION.SDK_INT >= 16)
                    addressView.setBackground(getResources().getDrawable(R.drawable.point_tos_bg));
                ((TextView) addressView).setTextColor(Color.BLACK);
                String showAddress = "";
                // The label prefers the location description and falls back to the full address
                // string when the description is empty.
                if (TextUtils.isEmpty(location.getLocationDescribe())) {
                    showAddress = location.getAddrStr();
                } else {
                    showAddress = location.getLocationDescribe();
                }
                ((TextView) addressView).setText(TextUtils.isEmpty(showAddress) ? "" : showAddress);

                // The info window is anchored at the fix with a y offset of -100.
                InfoWindow infoWindow = new InfoWindow(addressView, pointBaidu, -100);
                mBaiduMap.showInfoWindow(infoWindow);
                // 更新地图视区 定位显示的位置和缩放级别
                MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(pointBaidu).zoom(17).build());
                mBaiduMap.setMapStatus(statusUpdate);
                // isStartSign is cleared before the call, so a later fix cannot submit the same
                // clock request again; the sign address joins province, city, district and street.
                if (isStartSign) {
                    String address = location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet();
                    isStartSign = false;
                    startSingin(clockInfo, pointBaidu, address);
                }
            } else {
                // A null fix ends the session at once, with no retry count.
                mLocationClient.stop();
                loadView.setVisibility(View.GONE);
                isStartSign = false;
                DialogAlert.newInstance(R.drawable.dialg_alert_al, "").show(getSupportFragmentManager(), null, null, null);
            }
            isChange = false;
        }
    }

    /**
     * Every click first needs a network connection; without one, a dialog is shown and nothing
     * else runs.
     */
    @Override
    public void onClick(View v) {
        //如果网络未打开，则提示 return
        if (!NetworkUtil.isNetworkAvailable(this)) {
            DialogAlert.newInstance(R.drawable.dialg_alert_al, getResources().getString(R.string.str_net)).show(getSupportFragmentManager(), null, null, null);
            return;
        }
        int id = v.getId();
        if (id == R.id.re_load) {
                // Refetches clock info with loadView as the loader.
                getEmpAddress(loadView);
        } else if (id == R.id.fk_ll) {
                startActivity(new Intent(MapActivity.this, AttendanceAlertActivity.class));//反馈
        } else if (id == R.id.switch_ll) {
                // The circle screen needs clockInfo; before the first successful fetch, only a
                // loading notice is shown.
                if (clockInfo == null) {
                    DialogAlert.newInstance(R.drawable.dialg_alert_al, "正在加载考勤圈").show(getSupportFragmentManager(), null, null, null);
                    return;
                }
                Intent intent = new Intent(MapActivity.this, AttendanceCircleActivity.class);
                intent.putExtra("isSale", clockInfo.isSale);
                intent.putExtra("list", (ArrayList<ListPointInfo>) clockInfo.listPoint);
                startActivity(intent);
        } else if (id == R.id.fresh_ll) {
                // A refresh only requests a new fix (startSign false), so the map recentres
                // without clocking in.
                checkLocationPermission(false);
        } else if (id == R.id.just_sign//立即打卡
                || id == R.id.sign //扫脸签到
                || id == R.id.lvReCheckOut) { //再次打卡,和立即打卡一样。
                // All three sign buttons follow the same path; when isMockLocation returns true
                // the click is ignored without a message.
                if (!MockLocationChecker.isMockLocation(this))
                    checkLocationPermission(true);
        }
    }

    /**
     * Copies employee, device and time data from clockInfo and the fix into a new request;
     * booleans are sent as the strings "True" and "False". Sale employees go straight to checkOn,
     * and the others must pass the circle and Wi-Fi check.
     */
    private void startSingin(ClockInfo clockInfo, LatLng latLng, String address) {
        if (reqSaveClock != null) reqSaveClock = null;
        reqSaveClock = new ReqSaveClock();
        reqSaveClock.empNo = clockInfo.empNo;
        reqSaveClock.deviceId = ApiUrls.routerInfo.uuid;
        reqSaveClock.timeTicks = clockInfo.timeTicks;
        reqSaveClock.isFace = clockInfo.isFace ? "True" : "False";
        reqSaveClock.isSale = clockInfo.isSale ? "True" : "False";
        reqSaveClock.lat = String.valueOf(latLng.latitude);
        reqSaveClock.lon = String.valueOf(latLng.longitude);
        reqSaveClock.clockAddress = address;
        if (clockInfo.isSale) {
            checkOn(reqSaveClock);
        } else {
            signCircle(clockInfo.listPoint, reqSaveClock);
        }
    }

    /**
     * Checks the points in list order, and the first point not skipped decides the outcome. A
     * route point needs the fix within range and a connected Wi-Fi whose BSSID matches; if the fix
     * is in range but the Wi-Fi does not match, the user gets an error and no later point is
     * tried. Any other point passes when the fix is in range or the BSSID matches. For example,
     * with range 200, a distance of 250 passes a non-route point only with a BSSID match.
     */
    private void signCircle(List<ListPointInfo> listPointInfo, ReqSaveClock reqSaveClock) {
        for (ListPointInfo point : listPointInfo) {
            double distance = GeoUtil.getDistance(Double.parseDouble(reqSaveClock.lat), Double.parseDouble(reqSaveClock.lon), Double.parseDouble(point.attenceGroupPointLatitude), Double.parseDouble(point.attenceGroupPointLongitude));
            String macAddress = signWifi(point);
            // macAddress is overwritten on each pass, so the request carries the value computed
            // for the point that ended the loop.
            reqSaveClock.macAddress = macAddress;//签到检验wifi

            if (point.isRoute) {
                if (!(distance <= point.range)) {
                    continue;
                }
                if (WifiHelper.isWifiConnected(this) && macAddress != null) {
                    reqSaveClock.attenceGroupPointID = point.attenceGroupPointID;
                    checkOn(reqSaveClock);
                } else {
                    loadView.setVisibility(View.GONE);
                    DialogAlert.newInstance(R.drawable.dialg_alert_al, "请打开wifi,并且连接对应的打卡wifi").show(getSupportFragmentManager(), null, null,
                            null);
                }
            } else {
                if (!(distance <= point.range) && macAddress == null) {
                    continue;
                }
                reqSaveClock.attenceGroupPointID = point.attenceGroupPointID;
                checkOn(reqSaveClock);
            }
            // Reached after the first point that was not skipped, whether it submitted or showed
            // the Wi-Fi error.
            return;
        }
        // Only reached when every point was skipped; the dialog's left button opens the circle
        // screen with this same point list.
        loadView.setVisibility(View.GONE);
        DialogAlert.newInstance(R.drawable.dialog_alert_outpos, "不在考勤范围内,无法打卡").show(getSupportFragmentManager(), "", null, new DialogAlert.AlertListener() {
            @Override
            public void onLeftClick(View v) {
                Intent intent = new Intent(MapActivity.this, AttendanceCircleActivity.class);
                intent.putExtra("isSale", clockInfo.isSale);
                intent.putExtra("list", (ArrayList<ListPointInfo>) listPointInfo);
                startActivity(intent);
            }

            @Override
            public void onRightClick(View v) {
            }
        });
    }

    /**
     * Returns the full lowercase BSSID of the connected access point when it matches one of the
     * point's routes, else null; null also covers no Wi-Fi, no routes and no Wi-Fi info.
     */
    private String signWifi(ListPointInfo point) {
        String macAddress = null;
        if (WifiHelper.isWifiConnected(this) && point.routeList != null && point.routeList.size() > 0) {
            WifiInfo wifiInfo = WifiHelper.getWifiInfo(this);
            if (wifiInfo != null) {
                // Only the first 14 characters are compared, which is the first five octets in
                // colon form, so access points that differ only in the last octet match.
                String wifiAddressCompart = wifiInfo.getBSSID().toLowerCase();
                if (wifiAddressCompart.length() >= 14)
                    wifiAddressCompart = wifiAddressCompart.substring(0, 14);
                NEXT_ROUTE:
                for (RouteInfo route : point.routeList) {
                    // Configured values may use dashes; "AA-BB-CC-DD-EE-01" becomes
                    // "aa:bb:cc:dd:ee:01" and is cut to "aa:bb:cc:dd:ee" before comparison.
                    String temp = route.bssid.toLowerCase().replace("-", ":");//bssid 格式format
                    if (temp.length() >= 14)
                        temp = temp.substring(0, 14);
                    if (wifiAddressCompart.equals(temp)) {
                        macAddress = wifiInfo.getBSSID().toLowerCase();
                        break NEXT_ROUTE;
                    }
                }
            }
        }
        return macAddress;
    }

    /**
     * With face sign-in, an employee not yet enrolled gets the enrolment prompt; an enrolled one
     * starts the face activity, whose result returns under requestcode_face. Without face sign-in,
     * the request is saved at once.
     */
    private void checkOn(final ReqSaveClock reqSaveClock) {
        if (clockInfo.isFace) {
            if (!clockInfo.isFaceLib) {
                showPhotoDialog();
            } else {
                Intent intent = new Intent(MapActivity.this, FaceActivity.class);
                intent.putExtra("liveness", "2");
                intent.putExtra("env", "2");
                intent.putExtra("", "MCREDIT");
                intent.putExtra("mode", 1);
                startActivityForResult(intent, requestcode_face);
            }
        } else {
            saveClock(reqSaveClock);
        }
    }


    /**
     * Used by showPhotoDialog to start enrolment capture and by onActivityResult to show the
     * picture for request code 272.
     */
    private FaceCaptureHelper photoEngine;
    /**
     * Request code for the face activity, matched in onActivityResult.
     */
    private final int requestcode_face = 1212;

    /**
     * super is not called here. There are three cases: 272 follows photoEngine capture,
     * requestcode_face follows face verification, and 273 can return a token error or report
     * enrolment.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 272:
                if (resultCode == RESULT_OK) {
                    photoEngine.showPicture();
                } else {
                    Logger2.error("");
                }
                break;
            case requestcode_face:
                // The face outcome is read from StringHolder rather than from the result intent,
                // and it is read whatever resultCode is.
                String result = StringHolder.getValue();
                Logger2.debug("requestcode_face result=" + result);
                // The status defaults to "707" when the JSON lacks "status" or fails to parse; for
                // example, {"status":"708"} gives the timeout message.
                String status = "707";
                String image = "";
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.has("status")) {
                        status = jo.getString("status");
                    } else {
                        status = "707";
                    }
                    if (jo.has("image")) {
                        image = jo.getString("image");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only status "200" continues; the image is attached to the pending reqSaveClock
                // from startSingin before it is saved.
                if ("200".equals(status)) {
                    reqSaveClock.imgData = image;
                    saveClock(reqSaveClock);
                } else {
                    loadView.setVisibility(View.GONE);
                    String message = "";
                    if ("707".equals(status)) {
                        message = "";
                    }
                    if ("708".equals(status)) {
                        message = "人脸检测超时,请重新认证";
                    }
                    Logger2.debug("requestcode_face message=" + message);
                    DialogAlert.newInstance(R.drawable.dialg_alert_al, message).show(getSupportFragmentManager(), null, null, null);
                }
                break;
            case 273:
                if (resultCode == RESULT_OK) {
                    // A non-null atten_result means a token error, so the same token_err result is
                    // passed to the caller and the screen closes.
                    String tokenErr = data.getStringExtra("atten_result");
                    if (tokenErr != null) {
                        setResult(RESULT_OK, new Intent().putExtra("atten_result", "token_err"));
                        finish();
                    }
                    // A true "face" extra marks the employee as enrolled, so the next checkOn goes
                    // straight to the face activity.
                    boolean face = data.getBooleanExtra("face", false);
                    if (face && clockInfo != null)
                        clockInfo.isFaceLib = true;

                }
                break;
            default:
                break;
        }

    }

    /**
     * The loader stays visible until one of the three callbacks hides it.
     */
    private void saveClock(final ReqSaveClock reqSaveClock) {
        loadView.setVisibility(View.VISIBLE);
        reqClockOn.saveClock(reqSaveClock, cheatingInfo, new HttpCallback<SignInfo>() {
            @Override
            public void onSuccess(SignInfo data) {
                loadView.setVisibility(View.GONE);
                // A saved record fills signIn when that is still null, otherwise signBack, so a
                // re-check-out replaces the earlier sign-back.
                if (clockInfo.signIn == null) clockInfo.signIn = data;
                else clockInfo.signBack = data;
                // The dialog reads mAttenceRemark before loadEmpSignTime recomputes it, so it
                // shows the action just completed.
                DialogCheckSucc.newInstance(data.attenceClockTime, mAttenceRemark).show(getSupportFragmentManager(), "");
                loadEmpSignTime(clockInfo);
            }

            @Override
            public void onResponse(String code, String msg, SignInfo data) {
                loadView.setVisibility(View.GONE);
                // The server's no-face code sends the user to enrolment instead of showing an
                // error dialog.
                if (ApiUrls.noFaceCode.equals(code)) {
                    showPhotoDialog();
                } else {
                    DialogAlert.newInstance(R.drawable.dialg_alert_al, msg).show(getSupportFragmentManager(), null, null, null);
                }
            }

            @Override
            public void onError(Throwable e, String msg) {
                loadView.setVisibility(View.GONE);
                DialogAlert.newInstance(R.drawable.dialg_alert_al, msg).show(getSupportFragmentManager(), null, null, null);
            }
        });
    }

    /**
     * The right button starts capture for the applicationId from ApiUrls.routerInfo, and the left
     * button only closes the dialog; the message text uses clockInfo, so it must be loaded.
     */
    private void showPhotoDialog() {
        DialogAlert.newInstance(0, clockInfo.empName + ",您还没有录入人脸,请先录入人脸").show(getSupportFragmentManager(), "", "",
                new DialogAlert.AlertListener() {
                    @Override
                    public void onLeftClick(View v) {
                    }

                    @Override
                    public void onRightClick(View v) {
                        if (photoEngine == null) {
                            //初始化抽象类工具,
                            photoEngine = new  FaceCaptureHelper(MapActivity.this, null);
                        }
                        photoEngine.startCapture(ApiUrls.routerInfo.applicationId);
                    }
                });

    }

    /**
     * The parameters come in longitude-then-latitude order, while LatLng is built latitude first;
     * the point is converted from COMMON coordinates to Baidu coordinates.
     */
    public LatLng toBaiduLocation(double longitude, double latitude) {
        LatLng sourceLatLng = new LatLng(latitude, longitude);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        Logger2.info(desLatLng.toString());
        return desLatLng;
    }

    /**
     * .........权限操作
     */
    private LocationPermission locationPermission;
    /**
     * Each helper is created lazily in the method that first requests its permission;
     * onRequestPermissionsResult routes code 9005 to location, 9003 to storage and 9006 to camera.
     */
    private CameraPermission cameraPermission;
    private StoragePermissionHelper writeStoragePermission;
    private ReadPhoneStatePermission readPhoneStatePersission;

    /**
     * 初始化特殊权限
     */
    private void initPermissions() {
        // The first location grant starts the map and the clock-info fetch; a denial only shows an
        // alert, so the screen stays without data.
        if (locationPermission == null) {
            locationPermission = new LocationPermission();
        }
        final int code = 9005;
        locationPermission.request(this, Manifest.permission.ACCESS_FINE_LOCATION, code, new GrantCallback() {
            @Override
            public void onGranted(int requestCode) {
                initBaiduMap();
                getEmpAddress(loadView);
            }

            @Override
            public void onDenied(int requestCode) {
                DialogAlert.newInstance(R.drawable.dialg_alert_al, "需要获取您的定位权限,关闭权限不能进行打卡").show(getSupportFragmentManager(), null, null, null);
            }
        });
    }

    /**
     * Results are forwarded by request code; each code is requested only after its helper has been
     * created, so the helper is set when the result arrives.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 9006) {
            cameraPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (requestCode == 9005) {
            locationPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (requestCode == 9003) {
            writeStoragePermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void checkLocationPermission(final boolean startSign) {
        // A sign request reads clockInfo.isFace, so clockInfo must already be loaded. Face sign-in
        // first needs storage and then camera permission, while plain sign-in shows the loader and
        // locates at once. Both denial buttons close the screen.
        if (locationPermission == null) {
            locationPermission = new LocationPermission();
        }
        final int code = 9005;
        locationPermission.request(this, Manifest.permission.ACCESS_FINE_LOCATION, code, new GrantCallback() {
            @Override
            public void onGranted(int requestCode) {
                if (!startSign) {
                    initBaiduLocation();
                } else {
                    if (clockInfo.isFace) {
                        checkStorage();
                    } else {
                        isStartSign = true;
                        loadView.setVisibility(View.VISIBLE);
                        initBaiduLocation();
                    }
                }
            }

            @Override
            public void onDenied(int requestCode) {
                DialogAlert.newInstance(R.drawable.dialg_alert_al, "需要获取您的定位权限,关闭权限不能进行打卡。请到系统设置中打开本应用权限").show(getSupportFragmentManager(), null, null,
                        new DialogAlert.AlertListener() {
                            @Override
                            public void onLeftClick(View v) {
                                finish();
                            }

                            @Override
                            public void onRightClick(View v) {
                                finish();
                            }
                        });
            }
        });
    }

    /**
     * 检验存储权限
     */
    private void checkStorage() {
        // A storage grant goes on to the camera request; a denial ends the sign attempt with an
        // alert.
        if (writeStoragePermission == null) {
            writeStoragePermission = new StoragePermissionHelper();
        }
        int code = 9003;
        writeStoragePermission.request(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, code, new GrantCallback() {

            @Override
            public void onGranted(int requestCode) {
                checkCameraPermission();
            }

            @Override
            public void onDenied(int requestCode) {
                DialogAlert.newInstance(R.drawable.dialg_alert_al, "需要获取您SD卡权限,关闭权限不能进行人脸识别").show(getSupportFragmentManager(), null, null, null);
            }
        });
    }

    public void checkCameraPermission() {
        // The last step of the face chain: a camera grant arms isStartSign and starts a new
        // location session, whose fix then leads to checkOn and the face activity.
        if (cameraPermission == null) {
            cameraPermission = new CameraPermission();
        }
        final int code = 9006;
        cameraPermission.request(this, Manifest.permission.CAMERA, code, new GrantCallback() {

            @Override
            public void onGranted(int requestCode) {
                isStartSign = true;
                initBaiduLocation();
            }

            @Override
            public void onDenied(int requestCode) {
                DialogAlert.newInstance(R.drawable.dialg_alert_al, "需要获取您SD卡权限,关闭权限不能进行人脸识别").show(getSupportFragmentManager(), null, null, null);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns "finish" to the caller, as the back arrow does; other keys go to the
        // default handling.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("atten_result", "finish");
            setResult(RESULT_OK, intent);
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 弹框提示，点击确认后返回token错误结果并关闭页面
     *
     * @param msg
     */
    public void showTokenError(String msg) {
        // Every error branch of the clock-info fetch uses this; confirming reports token_err to
        // the caller and closes the screen, and the left button does nothing.
        DialogAlert.newInstance(R.drawable.dialg_alert_al, msg).show(getSupportFragmentManager(), null, null,
                new DialogAlert.AlertListener() {
                    @Override
                    public void onLeftClick(View v) {
                    }

                    @Override
                    public void onRightClick(View v) {
                        setResult(RESULT_OK, new Intent().putExtra("atten_result", "token_err"));
                        finish();
                    }
                });
    }

}
