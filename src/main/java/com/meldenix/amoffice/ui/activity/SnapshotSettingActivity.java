/*
 * Shows four snapshot settings (quality, auto-upload mode, sound and font size), reading each from
 * SharedPreferences under a key ending with the current user's getYstID() value and showing its
 * label. Tapping a row opens a single-choice dialog whose handler calls one of the set methods,
 * updates the row text and dismisses. Each set method passes through AppEventLogAspect with its
 * @AppEventLog name before its _proceed body stores the new mode in the field and in preferences
 * and returns the event's extra data. When the screen is destroyed, the auto-upload field and the
 * current network decide whether SnapshotManager is asked to upload snapshots.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.annotation.AppEventLog;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.NetworkUtils2;
import com.meldenix.amofficebase.utils.SharedPrefUtils;

import app.util2.LogInfo;
import app.util2.SessionHelper;
import snapshot.SnapshotManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The class is its own click listener for all four rows and the back button. As LogInfo it reports
 * a fixed view id and the view it was opened from.
 */
public class SnapshotSettingActivity extends BaseActivity implements View.OnClickListener, LogInfo {

    private ViewGroup mContainerQuality;
    private ViewGroup mContainerAutoUpload;
    private ViewGroup mContainerSound;
    private ViewGroup mContainerFontSize;
    private TextView mTxtQuality;
    private TextView mTxtAutoUpload;
    private TextView mTxtSound;
    private TextView mTxtFontSize;

