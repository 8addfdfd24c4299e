/*
 * Lets the user pick a place on a map and returns its coordinates and, optionally, its address.
 * handleJsapi always opens the POI search through LocationHelper, and when type is "2" it also
 * registers a confirm callback. Both routes end in returnResultByGetGPSInfo, which builds the
 * reply envelope. mCheckedPoiInfo is shared by the confirm callbacks and holds the POI the user
 * tapped until a confirm or releaseRes clears it.
 */
package com.meldenix.amoffice.jsapi;

import android.content.Intent;

import com.baidu.mapapi.search.core.PoiInfo;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import app.location.LocationPicker;
import app.location.LocationHelper;

import app.util2.PhoneUtil;
import app.util2.SessionHelper;

import java.util.HashMap;

public class GetGpsInfo extends BaseJsapi {

    /**
     * The last POI tapped in the confirm flow, handed back to the picker through
     * onGetCheckedPoiInfo.
     */
    PoiInfo mCheckedPoiInfo;

    public GetGpsInfo(HashMap<String, String> paramsMap) {
        super(paramsMap);
    }

    @Override
    public boolean checkParams(WebViewActivity activity) {
        return true;
    }

    @Override
    public void handleJsapi(final WebViewActivity activity, Object... params) {
        // type "2" adds the confirm step, and "0" leaves the address out of the reply.
        final String type = SessionHelper.getMapValue(paramsMap, "type");

        LocationPicker locationPicker = new LocationHelper();
        // There is no else, so with type "2" both confirmLocation and openPoiSearch run.
        if("2".equals(type)) {
            locationPicker.confirmLocation(activity, false, new LocationPicker.ConfirmCallback() {
                @Override
                public void onLocationConfirm(double dLongitude, double dLatitude, String wgsLongitude, String wgsLatitude, PoiInfo poiInfo) {
                    returnResultByGetGPSInfo(activity, type, paramsMap, dLongitude, dLatitude, wgsLongitude, wgsLatitude, poiInfo);
                    // Cleared after replying, so a later confirm does not reuse the previous pick.
                    mCheckedPoiInfo = null;
                }

                @Override
                public void onLocationItemClick(PoiInfo checkedPoi) {
                    mCheckedPoiInfo = checkedPoi;
                }

                @Override
                public PoiInfo onGetCheckedPoiInfo() {
                    return mCheckedPoiInfo;
                }
            });
        }
        locationPicker.openPoiSearch(activity, paramsMap, new LocationPicker.DataCallback() {
            @Override
            public void onDataback(double dLongitude, double dLatitude, String wgsLongitude, String wgsLatitude, PoiInfo poiInfo) {
                returnResultByGetGPSInfo(activity, type, paramsMap, dLongitude, dLatitude, wgsLongitude, wgsLatitude, poiInfo);
            }
        });

    }
    /*
     * 返回补充后的位置信息
     */
    private void returnResultByGetGPSInfo(WebViewActivity activity, String type, HashMap<String, String> paramsMap, double longitude, double latitude, String wgsLongitude, String wgsLatitude, PoiInfo poiInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("retCode", "0");
        map.put("retMsg", "");
        map.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
        HashMap<String, Object> data_map = new HashMap<>();
        // Double.MIN_VALUE marks a missing coordinate and is compared with tolerance; a missing
        // longitude only omits its key, while a missing latitude also shows a toast.
        if (!PhoneUtil.isNearlyEqual(longitude, Double.MIN_VALUE)) {
            data_map.put("longitude", String.valueOf(longitude));
        }
        if (!PhoneUtil.isNearlyEqual(latitude, Double.MIN_VALUE)) {
            data_map.put("latitude", String.valueOf(latitude));
        } else {
            ToastUtil.showLongToast(activity, activity.getString(R.string.location_getLocationfailed));
        }
        // The WGS84 pair is always included, even when the other coordinates were left out.
        HashMap<String, String> wgs = new HashMap<>();
        wgs.put("longitude", wgsLongitude);
        wgs.put("latitude", wgsLatitude);
        data_map.put("WGS84_GPS", wgs);
        // An address key is added only when type is not "0" and poiInfo is non-null.
        if (!"0".equals(type)) {// "0"不填返回地址信息
            String address = activity.getString(R.string.location_unknowAddress);
            if (poiInfo != null) {

                String temp = activity.getString(R.string.location_unknowName);
                if (poiInfo != null) {
                    String name = poiInfo.name;
                    // The name is appended to the address unless it equals the unknown-name or
                    // empty-name string; e.g. "X Road" and "Library" give "X RoadLibrary", with no
                    // separator.
                    if (!temp.equals(name) && !activity.getString(R.string.location_emptyName).equals(name)) {
                        address = poiInfo.address + poiInfo.name;
                    } else {
                        address = poiInfo.address;
                    }
                }
                data_map.put("address", address);
            }
        }
        map.put("data", data_map);
        Gson gson = new Gson();
        String output = gson.toJson(map);
        activity.setResultToWebView(paramsMap, output);
    }

    @Override
    public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode, Intent data) {
        logger.error("handleActivityResult");
    }

    @Override
    public void releaseRes() {
        // Drops any pending tapped POI.
        mCheckedPoiInfo = null;
    }
}
