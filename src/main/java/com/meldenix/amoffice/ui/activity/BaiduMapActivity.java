/*
 * Shows a Baidu map at the device's position, lets the user pick a nearby point of interest, and
 * returns the chosen place to the caller. The result is either a map snapshot or, when no
 * coordinates were obtained, a fallback JSON result. Location state lives on the
 * BaiduMapPresenter, which this activity reads and writes directly: coordinates, the current POI,
 * the POI list, the location client and the map. Control runs from doOnCreate, which reads the
 * intent and starts the map, to BaiduLocationReceiver, which takes one fix and hands it to the
 * presenter, and on to callbacks such as parseReverseGeoCodeResult that fill the bottom panel.
 * Send, cancel and manual picks pass through an event-logging aspect before their _proceed bodies
 * run.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.ScreenUtils;

import app.location.LocationPicker;
import app.presenter.BaiduMapPresenter;

import app.util2.LogInfo;
import app.util2.PhoneUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 发送位置地图
 */

public class BaiduMapActivity extends BaseActivity implements OnClickListener, LogInfo {

    /**
     * Set to null in onDestroy; the location receiver checks for null so that a fix arriving after
     * teardown is reported as a failure instead of touching a destroyed map.
     */
    private MapView mMapView;

    /**
     * 定位相关
     */
    // 定位图标描述
    private BitmapDescriptor mCurrentMarker;
    /**
     * Container shown only in the success state; searching and failed states hide it together with
     * myLocation.
     */
    private LinearLayout ll;
    /**
     * location_searchingOrFailed doubles as status text and retry button, and is clickable only in
     * the failed state; mseting opens the nearby-POI picker.
     */
    private TextView myName, myLocation, location_searchingOrFailed, mseting;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Send button, disabled and greyed while a snapshot is pending and re-enabled in
     * snapshotReadyCallback.
     */
    private TextView tvRight;

    // 精度圈填充色
    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    // 精度圈边框色
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;

    /**
     * One shared listener instance, so the same object can be unregistered after a fix and
     * registered again on retry.
     */
    public BaiduLocationReceiver myListener = new BaiduLocationReceiver();
    private static Logger logger = Logger.getLogger(BaiduMapActivity.class);

    /**
     * Holds all location and map state for this screen; the activity reads and writes its public
     * fields directly.
     */
    private BaiduMapPresenter baiduMapActivityP = new BaiduMapPresenter();

    @Override
    protected void doOnCreate() {
        // The layout must be set before findViewById, and the intent is read before initBaiduMap
        // so the presenter has its launch data when the map is set up.
        setContentView(R.layout.activity_baidu_map);
        initNavigationBar();
        baiduMapActivityP.readIntent(this.getIntent());
        initBaiduMap();
    }

    /**
     * Both the back arrow and the send text route their clicks to onClick, which tells them apart
     * by view id.
     */
    private void initNavigationBar() {
        TextView tvCenter = (TextView) findViewById(R.id.tv_sub_nb_center);
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText(R.string.location_mgr);

        tvRight = (TextView) findViewById(R.id.tv_sub_nb_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.alert_send));
        tvRight.setOnClickListener(this);

