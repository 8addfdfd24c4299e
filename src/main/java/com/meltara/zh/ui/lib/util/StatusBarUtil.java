/*
 * Makes the status bar translucent and inserts a spacer as tall as the bar at index 0 of the
 * activity's root layout. initStatusBar returns that spacer. setStatusBarViewVisibility later
 * shows or hides it, and when showing copies a ZHNavbar's plain color background.
 */
package com.meltara.zh.ui.lib.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.meltara.zh.ui.lib.ui.ZHNavbar;

/**
 * 沉浸式状态栏：状态栏透明，内容顶部插入一条与状态栏等高、颜色同导航栏的视图。
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform dimension named status_bar_height; returns 0 when it is not found.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 使状态栏透明，并在内容最上方加入状态栏占位视图；返回该视图（系统不支持时为 null）
     */
    public static View initStatusBar(Activity activity) {
        // The translucent status flag needs KitKat or later; older systems get null and no spacer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The spacer goes into the first child of the content frame, which must be a ViewGroup.
        // Any other layout returns null after the flag is already set.
        if (content == null || content.getChildCount() == 0 || !(content.getChildAt(0) instanceof ViewGroup)) {
            return null;
        }
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        View statusBarView = new View(activity);
        // Stays white until setStatusBarViewVisibility copies the navbar's color.
        statusBarView.setBackgroundColor(Color.WHITE);
        root.addView(statusBarView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity)));
        return statusBarView;
    }

    /**
     * 显示或隐藏状态栏占位视图；显示时取导航栏的背景色
     */
    public static void setStatusBarViewVisibility(int visibility, View statusBarView, Activity activity, ZHNavbar navBar) {
        // A null spacer, as initStatusBar returns on failure, makes this a no-op.
        if (statusBarView == null) {
            return;
        }
        if (visibility == View.VISIBLE && navBar != null) {
            Drawable background = navBar.getBackground();
            // Only a ColorDrawable background is copied; other drawables leave the current color.
            if (background instanceof ColorDrawable) {
                statusBarView.setBackgroundColor(((ColorDrawable) background).getColor());
            }
        }
        statusBarView.setVisibility(visibility);
    }
}
