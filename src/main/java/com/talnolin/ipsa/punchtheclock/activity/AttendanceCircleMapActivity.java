/*
 * Shows one attendance point on a Baidu map: a marker at its coordinates, an info window with its
 * name, and a translucent circle whose radius is its range. The camera is centred on the point at
 * zoom 18. onCreate reads the ListPointInfo from the "info" extra sent by the point list and
 * passes it to initBMap, which builds every overlay.
 */
package com.talnolin.ipsa.punchtheclock.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.talnolin.ipsa.punchtheclock.R;
import com.talnolin.ipsa.punchtheclock.bean.ListPointInfo;

import util.SecurityChecker;

/**
 * 考勤点地图
 */

public class AttendanceCircleMapActivity extends BaseActivity {

    private final boolean isGaode = false;// 暂固定isGaode为false

    private LinearLayout lvBack;
    public MapView bMapView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendancecicle_map);
        SecurityChecker.setRootViewFitsSystemWindows(this,true);
        SecurityChecker.setTranslucentStatus(this);
        if (!SecurityChecker.setStatusBarDarkTheme(this, true)) {
            SecurityChecker.setStatusBarColor(this,1426063360);
        }

        lvBack = (LinearLayout) findViewById(R.id.lvBack);

        lvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttendanceCircleMapActivity.this.finish();
            }
        });

        // The "info" extra is required, because initBMap reads its fields without a null check.
        ListPointInfo listPointInfo = (ListPointInfo) getIntent().getSerializableExtra("info");

        bMapView = (MapView) findViewById(R.id.bmapView);
        bMapView.setVisibility(View.VISIBLE);
        initBMap(listPointInfo);
    }


    private void initBMap(ListPointInfo info) {
        BaiduMap baiduMap = bMapView.getMap();
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.pos_po);
        // Latitude and longitude are stored as strings, and parseDouble throws if either one is
        // null or not a number.
        LatLng latLng = new LatLng(Double.parseDouble(info.attenceGroupPointLatitude), Double.parseDouble(info.attenceGroupPointLongitude));
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info.attenceGroupPointAddr);
        baiduMap.addOverlay(new MarkerOptions()
                .position(latLng)
                .extraInfo(bundle)
                .title(info.attenceGroupPointAddr)
                .icon(markerIcon)
                .title(info.attenceGroupPointAddr));

        TextView textView = new TextView(getApplicationContext());
        // View.setBackground exists only from API 16, so on older devices the label gets no
        // background drawable.
        if (Build.VERSION.SDK_INT >= 16)
            textView.setBackground(getResources().getDrawable(R.drawable.point_tos_bg));

        textView.setTextColor(Color.BLACK);
        textView.setText(info.attenceGroupPointName);

        // The info window is anchored at the point with a y offset of -100.
        InfoWindow infoWindow = new InfoWindow(textView, latLng, -100);
        baiduMap.showInfoWindow(infoWindow);

        // Fill alpha 70 of 255 keeps the map visible under the circle. The stroke colour #508CEE
        // has the same RGB as the fill (80, 140, 238), so the 1-wide outline is the opaque version
        // of the fill.
        OverlayOptions circleOptions = new CircleOptions().center(latLng).radius(info.range)
                .fillColor(Color.argb(70, 80, 140, 238)).stroke(new Stroke(1, Color.parseColor("#508CEE")));
        baiduMap.addOverlay(circleOptions);


        // Runs after the overlays are added and moves the camera onto the point, so the marker and
        // circle are in view.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder()
                        .target(latLng)
                        .zoom(18)//设置缩放级别
                        .build()));
    }
}
