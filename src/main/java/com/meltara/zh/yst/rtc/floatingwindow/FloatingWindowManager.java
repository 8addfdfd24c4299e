/*
 * Creates, places and removes a single floating call view as an overlay window. Each public show
 * method posts to the main handler. There it builds a meeting, video or voice view if none is
 * held, fills the layout parameters and adds the view to the WindowManager. The video path also
 * moves the remote peer's video surface into the view. The view and the parameters are shared
 * state that removeView clears together, so the next show starts fresh. Screen size is read once
 * in the constructor and used to start the window at the right edge, half way down.
 */
package com.meltara.zh.yst.rtc.floatingwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.rtc.api.MeetingManager;
import com.meltara.zh.sdk.rtc.api.model.ICallSignalEntity;
import com.meltara.zh.sdk.rtc.api.model.IVideoEntity;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.floatingwindow.view.BaseFloatingWindowView;
import com.meltara.zh.yst.rtc.floatingwindow.view.MeetingFloatingWindowView;
import com.meltara.zh.yst.rtc.floatingwindow.view.VideoFloatingWindowView;
import com.meltara.zh.yst.rtc.floatingwindow.view.VoiceFloatingWindowView;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;

/**
 * 悬浮窗管理类
 */
public class FloatingWindowManager {
    /**
     * Stored as the application context, so holding it for the manager's lifetime keeps no
     * activity alive.
     */
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams; // 布局参数
    private BaseFloatingWindowView floatingView;
    /**
     * Measured once in the constructor; a later rotation or display change does not update these.
     */
    private int screenWidth;
    private int screenHeight;

    public FloatingWindowManager(Context context) {
        this.context = context.getApplicationContext();

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    /**
     * Calls with a null callback are ignored. The work is posted to the main handler because
     * window and view changes belong on the UI thread, so the view exists only after the posted
     * task runs.
     */
    public void showMeetingWindow(BaseFloatingWindowView.ClickCallback callback) {
        if (context != null && callback != null) {
            ZHOpenSDK.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A view already held is reused whatever its kind. Only after removeView does
                    // a show call build a view of the requested kind.
                    if (floatingView == null) {
                        floatingView = new MeetingFloatingWindowView(context, callback);
                    }
                    updateLayoutParams();
                    addFloatingView();
                }
            });
        }

    }

    /**
     * Unlike the meeting and voice paths, this one adds through addVideoView, which does nothing
     * if the view is already shown.
     */
    public void showVideoWindow(BaseFloatingWindowView.ClickCallback callback) {
        if (context != null && callback != null) {
            ZHOpenSDK.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (floatingView == null) {
                        floatingView = new VideoFloatingWindowView(context, callback);
                    }
                    updateLayoutParams();
                    addVideoView();
                }
            });
        }
    }

    public void showVoiceWindow(BaseFloatingWindowView.ClickCallback callback) {
        if (context != null && callback != null) {
            ZHOpenSDK.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (floatingView == null) {
                        floatingView = new VoiceFloatingWindowView(context, callback);
                    }
                    updateLayoutParams();
                    addFloatingView();

                }
            });
        }
    }

    private void updateLayoutParams() {
        // Params are built once and reused until removeView sets them to null. Only x and y are
        // recomputed on each show.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            // TYPE_APPLICATION_OVERLAY is the overlay type required from Android O on; earlier
            // versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            //不获取焦点,窗口外的触摸事件交给后面的窗口处理
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.width = BaseFloatingWindowView.viewWidth;
            layoutParams.height = BaseFloatingWindowView.viewHeight;

        }
        // Sets the left edge so the view plus padding ends at the right screen edge. For example,
        // screen width 1080, view width 200 and padding 20 give x = 860.
        layoutParams.x = screenWidth - BaseFloatingWindowView.viewWidth - BaseFloatingWindowView.VIEW_PADDING_WIDTH;
        //layoutParams.y只是起始坐标点
        layoutParams.y = screenHeight / 2;
        // The view receives the same params object that is passed to addView, so both refer to one
        // instance.
        floatingView.setParams(layoutParams);
    }

    /**
     * The WindowManager removal happens only while the view is shown. The fields are cleared in
     * every case, so a view that was never attached is simply dropped.
     */
    public void removeView() {
        if (windowManager != null && floatingView != null && floatingView.isShown()) {
            windowManager.removeView(floatingView);
        }
        floatingView = null;
        layoutParams = null;
    }


    /**
     * Exceptions from addView, such as adding a view that is already attached, are logged and
     * swallowed. The view is then held but not shown.
     */
    private void addFloatingView() {
        if (windowManager != null && floatingView != null && layoutParams != null) {
            try {
                windowManager.addView(floatingView, layoutParams);
            } catch (Exception e) {
                RtcLogUtil.logInfo("showFloatingView " + e.getMessage());
            }
        }
    }


    /**
     * Skipped when the view is already on screen, so a repeated show neither adds it twice nor
     * fetches the video again.
     */
    private void addVideoView() {
        if (windowManager != null && floatingView != null && layoutParams != null && !floatingView.isShown()) {
            windowManager.addView(floatingView, layoutParams);
            ViewGroup videoParent = (ViewGroup) floatingView.findViewById(R.id.video_call_window_layout);
            videoParent.setVisibility(View.VISIBLE);
            // Clears any earlier surface before attaching the current remote one.
            videoParent.removeAllViews();
            ICallSignalEntity entity = RtcSession.getCallSignal();
            // The remote video is looked up by the other peer's id, taken from the current call
            // signal and passed as a string.
            Result<IVideoEntity> fetchResult = ZHOpenSDK.getManager(MeetingManager.class).fetchRemoteVideo(context, String.valueOf(entity.getAnotherPeerId()));
            if (fetchResult.isSuc()) {
                try {
                    SurfaceView view = fetchResult.result().getView();
                    // A view can have only one parent, so the surface is detached from its current
                    // container before it is added here.
                    if(view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    videoParent.addView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Null or empty time strings are ignored, so the view keeps its last text.
     */
    public void setTime(String time) {
        if (floatingView != null && !TextUtils.isEmpty(time)) {
            floatingView.refreshTime(time);
        }
    }

    public boolean isShown() {
        if (floatingView != null) {
            return floatingView.isShown();
        }
        return false;
    }

}
