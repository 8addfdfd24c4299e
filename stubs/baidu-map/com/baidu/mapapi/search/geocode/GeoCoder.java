// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu Map SDK): the remote geocoding service.
// Reverse geocoding hands on to android.location.Geocoder (with the context given to SDKInitializer);
// where the device has no geocoder, or it finds nothing, the result carries an error code.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {
    /**
     * Only reverse results reach this listener; unlike the SDK, this stub has no forward geocode
     * call, so onGetGeoCodeResult is never invoked.
     */
    private OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null || destroyed) return false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(option.location);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
                    }
                });
            }
        }, "GeoCoder").start();
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    static ReverseGeoCodeResult lookUp(LatLng bd) {
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.PERMISSION_UNFINISHED);
        }
        double[] wgs = bdToWgs(bd.latitude, bd.longitude);
        List<Address> found;
        try {
            found = new Geocoder(context, Locale.CHINA).getFromLocation(wgs[0], wgs[1], 10);
        } catch (IOException e) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.NETWORK_ERROR);
        }
        if (found == null || found.isEmpty()) return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        Address first = found.get(0);
        result.setAddress(line(first));
        result.setLocation(bd);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.countryName = first.getCountryName();
        detail.province = first.getAdminArea();
        detail.city = first.getLocality();
        detail.district = first.getSubLocality();
        detail.street = first.getThoroughfare();
        detail.streetNumber = first.getSubThoroughfare();
        result.setAddressDetail(detail);
        List<PoiInfo> pois = new ArrayList<>();
        for (Address a : found) pois.add(toPoi(a));
        result.setPoiList(pois);
        return result;
    }

    public static PoiInfo toPoi(Address a) {
        PoiInfo poi = new PoiInfo();
        poi.name = a.getFeatureName() != null ? a.getFeatureName() : line(a);
        poi.address = line(a);
        poi.city = a.getLocality();
        if (a.hasLatitude() && a.hasLongitude()) {
            double[] bd = wgsToBd(a.getLatitude(), a.getLongitude());
            poi.location = new LatLng(bd[0], bd[1]);
        }
        // The uid is a hash of name and address, not an identifier issued by the map service as in
        // the SDK.
        poi.uid = Integer.toHexString((poi.name + "|" + poi.address).hashCode());
        return poi;
    }

    private static String line(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) sb.append(a.getAddressLine(i));
        return sb.toString();
    }

    // BD-09 <-> WGS84 through GCJ-02 (the GCJ-02 step inverted by one fixed-point iteration)
    public static double[] bdToWgs(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        double gLat = z * Math.sin(theta), gLng = z * Math.cos(theta);
        double[] back = wgsToGcj(gLat, gLng);
        return new double[]{2 * gLat - back[0], 2 * gLng - back[1]};
    }

    public static double[] wgsToBd(double lat, double lng) {
        double[] g = wgsToGcj(lat, lng);
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(g[1] * g[1] + g[0] * g[0]) + 0.00002 * Math.sin(g[0] * xPi);
        double theta = Math.atan2(g[0], g[1]) + 0.000003 * Math.cos(g[1] * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double[] wgsToGcj(double lat, double lng) {
        com.baidu.mapapi.utils.CoordinateConverter c = new com.baidu.mapapi.utils.CoordinateConverter();
        // GPS -> BD-09, then BD-09 -> GCJ-02
        LatLng bd = c.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.GPS).coord(new LatLng(lat, lng)).convert();
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bd.longitude - 0.0065, y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
