/*
 * Shows and edits four user settings kept in shared preferences: Wi-Fi-only sync, Wi-Fi-only
 * upload, the voice recognition network mode and whether authentication is required. initView must
 * run before initData, which reads each preference into the switch images' selected state and into
 * the mode label. Each click flips its switch and writes the new value at once. The exception is
 * turning authentication off, which first goes through a lock verification screen whose outcome
 * arrives in onActivityResult.
 */
package com.meldenix.ystnote.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.amofficebase.utils.SharedPrefUtils;
import com.meldenix.ystnote.R;
import com.meldenix.ystnote.base.BaseNoteActivity;

/**
 * 设置页面
 */
public class SettingActivity extends BaseNoteActivity implements View.OnClickListener {

    /**
     * Request code passed to the lock verification and matched again in onActivityResult.
     */
    private static final int REQUEST_LOCK = 1;

    /**
     * Labels indexed by recognition mode: 0 is Wi-Fi or mobile data, 1 is Wi-Fi only, 2 is off;
     * the index doubles as the stored mode number.
     */
    private static final String[] ARRAY_RECOGNIZE = new String[]{"Wi-Fi/数据环境开启", "仅 Wi-Fi 环境开启", "关闭"};
    private AlertDialog mDialogRecognize;
    /**
     * Holds the mode as stored under voice_recognize_mode; initData overwrites it before any
     * dialog is built.
     */
    private int mRecognizeMode = 1;
    private ImageView mSwitchSync;
    private ImageView mSwitchAuth;
    private ImageView mSwitchUpload;
    private TextView mTxtRecognizeMode;


    @Override
    protected void doOnCreate() {
        setContentView(R.layout.activity_setting);
        initView();
        initData();
    }

    private void initData() {
        boolean isNeedAuth = (boolean) SharedPrefUtils.getSharedPreference(this.getApplicationContext(), "is_need_auth", false);
        boolean isSyncOnly = (boolean) SharedPrefUtils.getSharedPreference(this.getApplicationContext(), "sync_only_wifi", true);
        // Upload is stored as an int that the switch writes as 1 or -1; only -1 shows the switch
        // off, so the unset default 0 shows it on.
        int isUploadOnly = (int) SharedPrefUtils.getSharedPreference(this.getApplicationContext(), "upload_only_wifi", 0);
        mRecognizeMode = (int) SharedPrefUtils.getSharedPreference(this.getApplicationContext(), "voice_recognize_mode", 1);
        mSwitchAuth.setSelected(isNeedAuth);
        mSwitchSync.setSelected(isSyncOnly);
        mSwitchUpload.setSelected(isUploadOnly != -1);
        int index;
        // Maps the stored mode to a label index; any value other than 0 or 2, such as -1, shows
        // the Wi-Fi-only label.
        switch (mRecognizeMode) {
            case 0:
                index = 0;
                break;
            case 2:
                index = 2;
                break;
            default:
                index = 1;
                break;
        }
        mTxtRecognizeMode.setText(ARRAY_RECOGNIZE[index]);
    }

    private void initView() {
        TextView textCenter = (TextView) findViewById(R.id.tv_nav_bar_center);
        textCenter.setText(R.string.setting);
        ImageView imageLeft = (ImageView) findViewById(R.id.iv_nav_bar_left);
        imageLeft.setOnClickListener(this);

        findViewById(R.id.linear_sync_only_wifi).setOnClickListener(this);
        findViewById(R.id.linear_upload_only_wifi).setOnClickListener(this);
        findViewById(R.id.linear_recognize_setting).setOnClickListener(this);
        findViewById(R.id.linear_authentication_setting).setOnClickListener(this);
        mSwitchSync = (ImageView) findViewById(R.id.img_switch_sync);
        mSwitchAuth = (ImageView) findViewById(R.id.img_switch_auth);
        mSwitchUpload = (ImageView) findViewById(R.id.img_switch_upload);
        mTxtRecognizeMode = (TextView) findViewById(R.id.txt_recognize_setting);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.linear_sync_only_wifi) {
            mSwitchSync.setSelected(!mSwitchSync.isSelected());
            // The preference is written right after the flip, so the image and the stored value
            // stay in step.
            SharedPrefUtils.putSharedPreference(this.getApplicationContext(), "sync_only_wifi", mSwitchSync.isSelected());
        } else if (id == R.id.linear_upload_only_wifi) {
            mSwitchUpload.setSelected(!mSwitchUpload.isSelected());
            SharedPrefUtils.putSharedPreference(this.getApplicationContext(), "upload_only_wifi", mSwitchUpload.isSelected() ? 1 : -1);
        } else if (id == R.id.linear_recognize_setting) {
            // The dialog is built once, and its initially checked row comes from mRecognizeMode at
            // that moment; later clicks reuse the same dialog.
            if (mDialogRecognize == null) {
                mDialogRecognize = new AlertDialog.Builder(this, R.style.NoteDialog).setTitle(R.string.voice_recognize).setSingleChoiceItems(ARRAY_RECOGNIZE, mRecognizeMode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row of ARRAY_RECOGNIZE and is copied into the mode
                        // so the stored number and the label index match; for example, tapping the
                        // third row stores 2 and shows the off label.
                        switch (which) {
                            case 0:
                                mRecognizeMode = 0;
                                break;
                            case 1:
                                mRecognizeMode = 1;
                                break;
                            case 2:
                                mRecognizeMode = 2;
                                break;
                            default:
                                mRecognizeMode = -1;
                                break;
                        }
                        SharedPrefUtils.putSharedPreference(SettingActivity.this.getApplicationContext(), "voice_recognize_mode", mRecognizeMode);
                        mTxtRecognizeMode.setText(ARRAY_RECOGNIZE[which]);
                        dialog.dismiss();
                    }
                }).create();
            }
            mDialogRecognize.show();
        } else if (id == R.id.linear_authentication_setting) {
            // Turning authentication off needs the lock check to succeed first, while turning it
            // on happens at once.
            if (mSwitchAuth.isSelected()) {
                LocaleUtils.getConfigBean().startLockVerify(this, REQUEST_LOCK, "YstNote");
            } else {
                mSwitchAuth.setSelected(!mSwitchAuth.isSelected());
                SharedPrefUtils.putSharedPreference(this.getApplicationContext(), "is_need_auth", mSwitchAuth.isSelected());
            }
        } else if (id == R.id.iv_nav_bar_left) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOCK:
                // Only an OK result whose result extra is true switches authentication off; a
                // cancel or a false result leaves it on.
                if (resultCode == RESULT_OK && data.getBooleanExtra("result", false)) {
                    mSwitchAuth.setSelected(false);
                    SharedPrefUtils.putSharedPreference(this.getApplicationContext(), "is_need_auth", false);
                }
                break;
            default:
                break;
        }
    }

}
