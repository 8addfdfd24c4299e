/*
 * Declares the operations of a location-picking component: getting the device position, reverse
 * geocoding coordinates, searching and showing POIs, and showing confirm and key/value dialogs.
 * Results come back through the nested callback interfaces. Only the contract is declared here,
 * and callers pass a Context into most operations.
 */
package app.location;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.meltara.zh.yst.base.BaseActivityBridge;

import java.util.HashMap;
import java.util.List;

public interface LocationPicker {

    void requestLocation(Context context, BaseActivityBridge.AmofficeLocationListener locationListener);
    void startLocating(Context context, LocationCallback locationCallback);
    void geocodeAt(Context context, ReverseGeoCallback reverseGeoCallback);
    void openPoiSearch(Context context, HashMap<String, String> hashMap, DataCallback dataCallback);
    void confirmLocation(Context context, boolean editable, ConfirmCallback confirmCallback);


    void release();
    void reset();
    void search(String keyword);

    List<PoiInfo> getNearbyPois(PoiInfo poiInfo);
    boolean containsPoi(List<PoiInfo> pois);
    void showPois(List<PoiInfo> pois);

    /**
     * Coordinates go longitude first, then latitude, the same order the callback methods below
     * use.
     */
    void reverseGeocode(Context context, double longitude, double latitude, GeoResultCallback callback);

    /**
     * Result type for reverseGeocode: one method receives the geocode result, the other a message
     * string.
     */
    interface GeoResultCallback{
        void onGeocoded(ReverseGeoCodeResult result);
        void onError(String msg);
    }

    interface LocationCallback {
        void onStart();
        void onLocation(BDLocation location);
        void onError(String err);
    }

    interface ReverseGeoCallback {
        void onStart();
        void onLocationChanged(double longitude, double latitude);
        void onGeocoded(ReverseGeoCodeResult reverseGeoCodeResult);
        void onCancel();
    }

    interface DataCallback{
        void onDataback(double longitude, double latitude, String province, String city, PoiInfo poiInfo);
    }

    interface ConfirmCallback{
        PoiInfo onGetCheckedPoiInfo();
        void onLocationConfirm(double longitude, double latitude, String province, String city, PoiInfo poiInfo);
        void onLocationItemClick(PoiInfo poiInfo);
    }

    interface KeyValueCallback {
        void onResult(String key, String value);
    }

    void showDialog(Activity activity, final KeyValueCallback keyValueCallback);

}
