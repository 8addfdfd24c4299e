/*
 * Base for dialogs that configure their window when a layout resource is set. On Samsung devices
 * the width becomes the screen width minus a scaled margin, flags can stretch the window to full
 * width or full height, and the position picks top or bottom gravity. The constructor makes the
 * back key dismiss the dialog and routes every dismissal to the overridable onDismissed hook.
 * Subclasses must pass their settings to the constructor before calling setContentView(int),
 * because that call reads them. The other setContentView overloads are not overridden and apply
 * none of this.
 */
package com.meltara.ipcall.widget.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.meltara.ipcall.widget.status.StatusBarView;

import app.ipcall.DisplayUtil;

public abstract class BaseDialog extends Dialog {
    public boolean fullWidth,fullHeight; //是否全屏 全屏幕宽 高
    public Position position = Position.DEFAULT; //Dialog在屏幕上的位置
    public Context context;
    /**
     * Dialog在屏幕上的位置
     */
    public enum Position {
        DEFAULT, BOTTOM, TOP
    }



    /**
     * The fields are assigned here, before any content is set, so setContentView sees these
     * values.
     */
    public BaseDialog(Context context, int theme, boolean fullWidth,boolean fullHeight,Position position) {
        super(context, theme);
        this.fullHeight = fullHeight;
        this.fullWidth = fullWidth;
        this.position = position;

        this.context = context;

        // 点击后退按键，dismiss当前Dialog
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key after dismissing; other keys return false
                // and get default handling.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    BaseDialog.this.dismiss();
                    return true;
                }

                return false;
            }
        });

        // Every dismissal, whether from the back key, from code or otherwise, reaches onDismissed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final Context context = getContext();
        int x = (int) event.getX();
        int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorview = getWindow().getDecorView();
        if (x < -slop
                || y < -slop
                || x > (decorview.getWidth() + slop)
                || y > (decorview.getHeight() + slop)) {
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        //设置window属性
        final Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        //三星手机：宽度为屏幕宽度减去按比例缩放的60dp
        String brand = Build.BRAND;
        // Only the exact brand string "samsung" matches. The margin scales with screen width: at
        // 360 dp wide it is 60 × 360 / 320 = 67.5 dp, converted to pixels and subtracted from the
        // pixel width. At exactly 320 dp it is a plain 60 dp.
        if (brand.equals("samsung")) {
            int screenWidth = DisplayUtil.screenWidth;
            int screenWidthDp = DisplayUtil.screenWidthDp;
            if (screenWidthDp!=320){
                //按缩放比例计算
                attributes.width = screenWidth -DisplayUtil.dpToPx(60.0f * screenWidthDp / 320.0f);
            }else{
                attributes.width = DisplayUtil.screenWidth - DisplayUtil.dpToPx(60.0f);
            }
            window.setAttributes(attributes);
        }
        // Runs after the Samsung width, so full width overrides it.
        if(fullWidth) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        if(fullHeight) {
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            // From API 21 the window draws its own system bar background with a transparent status
            // bar, so content can extend under it. On 19 and 20 the status bar is made translucent
            // instead, and a black bar view fills its space.
            if (Build.VERSION.SDK_INT >= 19) {
                if (Build.VERSION.SDK_INT >= 21) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    StatusBarView statusBarView = new StatusBarView(context);
                    statusBarView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight()));
                    statusBarView.setBackgroundColor(Color.BLACK);

                    ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
                    // If the content frame already has a second child, such as a bar added by an
                    // earlier call, that child is recolored instead of another being added.
                    if (decorView.getChildCount() > 1) {
                        decorView.getChildAt(1).setBackgroundColor(Color.BLACK);
                    } else {
                        decorView.addView(statusBarView);
                    }
                    // The first child, the dialog's own layout, is set to fit system windows, so
                    // its padding keeps it clear of the status bar.
                    decorView.getChildAt(0).setFitsSystemWindows(true);
                    ((ViewGroup) decorView.getChildAt(0)).setClipToPadding(true);
                }
            }
        }

        // DEFAULT leaves the window's gravity as the theme set it.
        if (position == Position.BOTTOM) {
            window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        }else if(position == Position.TOP){
            window.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        }

    }

    /**
     * Empty hook for subclasses, called from the dismiss listener set in the constructor.
     */
    public void onDismissed() {

    }


}
