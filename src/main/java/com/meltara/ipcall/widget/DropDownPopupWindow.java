/*
 * Shows a popup window below an anchor view, with the display call chosen by platform level. On
 * API 24 it places the popup by hand at the anchor's window coordinates. Above 24 it forces a
 * wrap-content height before the normal drop-down display, and lower levels go straight to the
 * standard drop-down.
 */
package com.meltara.ipcall.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class DropDownPopupWindow extends PopupWindow {
    public final boolean sdkIs24 = Build.VERSION.SDK_INT == 24; //android 7.0
    public final boolean sdkAbove24 = Build.VERSION.SDK_INT > 24; // above android 7.0

    public DropDownPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

        if (sdkIs24 && anchor != null) {
            final int[] loc = new int[2];
            anchor.getLocationInWindow(loc);
            Activity activity = (Activity) anchor.getContext();
            // Places the popup at the anchor's left plus xoff and its bottom plus yoff, with
            // gravity 0, so the gravity argument is not applied on this path. For example, an
            // anchor at (20, 100) that is 48 high, with zero offsets, puts the popup at (20, 148).
            // The anchor's context must be an Activity for the cast to succeed.
            super.showAtLocation(activity.getWindow().getDecorView(), 0, loc[0] + xoff, loc[1] + anchor.getHeight() + yoff);
        } else {
            if (sdkAbove24) {
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }
}