        ImageView ivLeft = (ImageView) findViewById(R.id.iv_sub_nb_left);
        ivLeft.setImageResource(R.drawable.selector_back_icon);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
    }

    /**
     * Binds the panel views, shows the searching state, then builds the location-layer
     * configuration (direction shown, custom marker, accuracy circle colours) and passes it with
     * the map and listener to the presenter's initMap.
     */
    private void initBaiduMap() {
        ll = (LinearLayout) findViewById(R.id.ll);
        myName = (TextView) findViewById(R.id.my_name);
        mseting = (TextView) findViewById(R.id.mseting);
        myLocation = (TextView) findViewById(R.id.my_location);
        location_searchingOrFailed = (TextView) findViewById(R.id.location_searchingOrFailed);

        mseting.setOnClickListener(this);
        location_searchingOrFailed.setOnClickListener(this);
        // 这是第一次显示“正在定位”
        ui_location_searching();

        mMapView = (MapView) findViewById(R.id.baidumapview);
        mMapView.showZoomControls(false);
        // 设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效，参见 setMyLocationEnabled(boolean)
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.mapmarker);
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true,
                mCurrentMarker, accuracyCircleFillColor, accuracyCircleStrokeColor);

        baiduMapActivityP.initMap(this, mMapView.getMap(), config, myListener);
    }

    /**
     * The status text is made non-clickable here so that a tap cannot restart locating while a
     * search is already running.
     */
    private void ui_location_searching() {
        ll.setVisibility(View.GONE);
        myLocation.setVisibility(View.GONE);
        location_searchingOrFailed.setVisibility(View.VISIBLE);
        location_searchingOrFailed.setClickable(false);
        location_searchingOrFailed.setText(getResources().getString(
                R.string.location_searching));
    }

    /**
     * Stores the POI as currentPoi, so getCheckedPoiInfo returns whatever the panel shows. The
     * width is reset to WRAP_CONTENT before the text is set, so the posted runnable measures the
     * new name's natural width rather than a width clamped for an earlier name.
     */
    private void ui_location_sucess(PoiInfo poiInfo) {
        baiduMapActivityP.currentPoi = poiInfo;
        ll.setVisibility(View.VISIBLE);
        myLocation.setVisibility(View.VISIBLE);
        location_searchingOrFailed.setVisibility(View.GONE);
        location_searchingOrFailed.setClickable(false);
        ViewGroup.LayoutParams params = myName.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        myName.setLayoutParams(params);
        myName.setText(poiInfo.name);
        myName.post(mRunnableAdujustLocationNameWidth);
        myLocation.setText(poiInfo.address);
    }

    /**
     * Runs after layout via post. On the first run it caches the screen width and mseting's width,
     * with -1 meaning not yet read. Example: screen 1080 and mseting 200 give a limit of 880, so a
     * name measuring 1000 is clamped to 880 while one measuring 700 stays wrap_content.
     */
    private Runnable mRunnableAdujustLocationNameWidth = new Runnable() {
        int scanWidth = -1;
        int wchartWidth = -1;

        @Override
        public void run() {
            // 如果名字的宽度超过了屏幕宽度，则将LP的width设为scanText的宽度减去msetingTV的宽度
            if (scanWidth == -1) {
                scanWidth = ScreenUtils.getScreenWidth(getApplicationContext());
                wchartWidth = mseting.getWidth();
            }
            if (myName.getWidth() > (scanWidth - wchartWidth)) {
                ViewGroup.LayoutParams params = myName.getLayoutParams();
                params.width = scanWidth - wchartWidth;
                myName.setLayoutParams(params);
            }
        }
    };

    /**
     * The text passed in is shown in the status view, which becomes clickable so a tap retries
     * through onClick.
     */
    public void ui_location_failed(String toast) {
        ll.setVisibility(View.GONE);
        myLocation.setVisibility(View.GONE);
        location_searchingOrFailed.setVisibility(View.VISIBLE);
        location_searchingOrFailed.setClickable(true);
        location_searchingOrFailed.setText(toast);
    }

    /**
     * Finishes without the slide animation that the back arrow's cancel path uses.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        {
            final int viewId = v.getId();
            if (viewId == R.id.iv_sub_nb_left) {
                cancelGetLocation();
            } else if (viewId == R.id.tv_sub_nb_right) {
                sendLocation();
            } else if (viewId == R.id.location_searchingOrFailed) {
                // Re-registers the listener before start because the receiver unregisters itself
                // after every fix.
                if (baiduMapActivityP.locationClient != null) {
                    ui_location_searching();
                    baiduMapActivityP.locationClient.registerLocationListener(myListener);
                    baiduMapActivityP.locationClient.start();
                }
            } else if (viewId == R.id.mseting) {
                // Acts only once a reverse geocode has produced POIs. It refreshes the list with
                // POIs near the current one, keeping the old list if the service returns null,
                // then opens the picker. A confirm goes to the logged setLocationManual, an item
                // tap only updates the panel, and the picker reads the current choice through
                // getCheckedPoiInfo.
                if (baiduMapActivityP.poiList != null && baiduMapActivityP.poiList.size() > 0) {
                    List<PoiInfo> poiList = baiduMapActivityP.service.getNearbyPois(baiduMapActivityP.currentPoi);
                    if (poiList != null) {
                        baiduMapActivityP.poiList = poiList;
                    }

                    baiduMapActivityP.service.confirmLocation(this, false, new LocationPicker.ConfirmCallback() {
                        @Override
                        public void onLocationConfirm(double latitude, double longitude, String streetNumber, String streetName, PoiInfo poiInfo) {
                            setLocationManual(poiInfo);
                        }

                        @Override
                        public void onLocationItemClick(PoiInfo poiInfo) {
                            setCheckedPoiInfo(poiInfo);
                        }

                        @Override
                        public PoiInfo onGetCheckedPoiInfo() {
                            return getCheckedPoiInfo();
                        }
                    });

                    baiduMapActivityP.service.showPois(baiduMapActivityP.poiList);
                }
            }
        }
    }

    /**
     * Runs sendLocation_proceed under the AppEventLogAspect's around advice, passing a closure
     * built from this activity and the join point together with the method's AppEventLog
     * annotation. Any throwable, including reflection errors, is rethrown unchecked through
     * ajc$sneaky.
     */
    @AppEventLog("SendAddress")
    private void sendLocation() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_sendLocation, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.SendLocationClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    BaiduMapActivity.class.getDeclaredMethod("sendLocation").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw BaiduMapActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static entry that takes the instance explicitly and forwards to the real body.
     */
    static final void sendLocation_aroundBody0(BaiduMapActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.sendLocation_proceed();
    }

    /**
     * If either coordinate is still nearly Double.MIN_VALUE, the method finishes at once with a
     * JSON result at 0.0, 0.0 and the unknown-address text. The same JSON is also stored in shared
     * data under "snapshot_temp". Otherwise it locks the send button and starts a snapshot, and
     * finishing happens in snapshotReadyCallback.
     */
    private void sendLocation_proceed() {
        if (PhoneUtil.isNearlyEqual(baiduMapActivityP.latitude, Double.MIN_VALUE) || PhoneUtil.isNearlyEqual(baiduMapActivityP.longitude, Double.MIN_VALUE)) {
            Intent intent = new Intent();
            intent.putExtra("location_result", baiduMapActivityP.buildResultJson(0.0, 0.0, null, null, getString(R.string.location_unknowAddress)));
            MainApplication.getInstance().getSharedData().put("snapshot_temp", intent.getStringExtra("location_result"));
            setResult(RESULT_OK, intent);
            this.finish();
            return;
        }
        tvRight.setClickable(false);
        tvRight.setTextColor(Color.GRAY);
        getLocationSnapshot();
    }

    /**
     * Static join-point descriptor for sendLocation: modifier 2 (private), no parameters, void
     * return; makeJP uses it on each call.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_sendLocation = new org.aspectj.runtime.reflect.Factory("BaiduMapActivity.java", BaiduMapActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("BaiduMapActivity.java", BaiduMapActivity.class).makeMethodSig(2, "sendLocation", BaiduMapActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * Unlike sendLocation, this returns a map that aroundEventCallWithExtInfo can attach to the
     * logged event, carrying the chosen place.
     */
    @AppEventLog("SetLocationManual")
    private Map<String, String> setLocationManual(PoiInfo checkedPoiInfo) {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_setLocationManual_1, this, this, checkedPoiInfo);
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SetLocationManualClosure(new Object[]{this, checkedPoiInfo, ajc$jp}).linkClosureAndJoinPoint(69648),
                    BaiduMapActivity.class.getDeclaredMethod("setLocationManual", PoiInfo.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw BaiduMapActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final Map<String, String> setLocationManual_aroundBody2(BaiduMapActivity _self, PoiInfo checkedPoiInfo, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.setLocationManual_proceed(checkedPoiInfo);
    }

    /**
     * Always updates the panel with the picked POI. Extra info is built only for a non-null POI
     * whose name differs from the unknown-name text. Example: picking a named POI yields {name,
     * address}, while the unknown placeholder created in parseReverseGeoCodeResult yields null.
     */
    private Map<String, String> setLocationManual_proceed(PoiInfo checkedPoiInfo) {
        setCheckedPoiInfo(checkedPoiInfo);
        Map<String, String> extInfo = null;
        if (checkedPoiInfo != null) {
            if (!(getString(R.string.location_unknowName)).equals(checkedPoiInfo.name)) {
                extInfo = new HashMap<>();
                extInfo.put("name", checkedPoiInfo.name);
                extInfo.put("address", checkedPoiInfo.address);
            }
        }

        return extInfo;
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setLocationManual_1 = new org.aspectj.runtime.reflect.Factory("BaiduMapActivity.java", BaiduMapActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("BaiduMapActivity.java", BaiduMapActivity.class).makeMethodSig(2, "setLocationManual", BaiduMapActivity.class,
            new Class[]{PoiInfo.class}, new String[]{"checkedPoiInfo"}, new Class[0], Map.class), 0);


    /**
     * Logged cancel; the body finishes with the left-in/right-out slide animation.
     */
    @AppEventLog("CancelGetLocation")
    private void cancelGetLocation() {
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_cancelGetLocation, this, this);
        try {
            app.aop.AppEventLogAspect.aspectOf().aroundEventCall(new com.meldenix.amoffice.ui.activity.CancelGetLocationClosure(new Object[]{this, ajc$jp}).linkClosureAndJoinPoint(69648),
                    BaiduMapActivity.class.getDeclaredMethod("cancelGetLocation").getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw BaiduMapActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    static final void cancelGetLocation_aroundBody4(BaiduMapActivity _self, org.aspectj.lang.JoinPoint ajc$jp) {
        _self.cancelGetLocation_proceed();
    }

    private void cancelGetLocation_proceed() {
        this.finish();
        this.overridePendingTransition(R.anim.finish_left_in,
                R.anim.finish_right_out);
    }

    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_cancelGetLocation = new org.aspectj.runtime.reflect.Factory("BaiduMapActivity.java", BaiduMapActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("BaiduMapActivity.java", BaiduMapActivity.class).makeMethodSig(2, "cancelGetLocation", BaiduMapActivity.class,
            new Class[]{}, new String[]{}, new Class[0], void.class), 0);


    /**
     * The rectangle runs from (0,0) to twice the half sizes, which covers the whole view for even
     * sizes; an odd width such as 1081 gives x = 540 and a width of 1080. The bitmap arrives
     * asynchronously in snapshotReadyCallback.
     */
    private void getLocationSnapshot() {
        int x = mMapView.getWidth() / 2;
        int y = mMapView.getHeight() / 2;
        int[] location = new int[2];
        mMapView.getLocationOnScreen(location);
        baiduMapActivityP.baiduMap.snapshotScope(new Rect(0, 0, x * 2, y * 2), snapshotReadyCallback);
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        // Stops locating through the presenter so no fixes arrive while the screen is paused.
        baiduMapActivityP.stopLocation();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the client, turn off the location layer, destroy the map view, and
        // clear the field so late callbacks see null.
        if (baiduMapActivityP.locationClient != null) {
            baiduMapActivityP.locationClient.stop();
        }
        if (baiduMapActivityP.baiduMap != null) {
            baiduMapActivityP.baiduMap.setMyLocationEnabled(false);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class BaiduLocationReceiver implements BDLocationListener {

        /**
         * Handles one fix at a time: it unregisters and stops the client first, resets the
         * presenter to the unknown POI and shows searching. A null location or destroyed map
         * fails, as does type 167. Any other type stores the coordinates and fails only if both
         * are nearly Double.MIN_VALUE; otherwise the presenter processes the fix with this
         * activity.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (baiduMapActivityP.locationClient != null) {
                baiduMapActivityP.locationClient.unRegisterLocationListener(myListener);
                baiduMapActivityP.locationClient.stop();
            }
            baiduMapActivityP.setUnknownPoi();
            ui_location_searching();
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                ui_location_failed(baiduMapActivityP.getLocationError());
                return;
            }
            if (location.getLocType() != 167) {
                baiduMapActivityP.latitude = location.getLatitude();
                baiduMapActivityP.longitude = location.getLongitude();
                logger.error("百度地图->" + baiduMapActivityP.latitude + ":"
                        + baiduMapActivityP.longitude);
                if (PhoneUtil.isNearlyEqual(baiduMapActivityP.latitude, Double.MIN_VALUE) && PhoneUtil.isNearlyEqual(baiduMapActivityP.longitude, Double.MIN_VALUE)) {
                    ui_location_failed(baiduMapActivityP.getLocationError());
                } else {
                    baiduMapActivityP.onLocationReceived(location, BaiduMapActivity.this);
                }
            } else if (location.getLocType() == 167) {
                ui_location_failed(baiduMapActivityP.getLocationError());
            } else if (location.getLocType() == 63) {
                ui_location_failed(baiduMapActivityP.getLocationError());
            } else if (location.getLocType() == 62) {
                ui_location_failed(baiduMapActivityP.getLocationError());
            }
        }
    }

    public PoiInfo getCheckedPoiInfo() {
        return baiduMapActivityP.currentPoi;
    }

    /**
     * Goes through the success UI so the panel text and the presenter's currentPoi stay in step.
     */
    public void setCheckedPoiInfo(PoiInfo checkedPoiInfo) {
        ui_location_sucess(checkedPoiInfo);
    }

    /**
     * A null result shows the failure text. Otherwise the first POI becomes current. With no POIs,
     * the geocoded address is used with the empty-name title, or the unknown name and address when
     * the address is empty. The list is stored first and is afterwards passed to the service's
     * containsPoi.
     */
    public void parseReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null) {
            ui_location_failed(getResources().getString(R.string.location_getLocationfailed));
        } else {
            baiduMapActivityP.poiList = result.getPoiList();
            String title = "";
            String content = "";
            if (baiduMapActivityP.poiList != null && baiduMapActivityP.poiList.size() > 0) {
                title = baiduMapActivityP.poiList.get(0).name;
                content = baiduMapActivityP.poiList.get(0).address;
            } else {
                content = result.getAddress();
                if (TextUtils.isEmpty(content)) {
                    title = getResources().getString(R.string.location_unknowName);
                    content = getResources().getString(R.string.location_unknowAddress);
                } else {
                    title = getResources().getString(R.string.location_emptyName);
                }
            }
            baiduMapActivityP.currentPoi = new PoiInfo();
            baiduMapActivityP.currentPoi.name = title;
            baiduMapActivityP.currentPoi.address = content;
            ui_location_sucess(baiduMapActivityP.currentPoi);
            baiduMapActivityP.service.containsPoi(baiduMapActivityP.poiList);
        }
    }

    /**
     * The presenter saves the bitmap, and the result extra carries only the key "snapshot_temp",
     * not location data. The send button is restored before finishing.
     */
    BaiduMap.SnapshotReadyCallback snapshotReadyCallback = new BaiduMap.SnapshotReadyCallback() {

        @Override
        public void onSnapshotReady(Bitmap bitmap) {
            baiduMapActivityP.saveSnapshot(bitmap);
            Intent intent = new Intent();
            intent.putExtra("location_result", "snapshot_temp");
            setResult(RESULT_OK, intent);
            tvRight.setClickable(true);
            tvRight.setTextColor(getResources().getColor(R.color.choose_text_color));
            BaiduMapActivity.this.finish();
        }
    };

    @Override
    public String getLogViewId() {
        return "GetLocationInfo";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        return null;
    }


    /**
     * Rethrows any throwable through an unchecked generic cast, so checked exceptions escape
     * methods that declare none; the RuntimeException return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
