/*
 * Reads the default display's size, density and font scale into static fields, and the sp and dp
 * conversions use those fields. init must run before any conversion: until then density and
 * scaledDensity are 0, so both conversions return 0.
 */
package app.ipcall;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import application.AppContext;

/**
 * 获取屏幕信息的工具类
 */
public class DisplayUtil {
    private static final String TAG = DisplayUtil.class.getSimpleName();

    /**
     * 屏幕高度
     */
    public static int screenHeight = 0;
    /**
     * 屏幕宽度
     */
    public static int screenWidth = 0;
    /**
     * 屏幕密度
     */
    public static float density;
    /**
     * 字体缩放密度
     */
    public static float scaledDensity;

    public static int screenWidthDp;

    /**
     * A null context returns without changes and leaves the earlier values in place.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        // The division truncates, so 1080 px at density 3.0 gives 360 dp.
        screenWidthDp = (int) (screenWidth / density);
        int heightDp = (int) (screenHeight / density);
    }

    /**
     * 获取 sp 值对应的像素值
     *
     * @param spValue
     */
    public static int spToPx(float spValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 sp at
        // scaledDensity 2.75 gives 27.5 + 0.5 = 28.
        return (int) (spValue * scaledDensity + 0.5f);
    }

    /**
     * 获取 dp 值对应的像素值
     *
     * @param dpValue
     */
    public static int dpToPx(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    public static int getStatusBarHeight() {
        Resources resources = AppContext.application.getResources();
        // Looks up the status_bar_height dimension by name in the android package. If the name is
        // not found the id is 0, and getDimensionPixelSize throws.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;

    }


}
