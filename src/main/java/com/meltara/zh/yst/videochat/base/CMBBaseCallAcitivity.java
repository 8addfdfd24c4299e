/*
 * Base activity for call screens that wires a CallPresenter to the window lifecycle. onCreate
 * attaches the presenter, hides the navigation bar, lets the window show over the lock screen and
 * stay lit, and registers for screen events. The presenter then calls back into the
 * CallEventListener methods here, which keep bScreenOff current, while onResume and onPause keep
 * bPaused current. onDestroy unregisters the receivers and detaches the presenter. Helpers for
 * permission checks, loading a peer or group name and avatar into fixed view ids, and ringing are
 * left for subclasses to call.
 */
package com.meltara.zh.yst.videochat.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.RtcOptions;

import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.group.GroupManager;
import com.meltara.zh.sdk.im.api.group.model.IGroup;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.ui.lib.activity.ZHMVPBaseActivity;
import com.meltara.zh.ui.lib.ui.ZHNavbar;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.avatar.AvatarFetcher;
import com.meltara.zh.yst.common.avatar.SimpleAvatarDelegate;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;

import java.util.ArrayList;

/**
 * 通话界面的基类，提供公共的功能：播放、停止铃声，权限申请等
 */
public class CMBBaseCallAcitivity extends ZHMVPBaseActivity implements CallEvents2.CallEventListener {

    /**
     * Created with the activity and attached in onCreate; screen, headset and heartbeat events
     * come back through this class's listener methods.
     */
    private CallPresenter mPresenter = new CallPresenter();

    /**
     * Request codes to pass to requestAppPermissions; the same code comes back with the system's
     * permission result.
     */
    protected static final int REQUEST_CODE_4_VIDEO = 0x1;
    protected static final int REQUEST_CODE_4_VOICE = 0x2;

    /**
     * True between onPause and the next onResume.
     */
    protected boolean bPaused = false;
    /**
     * True after a screen-off event until the screen turns on again or the user unlocks.
     */
    protected boolean bScreenOff = false;


    @Override
    public void finish() {
        RtcLogUtil.logInfo("CMBBaseCallAcitivity");
        super.finish();
    }

    protected boolean checkUserInfo() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back never closes the activity unless a subclass
        // acts before calling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //禁用Back键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onInitPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before registerScreenReceiver, which reads the context from the attached view;
        // attaching also starts the one-second heartbeat.
        mPresenter.attachView(this);
        hideBottomNavButtons();

