/*
 * Picks a phone vendor's auto-start management screen from Build.BRAND and Build.MANUFACTURER and
 * opens it. getDeviceBrand maps exact brand strings to the DeviceBrand enum. isAutoStartBrand and
 * openAutoStartSettings test the manufacturer string directly and use getDeviceBrand only for
 * vivo. openAutoStartSettings builds one Intent per vendor and, if starting it throws, opens the
 * general system Settings screen instead. All members are static and hold no state.
 */
package com.meltara.ipcall.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.ipcall.AppLog;

public class PhoneDeviceHelper {
    public static final String TAG = PhoneDeviceHelper.class.getSimpleName();

    /**
     * Honor, OnePlus and Smartisan can be returned by getDeviceBrand, but neither isAutoStartBrand
     * nor openAutoStartSettings tests for them.
     */
    public enum DeviceBrand {
        SamSung, HuaWei, XiaoMi, Honor, ViVo, OPPO, MeiZu, OnePlus, Smartisan
    }

    /**
     * Returns null when BRAND is empty or matches none of the listed strings. Every test is a
     * case-sensitive equals except Smartisan, which lowercases first. So "SMARTISAN" maps to
     * Smartisan, but "xiaomi" maps to null because only "Xiaomi" matches.
     */
    public static DeviceBrand getDeviceBrand() {
        String brand = android.os.Build.BRAND;
        AppLog.debug(TAG, "getDeviceBrand:" + brand);
        DeviceBrand bra = null;
        if (!TextUtils.isEmpty(brand)) {
            if (brand.equals("Xiaomi")) {
                bra = DeviceBrand.XiaoMi;
            } else if (brand.equals("Honor")) {
                bra = DeviceBrand.Honor;
            } else if (brand.equals("HUAWEI")) {
                bra = DeviceBrand.HuaWei;
            } else if (brand.equals("samsung")) {
                bra = DeviceBrand.SamSung;
            } else if (brand.equals("vivo")) {
                bra = DeviceBrand.ViVo;
            } else if (brand.equals("OPPO")) {
                bra = DeviceBrand.OPPO;
            } else if (brand.equals("Meizu")) {
                bra = DeviceBrand.MeiZu;
            } else if (brand.equals("OnePlus")) {
                bra = DeviceBrand.OnePlus;
            } else if (brand.toLowerCase().equals("smartisan")) {
                bra = DeviceBrand.Smartisan;
            }
        }
        return bra;
    }

    /**
     * True only for manufacturers Xiaomi, HUAWEI, samsung, Meizu and OPPO, or when BRAND is vivo.
     * The vivo case goes through getDeviceBrand, so it checks the brand rather than the
     * manufacturer, unlike the others.
     */
    public static boolean isAutoStartBrand() {
        return android.os.Build.MANUFACTURER.equals("Xiaomi") || android.os.Build.MANUFACTURER.equals("HUAWEI") || android.os.Build.MANUFACTURER.equals("samsung") || android.os.Build.MANUFACTURER.equals("Meizu") || getDeviceBrand() == DeviceBrand.ViVo || android.os.Build.MANUFACTURER.equals("OPPO");
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * c must be a Context that can start activities. The new-task flag lets a non-Activity context
     * do so.
     */
    public static void openAutoStartSettings(Context c) {
        Intent i = new Intent();
        try {
            ComponentName name = null;
            // The flag is set before the branches because every vendor and generic path reuses
            // this same Intent.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (android.os.Build.MANUFACTURER.equals("Xiaomi")) {
                name = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (android.os.Build.MANUFACTURER.equals("samsung")) {
                // samsung on API 24 (N) and later opens the Smart Manager dashboard; earlier
                // versions open its auto-run list.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    name = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity");
                } else {
                    name = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
                }
            } else if (android.os.Build.MANUFACTURER.equals("HUAWEI")) {
                // Huawei screens by API level: 28 (P) uses StartupNormalAppListActivity, and 26
                // and 27 use StartupAppControlActivity. Every other level, below 26 or above 28,
                // also ends at StartupNormalAppListActivity. For example, API 27 lands in the
                // second branch.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    name = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    name = ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    name = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
                } else {
                    name = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
                }
            } else if (getDeviceBrand() == DeviceBrand.ViVo) {
                name = ComponentName.unflattenFromString("com.vivo.permissionmanager/.activity.PurviewTabActivity");
            } else if (android.os.Build.MANUFACTURER.equals("Meizu")) {
                name = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
            } else if (android.os.Build.MANUFACTURER.equals("OPPO")) {
                name = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
            } else if (android.os.Build.MANUFACTURER.equals("ulong")) {
                name = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
            } else if (android.os.Build.VERSION.SDK_INT >= 9) {
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", c.getPackageName(), null));
            } else if (android.os.Build.VERSION.SDK_INT <= 8) {
                i.setAction(Intent.ACTION_VIEW);
                i.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                i.putExtra("com.android.settings.ApplicationPkgName", c.getPackageName());
            }
            i.setComponent(name);
            // If the named component is not installed, startActivity throws and control moves to
            // the catch.
            c.startActivity(i);

        } catch (Exception e) {
            // Any exception from the block above ends here: a fresh Intent opens the top-level
            // Settings screen, again with the new-task flag.
            i = new Intent(Settings.ACTION_SETTINGS);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(i);
        }
    }
}
