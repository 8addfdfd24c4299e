/*
 * Backs a map activity that shows the user's position, reverse-geocodes it and returns a JSON
 * result with an optional map snapshot. readIntent loads the caller's parameters and clamps the
 * zoom level to 3 through 21. initMap configures the map, starts a location client that reports to
 * the activity's receiver, and starts the picker that fills the WGS84 coordinates. Each
 * onLocationReceived reverse-geocodes the stored coordinates and moves the position marker,
 * centering the camera only on the first fix. saveSnapshot combines the current POI, coordinates
 * and a Base64 snapshot into JSON kept in the application's shared data.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.activity.BaiduMapActivity;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import app.location.LocationHelper;
import app.location.LocationPicker;
import app.util2.PhoneUtil;
import app.util2.SessionHelper;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class BaiduMapPresenter {
	public static Logger logger = Logger.getLogger(BaiduMapPresenter.class);

	/**
	 * Chooses the address text in saveSnapshot; setUnknownPoi fills it with placeholder strings.
	 */
	public PoiInfo currentPoi;
	public BaiduMap baiduMap;
	private MainApplication application;
	public HashMap<String, String> paramMap;
	/**
	 * Clamped by readIntent and applied once, when the first location fix centers the camera.
	 */
	public int zoomLevel = 18;
	public LocationClient locationClient;
	/**
	 * Double.MIN_VALUE marks "no coordinate yet"; buildResultJson turns that value into a null
	 * coordinate.
	 */
	public double latitude = Double.MIN_VALUE;
	public double longitude = Double.MIN_VALUE;
	public List<PoiInfo> poiList;
	public boolean firstLocate = true;
	public LocationPicker service = new LocationHelper();
	/**
	 * These stay "" until the picker callback set in initMap delivers a value.
	 */
	private String currentLongitude = "";
	private String currentLatitude = "";

	public BaiduMapPresenter() {
		this.application = MainApplication.getInstance();
	}

	public void readIntent(Intent intent) {
		// The extra holds the caller's parameters, of which "asyncData" is echoed back in the
		// result; a missing extra leaves paramMap null.
		paramMap = (HashMap<String, String>) intent
				.getSerializableExtra("param_map");
		zoomLevel = intent.getIntExtra("level", 18);

		// A level of 25 shows the maximum-scale toast and becomes 21, a level of 1 becomes 3, and
		// a missing extra gives 18.
		if (zoomLevel > 21) {
			ToastUtil.showToast(
					application,
					application.getString(R.string.baidumap_max_scale));
			zoomLevel = 21;
		}
		if (zoomLevel < 3) {
			ToastUtil.showToast(
					application,
					application.getString(R.string.baidumap_min_scale));
			zoomLevel = 3;
		}

	}

	public void initMap(Activity activity, BaiduMap baiduMap,
			MyLocationConfiguration locationConfig, BaiduMapActivity.BaiduLocationReceiver receiver) {
		this.baiduMap = baiduMap;
		this.baiduMap.setMyLocationEnabled(true);
		this.baiduMap.setMyLocationConfigeration(locationConfig);
		// 开启3D建筑物效果
		this.baiduMap.setBuildingsEnabled(true);
		// 关闭所有手势
		this.baiduMap.getUiSettings().setAllGesturesEnabled(false);

		// The receiver belongs to the activity, which is expected to call onLocationReceived for
		// each fix.
		locationClient = new LocationClient(application);
		locationClient.registerLocationListener(receiver);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setIsNeedAddress(true);// 地图位置需要包含逆地理解析
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setScanSpan(1000);
		option.setTimeOut(3000);
		option.setOpenAutoNotifyMode(1000, 100, 1);
		locationClient.setLocOption(option);
		locationClient.start();

     // The callback's key is stored as the longitude and its value as the latitude.
     service.showDialog(activity, new LocationPicker.KeyValueCallback() {

      @Override
      public void onResult(String key, String value) {
        currentLongitude = key;
        currentLatitude = value;
      }
    });
	}

	public void onLocationReceived(BDLocation location,BaiduMapActivity activity) {
		// Geocoding and the marker use the latitude and longitude fields, which the caller must
		// set beforehand; only the direction is read from location.
		service.reverseGeocode(activity, latitude, longitude, new LocationPicker.GeoResultCallback() {
			
			@Override
			public void onGeocoded(ReverseGeoCodeResult result) {
				activity.parseReverseGeoCodeResult(result);
			}

			@Override
			public void onError(String result) {
				activity.ui_location_failed(result);
			}
		});
		//显示当前位置的蓝点
		MyLocationData locData = new MyLocationData.Builder().accuracy(0)
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(location.getDirection()).latitude(latitude)
				.longitude(longitude).build();
		baiduMap.setMyLocationData(locData);

		// Clearing the flag before moving means later fixes only update the marker and never pull
		// the camera back.
		if (firstLocate) {
			firstLocate = false;
			LatLng latLng = new LatLng(latitude, longitude);
			MapStatus.Builder builder = new MapStatus.Builder();
			
			builder.target(latLng).zoom(zoomLevel);
			baiduMap.animateMapStatus(MapStatusUpdateFactory
					.newMapStatus(builder.build()));
		}

	}

	public String getLocationError() {
		if (service != null) {
			// Passes the not-found text to the picker's search before returning the failure
			// message.
			service.search(application.getResources().getString(R.string.notfindres));
		}
		return application.getResources().getString(
				 R.string.location_getLocationfailed);
	}

	/**
	 * 构造返回结果的json格式字符串
	 */
	public String buildResultJson(double latitude, double longitude,
			String mapaddress, String snapshot, String error) {
		HashMap<String, Object> resultData = new HashMap<String, Object>();
		// retCode 0：获取地址成功 -1：获取地址失败
		if (error != null && !"".equals(error)) {
			resultData.put("retCode", "-1");
			resultData.put("retMsg", error);
			resultData
					.put("asyncData", SessionHelper.getMapValue(paramMap, "asyncData"));
		} else {

			resultData.put("retCode", "0");
			resultData.put("retMsg", "");
			resultData
					.put("asyncData", SessionHelper.getMapValue(paramMap, "asyncData"));
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("longitude",PhoneUtil.isNearlyEqual(longitude, Double.MIN_VALUE) ? null
					 : String.valueOf(longitude));
			data.put("latitude", PhoneUtil.isNearlyEqual(latitude, Double.MIN_VALUE) ? null
					 : String.valueOf(latitude));

			HashMap<String, Object> dataGPS = new HashMap<String, Object>();
			dataGPS.put("longitude", currentLongitude);
			dataGPS.put("latitude", currentLatitude);
			// The WGS84 pair comes from the picker and is "" if it has not reported yet.
			data.put("WGS84_GPS", dataGPS);
			
			data.put("address", mapaddress);
			data.put("snapshot", snapshot);
			resultData.put("data", data);
		}

		return new Gson().toJson(resultData);
	}

	/**
	 * 保存获取截图到application缓存中
	 */
	public void saveSnapshot(Bitmap bmp) {
		String snapShot = BitmapUtil.bitmapToBase64(bmp);
		// 1.未能获取名字以及地址的情况
		String address = application.getResources().getString(
				R.string.location_unknowAddress);
		// Without a POI the address stays the unknown-address text.
		if (currentPoi != null) {
			String name = currentPoi.name;
			// 2.未能获取名字时只使用地址
			if (application.getResources().getString(
					R.string.location_unknowName).equals(name)
					|| application.getResources().getString(
							R.string.location_emptyName).equals(name)) {
				address = currentPoi.address;
			} else {//3.能正常获取名字以及地址
				// Address and name are joined with no separator.
				address = currentPoi.address + currentPoi.name;
			}
		}
		// Passing a null error selects the success branch of buildResultJson.
		String result = buildResultJson(latitude, longitude, address,
				snapShot, null);
		// Stored under "snapshot_temp" and not returned; the location layer is switched off
		// afterwards.
		application.getSharedData().put("snapshot_temp", result);

		baiduMap.setMyLocationEnabled(false);
	}

	public void setUnknownPoi() {
		// 1.未能获取名字以及地址的情况
		currentPoi = new PoiInfo();
		// These match the strings saveSnapshot checks, so an unknown POI takes the address branch
		// and yields the unknown-address text.
		currentPoi.name = application.getResources().getString(
				R.string.location_unknowName);
		currentPoi.address = application.getResources().getString(
				R.string.location_unknowAddress);
	}

	public void stopLocation() {
		 // Releases the picker only.
		 service.release();
	}

}