        // Lets a call show over the lock screen, wake the display and keep it on while this window
        // is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mPresenter.registerScreenReceiver();
    }

    protected boolean getCurActivityImmerseStyle() {
        return false;
    }

    private void hideBottomNavButtons() {
        Window window = getWindow();
        // Immersive mode keeps the navigation bar hidden until the user swipes from the edge,
        // instead of bringing it back on the first touch.
        WindowManager.LayoutParams lp = window.getAttributes();
        // hide nav bar
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(lp);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The headset receiver exists only if registeHeadsetPlugReceiver was called; when it was
        // not, unregistering does nothing.
        mPresenter.unregisterHeadsetReceiver((Context) this);
        mPresenter.unregisterScreenReceiver();
        // Detaching stops the heartbeat, so no onHeartBeat reaches the destroyed activity.
        mPresenter.detachView();

        RtcLogUtil.logInfo("p2p base activity onDestroy");
    }


    /**
     * Optional for subclasses; once called, plug and unplug events arrive in receiveHeadsetPlugIn
     * and receiveHeadsetPlugOut until onDestroy.
     */
    public void registeHeadsetPlugReceiver() {
        mPresenter.registerHeadsetReceiver();
    }

    protected void onUiPhoneStateChanged(int state) {

    }


    protected void onLoginStateOffline() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        RtcLogUtil.logInfo("p2p base_call activity onResume");
        bPaused = false;
    }

    @Override
    protected void onPause() {
        RtcLogUtil.logInfo("p2p base_call activity onPause");
        super.onPause();
        bPaused = true;
    }

    @Override
    public void receiveHeadsetPlugIn() {

    }

    @Override
    public void receiveHeadsetPlugOut() {
    }

    @Override
    public void onHeartBeat() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void receiveUserUnlockedScreen() {
        bScreenOff = false;
    }

    @Override
    public void receiveScreenOn() {
        bScreenOff = false;
    }

    @Override
    public void receiveScreenOff() {
        bScreenOff = true;
    }

    protected void setActivityTop() {
        // Subclasses override shouldSetCurActivityTop to skip this step.
        if (shouldSetCurActivityTop()) {
            mPresenter.updateTopActivity(this);
        }
    }

    public boolean shouldSetCurActivityTop() {
        return true;
    }


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void findViewById() {
        // BaseCardAcitivity calls this after setContentView, so card screens start fullscreen;
        // showTransStatusBar clears this flag again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initNavBar(ZHNavbar navbar) {

    }

    @Override
    protected void initData(Bundle bundle) {
    }

    protected boolean registerReceiver() {
        return false;
    }

    /**
     * Desc：通知栏透明
     */
    protected void showTransStatusBar() {
        // On Lollipop and newer, content is laid out under a transparent status bar drawn by the
        // window; KitKat only gets the translucent flag, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 状态栏设为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Returns true only when every listed permission is already granted; a null or empty list
     * returns false. Example: with [CAMERA, RECORD_AUDIO] and only the camera granted,
     * RECORD_AUDIO is requested with requestCode and false is returned; the answer arrives later
     * in the activity's permission result callback.
     */
    protected boolean requestAppPermissions(ArrayList<String> list, int requestCode) {
        boolean ret = false;
        if (list != null && list.size() > 0) {
            ArrayList<String> permList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (!selfPermissionGranted(list.get(i))) {
                    permList.add(list.get(i));
                }
            }

            if (permList.size() > 0) {
                // Below M, selfPermissionGranted reports every permission as granted, so permList
                // stays empty there and this branch is not reached.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String cmds[] = new String[permList.size()];
                    ActivityCompat.requestPermissions(this, permList.toArray(cmds), requestCode);
                }
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Maps the camera and microphone permissions to the Chinese words for camera and microphone
     * shown to the user; any other permission gives null.
     */
    public String getPermissionString(String permission) {
        String strPromission = null;

        if (Manifest.permission.CAMERA.equals(permission)) {
            strPromission = "摄像头";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            strPromission = "麦克风";
        }

        return strPromission;
    }

    /**
     * How the check is done depends on both the device version and the app's own targetSdkVersion.
     */
    public boolean selfPermissionGranted(String permission) {
        // For Android < Android M, self permissions are always granted.
        boolean result = true;
        // If the package lookup fails, this stays 0, which sends devices on M and newer down the
        // PermissionChecker path.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = this.checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(this, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }
        return result;
    }


    /**
     * Loads the group asynchronously and fills the avatar and name views, so the layout must
     * contain id_p2p_call_head_image and id_text_p2p_call_name. A failure is only logged, and the
     * views keep what they showed.
     */
    protected void initGroupInfo(long groupId) {
        ZHOpenSDK.getManager(GroupManager.class).fetchGroupInfo(groupId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onGroupInfoLoaded((IGroup) result);
            }

            @Override
            public void onFailed(int code, String desc) {
                RtcLogUtil.logInfo("initPeerInfo onFailed code = " + code + ",desc = " + desc);
            }

            public void onGroupInfoLoaded(IGroup result) {
                if (null != result) {
                    AvatarBinder groupHeadBinder = AvatarBinder.create((ImageView) findViewById(R.id.id_p2p_call_head_image));
                    // Binds the avatar by group id and shows the default head image until it
                    // loads.
                    groupHeadBinder.setDefaultRes(R.drawable.video_chat_default_head_image).bind(result.getId());
                    String unknown;
                    unknown = getString(R.string.p2p_unknow_user);
                    // A null or empty name falls back to the unknown-user string.
                    String groupName = !TextUtils.isEmpty(result.getName()) ? result.getName() : unknown;
                    ((TextView) findViewById(R.id.id_text_p2p_call_name)).setText(groupName);
                }
            }
        });
    }



    /**
     * Works like initGroupInfo but for one user, and fetches the avatar through AvatarFetcher
     * instead of AvatarBinder.
     */
    protected void initPeerInfo(long peerId) {
        ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(peerId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onUserInfoLoaded((IUser) result);
            }

            @Override
            public void onFailed(int code, String desc) {
                RtcLogUtil.logInfo("initPeerInfo onFailed code = " + code + ",desc = " + desc);
            }

            public void onUserInfoLoaded(IUser result) {
                if (null != result) {
                    ImageView headView = (ImageView) findViewById(R.id.id_p2p_call_head_image);
                    AvatarFetcher.inst().fetchAvatar(2, result.getId(), new SimpleAvatarDelegate(headView,
                            R.drawable.video_chat_default_head_image));

                    String unknown;
                    unknown = getString(R.string.p2p_unknow_user);
                    String name = !TextUtils.isEmpty(result.getName()) ? result.getName() : unknown;
                    ((TextView) findViewById(R.id.id_text_p2p_call_name)).setText(name);
                }
            }
        });
    }

    /**
     * Sets the calling_new raw resource with the in flag and enables it; when in is false the
     * options are cleared before support and defaults are enabled. stopPlayRing undoes this by
     * releasing the shared RtcOptions instance.
     */
    protected void playRing(boolean in) {
        RtcOptions.getInstance().setOption(R.raw.calling_new, in);
        RtcOptions.getInstance().setEnabled(true);
        if (!in) {
            RtcOptions.getInstance().clearOptions();
        }
        RtcOptions.getInstance().isSupported(true);
        RtcOptions.getInstance().enableDefaults();
    }

    protected void stopPlayRing() {
        RtcOptions.getInstance().release();
    }

}
