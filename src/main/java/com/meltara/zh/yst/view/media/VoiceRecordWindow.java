/*
 * Shows a popup over an anchor view while a voice clip records, and decides whether the finished
 * clip is reported or its file deleted. showAtAnchor builds a per-user, per-session directory,
 * places the popup, starts VoiceManager recording and resets the UI. Duration updates from the
 * recorder reach the views through the Handler. Callers flip the cancel state with
 * updateCancelByPosition as the finger moves and end with dismissWindow, which stops recording.
 * The cancelled flag, shared by these calls and the stop callback, decides whether the clip goes
 * to the RecordResultListener or is deleted.
 */
package com.meltara.zh.yst.view.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.android.Base64;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.common.util.TimeUtils;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.manager.VoiceManager.VoiceRecordListener;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;

import java.io.File;

public class VoiceRecordWindow {

    private RecordResultListener  resultListener    = null;
    private PopupWindow           popupWindow       = null;
    private View                  contentView       = null;
    private View                  panelView         = null;
    private View                  anchorView        = null;
    private ImageView             volumeIcon        = null;
    private TextView              tipView           = null;
    private TextView              timeView          = null;
    /**
     * Directory for new clips. prepareRecordDir sets it only when a current session exists;
     * otherwise it keeps its previous value, which is null before the first set.
     */
    private String                recordPath        = null;
    /**
     * True while the finger is over the cancel area. Reset to false by each showAtAnchor and read
     * when recording stops.
     */
    private boolean               cancelled         = false;
    private Context               context           = null;
    /**
     * Nav bar height taken from the hosting BaseActivity. It is added to the display height and
     * used as the top offset when centring vertically.
     */
    private int                   navBarHeight;
    private int                   screenWidth;
    private int                   screenHeight;

