/*
 * Wraps the Baidu location client. The constructor registers one listener and configures
 * high-accuracy, bd09ll, address-bearing GPS locating every five seconds. start stores the
 * caller's callback and begins locating, and stop halts it. Each fix is reduced to a LocatonBd and
 * passed to the stored callback, with latitude and longitude both zero standing for failure. A
 * static helper converts common-map coordinates to Baidu ones.
 */
package com.talnolin.ipsa.punchtheclock.bean;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import log2.Logger2;

/**
 * 百度定位相关服务
 */
public class LocationInfo {

    /**
     * Sentinel compared against the SDK's coordinates; Double.MIN_VALUE is the smallest positive
     * double, not a negative bound, so only that exact value matches.
     */
    private final double POSITION_FAILED=Double.MIN_VALUE;
    private LocationClient mLocationClient;
    /**
     * Set by start; until then the listener drops every fix.
     */
    private OnLocationResult locationResult;

    /**
     * Uses the application context, so the client holds no reference to the caller's Context.
     */
    public LocationInfo(Context context) {
        mLocationClient = new LocationClient(context.getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
                //以下只列举部分获取经纬度相关（常用）的结果信息
                if(locationResult!=null){
                    // A fresh result per callback; LocatonBd is an inner class, so it needs this
                    // enclosing instance, and outside code cannot build one without a
                    // LocationInfo.
                    LocatonBd bd=new LocatonBd();
                    // A missing location is reported, not dropped, as 0/0 with null address parts.
                    if (location==null){
                        bd.lat=0;
                        bd.lon=0;
                        locationResult.onResult(bd);
                    }else {
                        //Receive Location
                        if (location.getLongitude()!=POSITION_FAILED
                                && location.getLatitude()!=POSITION_FAILED
                                &&location.getLongitude()!=0
                                &&location.getLatitude()!=0){
                            // Reached only when both coordinates differ from the sentinel and from
                            // zero; an exact 0 on either axis counts as failure.
                            bd.lat = location.getLatitude();
                            bd.lon = location.getLongitude();
                            bd.province=location.getProvince();
                            bd.city=location.getCity();
                            bd.street=location.getStreet();
                            locationResult.onResult(bd);
                        }else {
                            // Failed fix: same 0/0 signal as a null location, so callers test for
                            // zero rather than for a separate error.
                            bd.lat=0;
                            bd.lon=0;
                            locationResult.onResult(bd);
                        }
                    }
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，可选(bd09ll、bd09、gcj02、wgs84)
        option.setProdName("IPSA");
        // With a 5000 ms span the client keeps locating, so the listener may be invoked repeatedly
        // until stop is called.
        option.setScanSpan(5 * 1000);//可选，单位ms，当设置 > 1000(1s)时，才是有效的，当设置 < 1000(1s)时，定位SDK内部使用定时定位模式。
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        mLocationClient.setLocOption(option);
    }

    public static void initBaidu(Context context){
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(context);
    }

    public void start(OnLocationResult result){
        // The callback is replaced, not added: a later start redirects all further fixes to the
        // new result.
        this.locationResult=result;
        mLocationClient.start();
    }

    public void stop(){
        // Stops locating but keeps the stored callback.
        mLocationClient.stop();
    }

    /**
     * 将google地图、soso地图、aliyun地图、mapabc地图和amap地图所用坐标转换成百度坐标
     * @param lat
     * @param lon
     * @return
     */
    public static BaiduLatLon toBaiduLocation(double lat, double lon ){
        Logger2.debug("toBaiduLocation");
        // 将google地图翻译成百度地图
        LatLng sourceLatLng = new LatLng(lat, lon);
        CoordinateConverter converter = new CoordinateConverter();
        // COMMON is the source type handed to the converter; the output keeps only latitude and
        // longitude.
        converter.from(CoordinateConverter.CoordType.COMMON);
        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        // convert returns a LatLng in Baidu coordinates, copied field by field into a BaiduLatLon
        // so the result carries no map SDK type.
        LatLng desLatLng = converter.convert();
        Logger2.debug(desLatLng.toString());
        BaiduLatLon baiduLatLon=new BaiduLatLon();
        baiduLatLon.lat=desLatLng.latitude;
        baiduLatLon.lon=desLatLng.longitude;
        return baiduLatLon;
    }

    public interface OnLocationResult{
        void onResult(LocatonBd bd);
    }

    public class LocatonBd {
        public double lat;//纬度
        public double lon;//经度
        public String province;//省份
        public String city;//城市
        public String street;//街道
    }

    /**
     * Static, unlike LocatonBd, so the static converter can create it without an enclosing
     * instance.
     */
    public static class BaiduLatLon{
        public double lat;//纬度
        public double lon;//经度
    }
}
