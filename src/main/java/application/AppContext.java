/*
 * Static holder of app-wide state (the Application, the login state, an environment value and weak
 * activity references) with helpers that read it. The fields are assigned outside this class and
 * must be set before any helper runs, because application and config are used directly with no
 * null checks.
 */
package application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.meltara.ipcall.Evn;

import login.LoginState;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppContext {

    public static final String TAG = "b";

    public static Application application;
    public static LoginState config;
    public static int env;
    public static List<WeakReference<Activity>> activityRefs;

    public static boolean isProduction() {
        // Production is detected only by comparing env with the value of Evn.PRD.
        return env == Evn.PRD.value();
    }

    public static boolean isGuest(){
        // A userType of 0 counts as a guest; any other value does not.
        return config.userType == 0;

    }

    /**
     * 获取App名称
     */
    public static String getAppName() {
        // Stays null, and is returned as null, if the package lookup or the label resource lookup
        // throws; the exception is only printed.
        String appname = null;
        try {
            PackageInfo packageInfo = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appname = application.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appname;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null and this reports unavailable.
        return networkInfo != null ? networkInfo.isAvailable() : false;
    }

    public static boolean isSameAccount(String accountNo) {
        // Null or empty input is never treated as a match, whatever accountNo the stored state
        // holds.
        if (!TextUtils.isEmpty(accountNo)) {
            return accountNo.equals(config.accountNo);
        }

        return false;
    }
}