    /**
     * Each dialog is null until its row is first tapped, then kept and shown again on later taps.
     */
    private AlertDialog mDialogQuality;
    private AlertDialog mDialogAutoUpload;
    private AlertDialog mDialogSound;
    private AlertDialog mDialogFontSize;
    /**
     * Quality and font size modes are 0, 1 or 2 and equal their dialog item index. Auto-upload
     * mode 0 is off, 1 is Wi-Fi only and 2 is any network.
     */
    private int mQualityMode;
    private int mAutoUploadMode;
    private boolean mIsSoundOpen;
    private int mFontSizeMode;
    /**
     * Taken from the "fromView" intent extra. It is null when the launcher set no such extra, and
     * it is passed as is into the log extra data.
     */
    private String fromView;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.activity_snapshot_setting);
        fromView = getIntent().getStringExtra("fromView");
        mContainerQuality = (ViewGroup) findViewById(R.id.linear_quality_setting);
        mContainerAutoUpload = (ViewGroup) findViewById(R.id.linear_auto_upload_setting);
        mContainerSound = (ViewGroup) findViewById(R.id.linear_sound_setting);
        mContainerFontSize = (ViewGroup) findViewById(R.id.linear_font_size_setting);

        mTxtQuality = (TextView) findViewById(R.id.txt_quality_setting);
        mTxtAutoUpload = (TextView) findViewById(R.id.txt_auto_upload_setting);
        mTxtSound = (TextView) findViewById(R.id.txt_sound_setting);
        mTxtFontSize = (TextView) findViewById(R.id.txt_font_size_setting);

        // All four rows and the back button share onClick, which dispatches on the view id.
        mContainerQuality.setOnClickListener(this);
        mContainerAutoUpload.setOnClickListener(this);
        mContainerSound.setOnClickListener(this);
        mContainerFontSize.setOnClickListener(this);
        findViewById(R.id.btn_nav_back).setOnClickListener(this);

        // Each key ends with the current user's getYstID() value, so every user keeps separate
        // settings. The defaults are high quality, upload off, sound on and font mode 2 (small).
        // The casts require the stored value to have the default's type.
        mQualityMode = (Integer) SharedPrefUtils.getSharedPreference(this, "snapshotQuality" + SessionHelper.getCurrentUser().getYstID(), 0);
        mAutoUploadMode = (Integer) SharedPrefUtils.getSharedPreference(this, "snapshotAutoUploadMode" + SessionHelper.getCurrentUser().getYstID(), 0);
        mIsSoundOpen = (Boolean) SharedPrefUtils.getSharedPreference(this, "isSnapshotSoundOpen" + SessionHelper.getCurrentUser().getYstID(), true);
        mFontSizeMode = (Integer) SharedPrefUtils.getSharedPreference(this, "isSnapshotFontSize" + SessionHelper.getCurrentUser().getYstID(), 2);

        // The default branch comes first but only catches values other than 1 and 2, so mode 0 and
        // any unknown value both show high.
        switch (mQualityMode) {
            default:
                mTxtQuality.setText(R.string.snapshot_quality_high);
                break;
            case 1:
                mTxtQuality.setText(R.string.snapshot_quality_medium);
                break;
            case 2:
                mTxtQuality.setText(R.string.snapshot_quality_low);
                break;
        }

        // Same pattern: 0 or any unknown value shows off.
        switch (mAutoUploadMode) {
            default:
                mTxtAutoUpload.setText(R.string.close);
                break;
            case 1:
                mTxtAutoUpload.setText(R.string.snapshot_only_wifi);
                break;
            case 2:
                mTxtAutoUpload.setText(R.string.snapshot_mobile_data_and_wifi);
                break;
        }

        mTxtSound.setText(mIsSoundOpen ? R.string.snapshot_sound_open : R.string.snapshot_sound_close);

        // Here the default is last: 0 is large, 1 is medium, and anything else, including the
        // stored default 2, is small.
        switch (mFontSizeMode) {
            case 0:
                mTxtFontSize.setText(R.string.snapshot_font_size_large);
                break;
            case 1:
                mTxtFontSize.setText(R.string.snapshot_font_size_medium);
                break;
            default:
                mTxtFontSize.setText(R.string.snapshot_font_size_small);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes. Each choice is already saved when it is made, and onDestroy then
        // runs the auto-upload check.
        finish();
    }

    // The returned map is the extra data of the logged event.
    @AppEventLog("SetPhotoQuality")
    private Map<String, String> setPhotoQuality(int which) {
        // Builds a join point carrying this instance and the boxed which, and wraps the same
        // values in a closure. It hands that closure to AppEventLogAspect together with the
        // @AppEventLog annotation read reflectively from this method. The result is whatever the
        // aspect returns.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_setPhotoQuality_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(which));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SnapshotSettingSetPhotoQualityClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(which), ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotSettingActivity.class.getDeclaredMethod("setPhotoQuality", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            // Any Throwable, including a NoSuchMethodException from the reflective lookup, is
            // rethrown unchanged rather than wrapped.
            throw SnapshotSettingActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge that takes the instance explicitly and forwards to setPhotoQuality_proceed.
     * The join point argument is not used here.
     */
    static final Map<String, String> setPhotoQuality_aroundBody0(SnapshotSettingActivity _self, int which, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.setPhotoQuality_proceed(which);
    }

    private Map<String, String> setPhotoQuality_proceed(int which) {
        // The dialog index maps straight to the mode, and the matching label goes into the extra
        // data. For example, which 1 sets mode 1 and puts quality=middle. Any other index keeps
        // the current mode, still writes it back and returns an empty map.
        Map<String, String> extDatas = new HashMap<>();
        switch (which) {
            case 0:
                mQualityMode = 0;
                extDatas.put("quality", "high");
                break;
            case 1:
                mQualityMode = 1;
                extDatas.put("quality", "middle");
                break;
            case 2:
                mQualityMode = 2;
                extDatas.put("quality", "low");
                break;
            default:
                break;
        }
        // Written on every call so the field and the preference stay in step. The key must match
        // the one read in doOnCreate.
        SharedPrefUtils.putSharedPreference(this, "snapshotQuality" + SessionHelper.getCurrentUser().getYstID(), mQualityMode);
        return extDatas;
    }

    /**
     * Describes setPhotoQuality for the join point: an execution of a private (modifier 2) method
     * with one int parameter named which, no declared exceptions and a Map return type.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setPhotoQuality_1 = new org.aspectj.runtime.reflect.Factory("SnapshotSettingActivity.java", SnapshotSettingActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotSettingActivity.java", SnapshotSettingActivity.class).makeMethodSig(2, "setPhotoQuality", SnapshotSettingActivity.class,
            new Class[]{int.class}, new String[]{"which"}, new Class[0], Map.class), 0);


    // Dialog items are listed in reverse order of the stored mode.
    @AppEventLog("SetAutoUpload")
    private Map<String, String> setAutoUpload(int which) {
        // Same routing as setPhotoQuality, with this method's own closure, join point and
        // annotation.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_setAutoUpload_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(which));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SnapshotSettingSetAutoUploadClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(which), ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotSettingActivity.class.getDeclaredMethod("setAutoUpload", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotSettingActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge that forwards to setAutoUpload_proceed.
     */
    static final Map<String, String> setAutoUpload_aroundBody2(SnapshotSettingActivity _self, int which, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.setAutoUpload_proceed(which);
    }

    private Map<String, String> setAutoUpload_proceed(int which) {
        Map<String, String> extDatas = new HashMap<>();
        // The item index is inverted into the mode: which 0 gives mode 2 (mode=all), 1 gives mode
        // 1 (wifi) and 2 gives mode 0 (off). Any other value keeps the mode and returns an empty
        // map.
        switch (which) {
            case 0:
                mAutoUploadMode = 2;
                extDatas.put("mode", "all");
                break;
            case 1:
                mAutoUploadMode = 1;
                extDatas.put("mode", "wifi");
                break;
            case 2:
                mAutoUploadMode = 0;
                extDatas.put("mode", "off");
                break;
            default:
                break;
        }
        // The key must match the read in doOnCreate. isNeedAutoUpload later reads the field, not
        // this preference.
        SharedPrefUtils.putSharedPreference(this, "snapshotAutoUploadMode" + SessionHelper.getCurrentUser().getYstID(), mAutoUploadMode);
        return extDatas;
    }

    /**
     * Signature description for setAutoUpload, built the same way as for setPhotoQuality.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setAutoUpload_1 = new org.aspectj.runtime.reflect.Factory("SnapshotSettingActivity.java", SnapshotSettingActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotSettingActivity.java", SnapshotSettingActivity.class).makeMethodSig(2, "setAutoUpload", SnapshotSettingActivity.class,
            new Class[]{int.class}, new String[]{"which"}, new Class[0], Map.class), 0);


    @AppEventLog("SetPhotoVoice")
    private Map<String, String> setPhotoVoice(int which) {
        // Same routing as setPhotoQuality, with this method's own closure, join point and
        // annotation.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_setPhotoVoice_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(which));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SnapshotSettingSetPhotoVoiceClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(which), ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotSettingActivity.class.getDeclaredMethod("setPhotoVoice", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotSettingActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge that forwards to setPhotoVoice_proceed.
     */
    static final Map<String, String> setPhotoVoice_aroundBody4(SnapshotSettingActivity _self, int which, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.setPhotoVoice_proceed(which);
    }

    private Map<String, String> setPhotoVoice_proceed(int which) {
        // Item 0 turns sound on, and every other index, not only 1, turns it off. Unlike the other
        // setters, this one always returns a one-entry map.
        mIsSoundOpen = (which == 0) ? true : false;
        SharedPrefUtils.putSharedPreference(this, "isSnapshotSoundOpen" + SessionHelper.getCurrentUser().getYstID(), mIsSoundOpen);
        Map<String, String> extDatas = new HashMap<>();
        extDatas.put("mode", (mIsSoundOpen ? "on" : "off"));
        return extDatas;
    }

    /**
     * Signature description for setPhotoVoice, built the same way as for setPhotoQuality.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setPhotoVoice_1 = new org.aspectj.runtime.reflect.Factory("SnapshotSettingActivity.java", SnapshotSettingActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotSettingActivity.java", SnapshotSettingActivity.class).makeMethodSig(2, "setPhotoVoice", SnapshotSettingActivity.class,
            new Class[]{int.class}, new String[]{"which"}, new Class[0], Map.class), 0);


    /**
     * Logged under SetWaterMarkSize, while the value saved is the font size mode that doOnCreate
     * reads under isSnapshotFontSize.
     */
    @AppEventLog("SetWaterMarkSize")
    private Map<String, String> setWaterMarkSize(int which) {
        // Same routing as setPhotoQuality, with this method's own closure, join point and
        // annotation.
        org.aspectj.lang.JoinPoint ajc$jp = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_setWaterMarkSize_1, this, this, org.aspectj.runtime.internal.Conversions.intObject(which));
        try {
            return app.aop.AppEventLogAspect.aspectOf().aroundEventCallWithExtInfo(new com.meldenix.amoffice.ui.activity.SnapshotSettingSetWaterMarkSizeClosure(new Object[]{this, org.aspectj.runtime.internal.Conversions.intObject(which), ajc$jp}).linkClosureAndJoinPoint(69648),
                    SnapshotSettingActivity.class.getDeclaredMethod("setWaterMarkSize", int.class).getAnnotation(com.meldenix.amoffice.annotation.AppEventLog.class));
        } catch (Throwable ajc$t) {
            throw SnapshotSettingActivity.<RuntimeException>ajc$sneaky(ajc$t);
        }
    }

    /**
     * Static bridge that forwards to setWaterMarkSize_proceed.
     */
    static final Map<String, String> setWaterMarkSize_aroundBody6(SnapshotSettingActivity _self, int which, org.aspectj.lang.JoinPoint ajc$jp) {
        return _self.setWaterMarkSize_proceed(which);
    }

    private Map<String, String> setWaterMarkSize_proceed(int which) {
        Map<String, String> extDatas = new HashMap<>();
        // The index equals the mode, as for quality: which 0 gives size=big and 2 gives
        // size=small. Any other value keeps the mode and returns an empty map.
        switch (which) {
            case 0:
                mFontSizeMode = 0;
                extDatas.put("size", "big");
                break;
            case 1:
                mFontSizeMode = 1;
                extDatas.put("size", "middle");
                break;
            case 2:
                mFontSizeMode = 2;
                extDatas.put("size", "small");
                break;
            default:
                break;
        }
        SharedPrefUtils.putSharedPreference(this, "isSnapshotFontSize" + SessionHelper.getCurrentUser().getYstID(), mFontSizeMode);
        return extDatas;
    }

    /**
     * Signature description for setWaterMarkSize, built the same way as for setPhotoQuality.
     */
    private static final org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_setWaterMarkSize_1 = new org.aspectj.runtime.reflect.Factory("SnapshotSettingActivity.java", SnapshotSettingActivity.class)
            .makeSJP("method-execution", new org.aspectj.runtime.reflect.Factory("SnapshotSettingActivity.java", SnapshotSettingActivity.class).makeMethodSig(2, "setWaterMarkSize", SnapshotSettingActivity.class,
            new Class[]{int.class}, new String[]{"which"}, new Class[0], Map.class), 0);


    @Override
    public void onClick(View v) {
        {
            // Ids that match none of the branches do nothing.
            final int viewId = v.getId();
            if (viewId == R.id.linear_quality_setting) {
                // The dialog and its labels are built only once. The checked item is the mode at
                // that first build, and the captured labels array lets the row text use the same
                // string as the chosen item.
                if (mDialogQuality == null) {
                    final String[] labels = new String[] {
                        getString(R.string.snapshot_quality_high),
                        getString(R.string.snapshot_quality_medium),
                        getString(R.string.snapshot_quality_low),
                    };
                    mDialogQuality = new AlertDialog.Builder(this).setTitle(R.string.snapshot_quality)
                            .setSingleChoiceItems(labels, mQualityMode, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The setter runs first, so the field and preference change
                                    // before the row label does. The dialog is then dismissed at
                                    // once, so one tap both chooses and closes.
                                    setPhotoQuality(which);
                                    mTxtQuality.setText(labels[which]);
                                    dialog.dismiss();
                                }
                            }).create();
                }
                mDialogQuality.show();
            } else if (viewId == R.id.linear_auto_upload_setting) {
                if ( mDialogAutoUpload == null) {
                    final String[] labels = new String[] {
                        getString(R.string.snapshot_mobile_data_and_wifi),
                        getString(R.string.snapshot_only_wifi),
                        getString(R.string.close),
                    };
                    // The checked item is 2 minus the mode, matching the inverted order. Stored
                    // mode 1 (Wi-Fi only) checks item 1, mode 0 (off) checks item 2 and mode 2
                    // checks item 0.
                    mDialogAutoUpload = new AlertDialog.Builder(this).setTitle(R.string.snapshot_auto_upload)
                            .setSingleChoiceItems(labels, 2 - mAutoUploadMode, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setAutoUpload(which);
                                    mTxtAutoUpload.setText(labels[which]);
                                    dialog.dismiss();
                                }
                            }).create();
                }
                mDialogAutoUpload.show();
            } else if (viewId == R.id.linear_sound_setting) {
                if (mDialogSound == null) {
                    final String[] labels = new String[] {
                            getString(R.string.snapshot_sound_open),
                            getString(R.string.snapshot_sound_close),
                    };
                    // Item 0 is open and item 1 is closed, so sound on checks 0 and sound off
                    // checks 1, mirroring setPhotoVoice.
                    mDialogSound = new AlertDialog.Builder(this).setTitle(R.string.snapshot_sound)
                            .setSingleChoiceItems(labels, !mIsSoundOpen ? 1 : 0, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setPhotoVoice(which);
                                    mTxtSound.setText(labels[which]);
                                    dialog.dismiss();
                                }
                            }).create();
                }
                mDialogSound.show();
            } else if (viewId == R.id.linear_font_size_setting) {
                if (mDialogFontSize == null) {
                    final String[] labels = new String[] {
                        getString(R.string.snapshot_font_size_large),
                        getString(R.string.snapshot_font_size_medium),
                        getString(R.string.snapshot_font_size_small),
                    };
                    // Index and mode are the same here, so the stored mode is the checked item.
                    mDialogFontSize = new AlertDialog.Builder(this).setTitle(R.string.snapshot_font_size)
                            .setSingleChoiceItems(labels, mFontSizeMode, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setWaterMarkSize(which);
                                    mTxtFontSize.setText(labels[which]);
                                    dialog.dismiss();
                                }
                            }).create();
                }
                mDialogFontSize.show();
            } else if (viewId == R.id.btn_nav_back) {
                // Same effect as pressing back.
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The upload check runs after super.onDestroy and uses the field as last set on this
        // screen, however the screen was left.
        super.onDestroy();
        if(isNeedAutoUpload()) {
            SnapshotManager.getInstance().autoUploadSnapshots();
        }
    }

    // Mode 2 uploads on any network, mode 1 only on Wi-Fi, mode 0 never.
    private boolean isNeedAutoUpload() {
        // Off returns false before any network query.
        if(mAutoUploadMode == 0 ) return false;
        // With no available network, neither upload mode proceeds.
        if(!NetworkUtils2.checkNetworkAvailable(this)) return false;
        if (mAutoUploadMode == 2) {
            return true;
        } else {
            // Mode 1, or any value other than 0 and 2, needs Wi-Fi. For example, mode 1 on mobile
            // data returns false, while mode 2 returns true.
            return NetworkUtils2.isWifiConnected(this);
        }
    }

    @Override
    public String getLogViewId() {
        // Fixed view id reported through LogInfo.
        return "SnapshotSettings";
    }

    @Override
    public Map<String, String> getLogExtInfo() {
        // A new map on each call, holding only fromView. The value can be null, which HashMap
        // accepts.
        Map<String, String> ext = new HashMap<>();
        ext.put("fromView", fromView);
        return ext;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException ajc$sneaky(Throwable t) throws T {
        // The generic cast is erased, so the original Throwable is thrown as is. Inferring T as
        // RuntimeException at the call site lets checked exceptions escape without a throws
        // clause. The RuntimeException return type lets callers write throw, so nothing has to
        // follow the call.
        throw (T) t;
    }
}
