// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu Map SDK): the remote POI search. A nearby
// search hands on to android.location.Geocoder's name search inside the radius' bounding box (context
// from SDKInitializer); without a geocoder, or with nothing found, the result carries an error code.
package com.baidu.mapapi.search.poi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private volatile boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null || destroyed) return false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = search(option);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) listener.onGetPoiResult(result);
                    }
                });
            }
        }, "PoiSearch").start();
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static PoiResult search(PoiNearbySearchOption option) {
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            return new PoiResult(SearchResult.ERRORNO.PERMISSION_UNFINISHED, null);
        }
        double[] c = GeoCoder.bdToWgs(option.location.latitude, option.location.longitude);
        double dLat = option.radius / 111000.0;
        double dLng = option.radius / (111000.0 * Math.max(0.01, Math.cos(Math.toRadians(c[0]))));
        // The geocoder has no paging, so every page up to the requested one is fetched and only
        // the last is kept; capacity 10 and page 2 ask for 30 results and keep those numbered 20
        // to 29.
        int wanted = option.pageCapacity * (option.pageNum + 1);
        List<Address> found;
        try {
            found = new Geocoder(context, Locale.CHINA).getFromLocationName(option.keyword, wanted,
                    c[0] - dLat, c[1] - dLng, c[0] + dLat, c[1] + dLng);
        } catch (IOException e) {
            return new PoiResult(SearchResult.ERRORNO.NETWORK_ERROR, null);
        }
        List<PoiInfo> page = new ArrayList<>();
        if (found != null) {
            for (int i = option.pageCapacity * option.pageNum; i < found.size() && page.size() < option.pageCapacity; i++) {
                page.add(GeoCoder.toPoi(found.get(i)));
            }
        }
        if (page.isEmpty()) return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR, page);
    }
}
