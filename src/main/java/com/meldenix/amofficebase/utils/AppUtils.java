/*
 * Groups stateless device and app queries with the helpers that start services. Package queries go
 * through PackageManager and turn a missing package into a default value instead of an exception.
 * Screen checks combine the configuration size class with a diagonal measured from real pixels and
 * dpi. startServiceCompat and startForegroundIfNeeded work as a pair through the
 * "mo_service_start_foreground" extra: the first sets it whenever it uses startForegroundService,
 * and the second reads it inside the service and then posts the notification built by
 * buildForegroundNotification.
 */
package com.meldenix.amofficebase.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meldenix.amofficebase.R;

import app.data.ApplicationData;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

/**
 * App-level utility methods
 */
public class AppUtils {
    /**
     * Parallel to appDisplayNames: the same index names the same app in both arrays, and
     * indexOfApp returns that index.
     */
    public static final String appPackageNames[] = {"weixin", "alipay", "cmbmobilebank"};
    public static final String appDisplayNames[] = {"微信", "支付宝", "招商银行"};

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return (packageInfo != null);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A missing package yields ""; getVersionCode below follows the same pattern and returns 0.
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return versionName;
        }
        return versionName;
    }

    public static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return versionCode;
        }
        return versionCode;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Matches the fully qualified class name exactly, so a simple name such as "MyService" will
     * not match a service declared in a package.
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (RunningServiceInfo runningServiceInfo : services) {
            if (runningServiceInfo.service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Falls back to 1 if the app's own package cannot be found, so isVersionChanged still gets a
     * number to compare.
     */
    public static int getAppVersionCode(Context context) {
        int appVersionCode = 1;
        try {
            appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersionCode;
    }

    /**
     * A size class below LARGE is never a tablet, LARGE counts only when the measured diagonal
     * exceeds 7.80 inches, and XLARGE and above always count. For example, a LARGE screen of
     * exactly 7.80 inches gives false, while one of 8.01 inches gives true.
     */
    public static boolean isTablet(Context context) {
        boolean result = true;
        int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        if (layout < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            result = false;
        } else if (layout < Configuration.SCREENLAYOUT_SIZE_XLARGE && !(getScreenDiagonalInches(context) > 7.80)) {
            result = false;
        }
        return result;
    }

    /**
     * Uses getRealSize so the system bars are included, divides each axis by its own dpi and takes
     * the hypotenuse, rounded half-up to two decimals. For example, 1200 px at 200 xdpi and 1920
     * px at 240 ydpi give 6 and 8 inches, so the result is 10.00.
     */
    public static double getScreenDiagonalInches(Context context) {
        Point realSize = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getRealSize(realSize);

        float realxdpi = context.getResources().getDisplayMetrics().xdpi;
        float realydpi = context.getResources().getDisplayMetrics().ydpi;
        int widthPixels = realSize.x;
        int heightPixels = realSize.y;
        double x = Math.pow(widthPixels / realxdpi, 2);
        double y = Math.pow(heightPixels / realydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return new BigDecimal(screenInches).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Requires isTablet to pass first, then a manufacturer equal to a fixed name ignoring case,
     * and a model whose upper-cased text contains "PAD".
     */
    public static boolean isXiaomiPad(Context context) {
        boolean result = false;
        if (AppUtils.isTablet(context)) {
            String manufacturer = Build.MANUFACTURER;
            boolean isXiaomi = !TextUtils.isEmpty(manufacturer) && Build.MANUFACTURER.equalsIgnoreCase("XIAOMI");
            String model = Build.MODEL;
            boolean isPad = !TextUtils.isEmpty(model) && model.toUpperCase(Locale.getDefault()).contains("PAD");
            if (isXiaomi && isPad) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True only when the manufacturer equals one of two fixed names, ignoring case, and the system
     * runs at API level M or later.
     */
    public static boolean isHuaweiOrHonor(Context context) {
        String manufacturer = Build.MANUFACTURER;
        boolean isCompany = !TextUtils.isEmpty(manufacturer) && (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
                || Build.MANUFACTURER.equalsIgnoreCase("HONOR"));

        boolean isVersionAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        return isCompany && isVersionAvailable;

    }

    /**
     * Devices without a radio report PHONE_TYPE_NONE, which maps to false.
     */
    public static boolean hasTelephony(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = telephonyManager.getPhoneType();
        return phoneType != (TelephonyManager.PHONE_TYPE_NONE);
    }

    /**
     * A square display counts as portrait because the comparison is strict.
     */
    public static boolean isLandscape(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (displayMetrics.widthPixels > displayMetrics.heightPixels);
    }

    public static boolean isAppAvailable(Context context, String packageName, String scheme) {
        PackageManager packageManager = context.getPackageManager();
        Intent toApp = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + ":///?"));
        toApp.setPackage(packageName);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(toApp, 0);
        return !resolveInfos.isEmpty();
    }

    /**
     * Unlike isAppAvailable, any installed app may handle the URI.
     */
    public static boolean canResolveUri(Context context, Uri uri) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }


    /**
     * Case-insensitive lookup in appPackageNames: a match on the second entry returns 1, and no
     * match returns -1.
     */
    public static int indexOfApp(String scheme) {
        int pos = -1;
        for (int i = 0; i < AppUtils.appPackageNames.length; i++) {
            if (AppUtils.appPackageNames[i].equalsIgnoreCase(scheme)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Only reads the stored value. With no stored "appVersion", the default -1 makes a fresh
     * install report a change, and it keeps reporting one until a caller stores the current code.
     */
    public static boolean isVersionChanged(Context context) {
        int versionCodeSaved = (Integer) SharedPrefUtils.getSharedPreference(context, "appVersion", -1);
        int versionCodeApp = AppUtils.getAppVersionCode(context);

        return versionCodeApp != versionCodeSaved;
    }

    /**
     * On API 26 and later with push enabled, the service is always started in the foreground.
     * Otherwise a plain startService is tried first, and if that throws, for instance on a refused
     * background start, the call is repeated with startForegroundService. The extra is set on each
     * foreground path so that startForegroundIfNeeded knows to call startForeground.
     */
    public static void startServiceCompat(Context context, Intent serviceIntent) {
        boolean isPushEnabled;
        if (Build.VERSION.SDK_INT >= 26) {
            isPushEnabled = ApplicationData.getInstance().isPushEnabled();
            if (isPushEnabled) {
                serviceIntent.putExtra("mo_service_start_foreground", true);
                context.startForegroundService(serviceIntent);
            } else {
                try {
                    context.startService(serviceIntent);
                } catch (Exception e) {
                    serviceIntent.putExtra("mo_service_start_foreground", true);
                    context.startForegroundService(serviceIntent);
                }
            }
        } else {
            context.startService(serviceIntent);
        }
    }

    /**
     * startId is passed to startForeground as the notification ID. A null intent, as on a restart
     * without a redelivered intent, or a missing extra leaves the service in the background.
     */
    public static void startForegroundIfNeeded(int startId, Service service, Intent intent) {
        boolean needStartForeground;
        if (Build.VERSION.SDK_INT >= 26) {
            if (intent != null) {
                needStartForeground = intent.getBooleanExtra("mo_service_start_foreground", false);
                if (needStartForeground) {
                    Notification notification = buildForegroundNotification(service);
                    service.startForeground(startId, notification);
                }
            }
        }
    }

    private static Notification buildForegroundNotification(Context context) {
        Notification notification;
        String channelId;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // On O and later the channel has to exist before the notification is posted; creating
            // a channel whose ID already exists does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelId = "channel_mo_service";
                NotificationChannel channel = new NotificationChannel(channelId,
                        "移事通办公服务", NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
            // Assigned again because the branch above sets it only on O and later, and the builder
            // needs a value on every version.
            channelId = "channel_mo_service";
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
            builder.setTicker(context.getString(R.string.mo_service));
            builder.setSmallIcon(R.drawable.icon_app);
            builder.setContentTitle(context.getString(R.string.mo_service_running));
            notification = builder.build();
        } else {
            notification = new Notification();
        }
        return notification;
    }

}
