/*
 * Helpers that shift coordinates into integer form, test whether GPS or network location is
 * switched on, open the system location settings screen and read the last known fix. Both fix
 * readers first require the fine location permission. They then walk the enabled providers in the
 * order LocationManager returns them and keep the first non-null cached location, without
 * requesting a fresh update. getLocation formats the fix as text and swallows every exception,
 * while getLocationMessage returns the Location itself or null.
 */
package com.meltara.zh.sdk.baselib.utils.lang;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.List;

public class LocationUtil {
    /**
     * Shifts latitude so -90..90 maps to 0..180,000,000 in millionths of a degree. For 30.5 the
     * result is (90 - 30.5) * 1E6 = 59,500,000, and the long cast drops any fraction.
     */
    public static long getInnerLatitude(double latitude) {
        return (long) ((90 - latitude) * 1E6);
    }

    /**
     * Same shift for longitude over -180..180: for 120.0 the result is (180 - 120) * 1E6 =
     * 60,000,000.
     */
    public static long getInnerLongitude(double longitude) {
        return (long) ((180 - longitude) * 1E6);
    }
    /**
     * True when at least one of the GPS and network providers is enabled.
     */
    public static boolean isOpenLocationService(Context context){
        LocationManager locationManager=(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps=locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network= locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }
    public static void intoLocationSetting(Context context){
        Intent intent=new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }


    public static String getLocation(Context context) {
        try {

            boolean isLocationPermission = false;//是否有定位权限
            PackageManager pm = context.getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()));
            if (permission) {
                isLocationPermission = true;
            }
            if (isLocationPermission) {
                String locationProvider = null;
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                //获取所有可用的位置提供器
                List<String> providers = locationManager.getProviders(true);

                // A provider is chosen here only to decide whether to look up a fix at all; with
                // neither GPS nor network enabled, the method returns an empty string.
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    //如果是GPS
                    locationProvider = LocationManager.GPS_PROVIDER;
                } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    //如果是Network
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                }
                if (locationProvider != null) {
                    //获取Location
                    Location location = null;
                    // The first enabled provider with a cached fix wins, so the result may come
                    // from a provider other than the one chosen above.
                    for (String str : providers) {
                        Location temp = locationManager.getLastKnownLocation(str);
                        if (temp != null) {
                            location = temp;
                            break;
                        }
                    }
                    if (location != null) {
                        double gps_latitude = location.getLatitude();
                        double gps_longitude = location.getLongitude();
                        // Produces text such as "30.5,120.0" from the default string form of each
                        // double.
                        return gps_latitude + "," + gps_longitude;
                    } else {
                        return "";
                    }
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public static Location getLocationMessage(Context context){
        boolean isLocationPermission = false;//是否有定位权限
        Location location = null;
        PackageManager pm = context.getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()));
        if (permission) {
            isLocationPermission = true;
        }
        if (isLocationPermission) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            for (String provider : providers) {
                Location temp = locationManager.getLastKnownLocation(provider);
                if (null != temp) {
                    location = temp;
                    break;
                }
            }
        }
        // Null when the permission is missing or no provider has a cached fix; exceptions from
        // LocationManager are not caught here.
        return  location;
    }


}