    /**
     * Bound to the Looper of the thread that creates this window. View updates arrive here as
     * message 0 (duration) or 1 (volume level).
     */
    private Handler               handler           = new Handler() {

                                                        @Override
                                                        public void handleMessage(Message msg) {
                                                            switch (msg.what) {
                                                                case 0:// duration changed
                                                                    int duration = (Integer) msg.obj;
                                                                    String ms = TimeUtils.formatRecordTime(duration);
                                                                    // Once duration reaches 300 the window closes and
                                                                    // recording stops, so the stop callback decides the
                                                                    // clip's fate; the time text is still set
                                                                    // afterwards.
                                                                    if (duration >= 300)
                                                                        dismissWindow();
                                                                    timeView.setText(ms);
                                                                    break;
                                                                case 1:// volume level
                                                                    int volume = (Integer) msg.obj;
                                                                    updateVolumeIcon(volume);
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                        }
                                                    };

    private VoiceRecordListener   recordCallback    = new VoiceRecordListener() {

                                                        // Last duration reported by the recorder.
                                                        // onRecordingStopped compares it against 1 and
                                                        // resets it to 0, so each clip is judged on its own
                                                        // updates.
                                                        private int duration = 0;

                                                        @Override
                                                        public void onDurationChanged(int duration) {
                                                            this.duration = duration;
                                                            handler.obtainMessage(0, duration).sendToTarget();
                                                        }

                                                        @Override
                                                        public void onRecordingFailed() {
                                                        }

                                                        @Override
                                                        public void onRecordingStopped(String voicePath) {
                                                            // A cancelled clip's file is deleted and never
                                                            // reported. A kept clip with duration 1 or less shows
                                                            // a toast, and its file is deleted.
                                                            if (cancelled) {
                                                                FileUtils.delete(voicePath);
                                                            }
                                                            if (resultListener != null && !cancelled) {
                                                                if (duration <= 1) {
                                                                    ToastUtils.showShortToast(context, R.string.record_time_tooshort);
                                                                    FileUtils.delete(voicePath);
                                                                }else{
                                                                    resultListener.onRecordFinished(voicePath);
                                                                }
                                                            }
                                                            // Because of this reset, a later clip that stops
                                                            // before any duration update counts as too short (0
                                                            // <= 1).
                                                            duration = 0;
                                                        }

                                                    };

    /**
     * Precondition: act must be a BaseActivity, because its nav bar height is read through a cast.
     * The popup is sized from popwindow_width and popwindow_height, has no background drawable and
     * is set not focusable.
     */
    public VoiceRecordWindow(Activity act, View anchor, RecordResultListener listener) {
        context = act;
        resultListener = listener;
        if (contentView == null)
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_record, null);
        anchorView = anchor;

        panelView = contentView.findViewById(R.id.layout_popupwindow_panel);
        volumeIcon = (ImageView) contentView.findViewById(R.id.layout_popupwindow_image);
        tipView = (TextView) contentView.findViewById(R.id.layout_popupwindow_tip);
        timeView = (TextView) contentView.findViewById(R.id.layout_popupwindow_time);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, context.getResources().getDimensionPixelOffset(R.dimen.popwindow_width),
                    context.getResources().getDimensionPixelOffset(R.dimen.popwindow_height), true);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setFocusable(false);
        }
        navBarHeight = ((BaseActivity) act).getNavBarLayoutHeight();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // screenHeight includes the nav bar height on top of the display height, and showAtAnchor
        // subtracts it again when centring.
        screenHeight = dm.heightPixels + navBarHeight;
        screenWidth = dm.widthPixels;
        ZLog.D("VoiceWindow", "VoiceWindow MarginTop : " + navBarHeight);
    }

    /**
     * Picks a mic icon from the volume level, and is skipped while cancelled so the cancel icon
     * stays. Below 150 gives default, 150 to 250 small, above 350 big, and 251 to 350 falls
     * through to mid; for example, 300 gives mid.
     */
    private void updateVolumeIcon(int volume) {
        if (!cancelled) {
            if (volume < 150) {
                volumeIcon.setBackgroundResource(R.drawable.sound_mic_default);
            } else if (volume >= 150 && volume <= 250) {
                volumeIcon.setBackgroundResource(R.drawable.sound_mic_samll);
            }else if(volume > 350) {
                volumeIcon.setBackgroundResource(R.drawable.sound_mic_big);
            }else{
                volumeIcon.setBackgroundResource(R.drawable.sound_mic_mid);
            }
            volumeIcon.invalidate();
        }
    }

    /**
     * Order matters: the directory must exist before startRecord receives recordPath. resetUi
     * comes after the popup is shown because its Runnable acts only on a showing window.
     */
    public void showAtAnchor() {
        int x = 0;
        int y = 0;
        // voice prepare
        prepareRecordDir();

        // show windows
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	// Width and height are swapped when they disagree with the orientation. In landscape
        	// the popup is centred on the point two thirds across: width 1920 and popup width 600
        	// give x = 1280 - 300 = 980.
        	if(screenHeight>screenWidth){// 屏幕宽高与当前方向不符时交换
        		int tem=screenHeight;
        		screenHeight=screenWidth;
        		screenWidth=tem;
        	}
        	x = screenWidth * 2 / 3 - popupWindow.getWidth() / 2;
        } else {
        	if(screenWidth>screenHeight){// 屏幕宽高与当前方向不符时交换
        		int tem=screenHeight;
        		screenHeight=screenWidth;
        		screenWidth=tem;
        	}
            // Portrait centres the popup horizontally: width 1080 and popup width 600 give x =
            // 240.
            x = (screenWidth-popupWindow.getWidth()) / 2;
        }
        // Centres the popup in the area below the nav bar: screenHeight 2000, navBarHeight 100 and
        // popup height 400 give y = (2000 - 100 - 400) / 2 + 100 = 850.
        y=(screenHeight-navBarHeight-popupWindow.getHeight())/2+navBarHeight;
        popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, x, y);

        VoiceManager.getInstance().startRecord(recordPath, recordCallback);
        resetUi();
    }

    /**
     * Clears cancelled, then builds the path DIR_DATA_VOICE + Base64(user id) + separator +
     * session part. The session part is the Base64 of the session target id when that is positive,
     * else of the user id when positive, else empty. The user id stays 0 when getLoginUser does
     * not succeed.
     */
    private void prepareRecordDir() {
        cancelled = false;
        //声明一个Long型变量，用来存储用户ID
        Long userId = 0l;
        //1、获取SystemManage
        SystemManager systemManage = ZHOpenSDK.getManager(SystemManager.class);
        //2、调用getLoginUser()方法获取 Result<IUser> 对象
        Result<IUser> user = systemManage.getLoginUser();
        //3、根据Result<IUser> 的isSuc() 判断是否获取成功
        if (user.isSuc()) {
            //4、 如果成功，就可从IUser中获取到用户信息
            userId = user.result().getId();
        }
        String uid = Base64.encode(userId.toString().getBytes())+ File.separator;
        String sid = "";
        UISession session = SessionCache.inst().getCurrentSession();
        if (session != null) {
            if(session.getSession().getTargetId()>0){
                sid = Base64.encode(Long.valueOf(session.getSession().getTargetId()).toString().getBytes())+ File.separator;
            }
            else if(userId > 0){
                sid = Base64.encode(userId.toString().getBytes())+ File.separator;
            }else{
                sid = "";
            }
            // Missing directories are created together with their parents, and recordPath takes
            // the absolute path.
            File dir = new File(ContextUtil.DirectoryBuilder.DIR_DATA_VOICE+uid+sid);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            recordPath = dir.getAbsolutePath();
            volumeIcon.setVisibility(View.VISIBLE);
            timeView.setText("00:00");
        }
    }

    /** 关闭弹窗并停止录音 */
    public void dismissWindow() {
        // stopRecord runs even when the window is not showing. onRecordingStopped then keeps or
        // deletes the file according to cancelled.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            timeView.setVisibility(View.GONE);
        }
        VoiceManager.getInstance().stopRecord();
    }

    /**
     * x and y are screen coordinates. The clip counts as cancelled when x lies within the panel's
     * horizontal span and y is above the panel's bottom edge. For a panel at (100, 500) sized
     * 300x300, (200, 700) cancels and (200, 850) does not. The tip changes only when the state
     * flips.
     */
    public void updateCancelByPosition(float x, float y) {
        int[] l = new int[2];
        panelView.getLocationOnScreen(l);
        boolean b = x >= l[0] && x <= l[0] + panelView.getWidth() && y < l[1] + panelView.getHeight();
        if (cancelled != b) {
            cancelled = b;
            updateTipByCancel(cancelled);
        }
    }

    /**
     * Both branches make the time view visible; only the tip text and the icon differ between the
     * cancel state and the recording state.
     */
    private void updateTipByCancel(boolean cc) {
        if (cc) {
            timeView.setVisibility(View.VISIBLE);
            tipView.setText(R.string.chat_voice_canceled);
            volumeIcon.setBackgroundResource(R.drawable.sound_cancel);
        } else {
            timeView.setVisibility(View.VISIBLE);
            tipView.setText(R.string.chat_voice_cancel);
            volumeIcon.setBackgroundResource(R.drawable.sound_mic_default);
        }
    }

    public void resetUi() {
        // 通过handler在之后的消息循环中重置界面
        handler.post(new Runnable() {

            @Override
            public void run() {
                // The reset is skipped if the popup is no longer showing by the time the Runnable
                // runs, for example after an early dismissWindow.
                if (popupWindow != null && popupWindow.isShowing()) {
                    volumeIcon.setVisibility(View.VISIBLE);
                    timeView.setVisibility(View.VISIBLE);
                    updateTipByCancel(false);
                    timeView.setText("00:00");
                }
            }
        });
    }
    
    /**录制语音结果回调函数*/
    public interface RecordResultListener {

        /**
         * Receives the path only for clips that were not cancelled and whose last reported
         * duration is above 1.
         */
        void onRecordFinished(final String path);
    }
}
