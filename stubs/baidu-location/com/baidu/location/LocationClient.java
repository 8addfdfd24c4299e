// Stand-in for com.baidu.location.LocationClient (Baidu Location SDK): hands on to android.location.
// Fixes come from the LocationManager's GPS and network providers, are converted from WGS84 to the
// option's coordinate system (gcj02 by default, bd09ll, or wgs84), get an address from
// android.location.Geocoder when the option asks for one, and reach the listeners on the main thread.
// With no usable provider (or no permission) the listeners get a result of type
// TypeCriteriaException; when no fix arrives within the option's time-out, the same.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only three result types ever come out: 61 when the fix came from the GPS provider, 161 for any
 * other provider, and 62 for no provider, a SecurityException or the time-out. Listeners therefore
 * never see 63, 65, 66 or 167, which the SDK reports for network failure, cached, offline and
 * server-error results. The POI list holds at most one entry, made from the Geocoder's feature
 * name with rank 1.0 and that name's hash code as its id, and the location description is the same
 * name; the SDK fills both from its own service. No API key is read. requestLocation does not ask
 * for a new fix as the SDK does: it replays the last known GPS fix, else the network one, and
 * delivers nothing when neither exists. It returns 1 when not started, 2 on a SecurityException,
 * else 0.
 */
public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private volatile boolean gotFix;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (started && !gotFix) {
                deliver(failure(BDLocation.TypeCriteriaException));
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        gotFix = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            boolean gps = option.openGps || option.mode == LocationClientOption.LocationMode.Device_Sensors;
            if (gps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) providers.add(LocationManager.GPS_PROVIDER);
            if (option.mode != LocationClientOption.LocationMode.Device_Sensors
                    && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) providers.add(LocationManager.NETWORK_PROVIDER);
        }
        try {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, androidListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            providers.clear();
        }
        if (providers.isEmpty()) {
            deliver(failure(BDLocation.TypeCriteriaException));
            return;
        }
        if (option.timeOut > 0) main.postDelayed(timeout, option.timeOut);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(timeout);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) manager.removeUpdates(androidListener);
    }

    public void restart() {
        stop();
        start();
    }

    /** Asks for one more fix while started (the SDK's requestLocation). */
    public int requestLocation() {
        if (!started) return 1;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null && manager != null) last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) onFix(last);
        } catch (SecurityException e) {
            return 2;
        }
        return 0;
    }

    private void onFix(final Location location) {
        if (!started) return;
        gotFix = true;
        main.removeCallbacks(timeout);
        // a scan span under one second means one fix per start()
        if (option.scanSpan < 1000) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) manager.removeUpdates(androidListener);
        }
        final LocationClientOption opt = option;
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(toBDLocation(location, opt));
            }
        }, "LocationClient").start();
    }

    private BDLocation toBDLocation(Location location, LocationClientOption opt) {
        BDLocation bd = new BDLocation();
        bd.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        double[] ll = convert(location.getLatitude(), location.getLongitude(), opt.coorType);
        bd.setLatitude(ll[0]);
        bd.setLongitude(ll[1]);
        bd.setCoorType(opt.coorType == null || opt.coorType.isEmpty() ? "gcj02" : opt.coorType);
        bd.setRadius(location.getAccuracy());
        if (location.hasBearing()) bd.setDirection(location.getBearing());
        bd.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime())));
        if ((opt.needAddress || opt.needLocationDescribe || opt.needPoiList) && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    StringBuilder line = new StringBuilder();
                    for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) line.append(a.getAddressLine(i));
                    if (opt.needAddress) {
                        bd.setAddr(a.getCountryName(), a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                                a.getThoroughfare(), line.toString());
                    }
                    if (opt.needLocationDescribe && a.getFeatureName() != null) bd.setLocationDescribe(a.getFeatureName());
                    if (opt.needPoiList && a.getFeatureName() != null) {
                        List<Poi> pois = new ArrayList<>();
                        pois.add(new Poi(String.valueOf(a.getFeatureName().hashCode()), a.getFeatureName(), 1.0));
                        bd.setPoiList(pois);
                    }
                }
            } catch (Exception e) {
                // no address: the fix itself still stands
            }
        }
        return bd;
    }

    private static BDLocation failure(int type) {
        BDLocation bd = new BDLocation();
        bd.setLocType(type);
        return bd;
    }

    private void deliver(final BDLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Object l : listeners) {
                    if (l instanceof BDLocationListener) ((BDLocationListener) l).onReceiveLocation(location);
                    else ((BDAbstractLocationListener) l).onReceiveLocation(location);
                }
            }
        });
    }

    // WGS84 -> GCJ-02 (-> BD-09); points outside China are left as they are, as the SDK does.
    static double[] convert(double lat, double lng, String coorType) {
        if ("wgs84".equalsIgnoreCase(coorType)) return new double[]{lat, lng};
        double[] gcj = wgsToGcj(lat, lng);
        if (coorType != null && coorType.toLowerCase(Locale.ROOT).startsWith("bd09")) return gcjToBd(gcj[0], gcj[1]);
        return gcj;
    }

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    static double[] wgsToGcj(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[]{lat, lng};
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    static double[] gcjToBd(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
