/*
 * Hosts a chat-style screen where typed text or recorded voice clips are added as TextBean rows to
 * a list shown by MediaChatAdapter. A toggle switches between a text bar and a voice bar. In voice
 * mode, the activity's own onTouchEvent drives recording through touchDown, touchMove and its
 * release branch, with recordState as the shared state that decides which step may run. start and
 * stop pair the AudioRecorder with a Handler loop that polls amplitude to redraw the volume image.
 * Clips are saved in the presenter's audio directory under a timestamp name, and deleted when
 * released off the button or when too short.
 */
package com.meldenix.amoffice.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.TextBean;
import com.meldenix.amoffice.presenter.adapter.MediaChatAdapter;
import com.meldenix.amofficebase.ui.activity.BaseActivity;
import com.meldenix.amofficebase.utils.ToastUtil;

import app.media.AudioRecorder;

import app.presenter.AudioFileManager;

import app.util2.FileHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaActivity extends BaseActivity implements View.OnClickListener{
    long curTime = 0;//当前时间
    long intervalTime = 0;//间隔时间
    /**
     * onTouchEvent copies curTime here on every release, so this holds the time of the latest
     * in-button press, not of the release itself.
     */
    long lastTime = 0;//上次松开的时间

    private ImageView mBtnBack; // 返回
    private TextView topBarTv;
    private Button mBtnSend; // 发送btn
    private TextView mBtnRcd; // 发送voice

    private ListView mListView;
    private EditText mEditTextContent;// 编辑框
    private MediaChatAdapter mAdapter;// 消息视图的Adapter
    private List<TextBean> mDataArrays = new ArrayList<>();// 消息对象数组
    private TextBean dto;
    private ImageView ivModeChange; // 切换键盘
    /**
     * true means voice mode; onTouchEvent does nothing with touches while it is false.
     */
    private boolean btnVocie = false;// 初始化为键盘
    /**
     * 1 means idle and 2 means a clip is recording: only a press at 1 can start a clip, and only a
     * move at 2 updates the hint.
     */
    private int recordState = 1;
    private Handler mHandler = new Handler();

    private AudioRecorder mSensor;
    private ImageButton mRcding;
    private ImageView volume;
    private LinearLayout rcdHintLoading, rcdAudioShort, delLin, voice;
    private View rcChat_popup;
    private ImageView sc_img1;
    /** 录音文件保存目录*/
    private String savePath = "";
    /** 语音文件名字*/
    private String voiceName;
    /** 开始录音的时间*/
    private long startVoiceT;
    /** 结束录音的时间 */
    private long endVoiceT;
    /** 轮询的时间*/
    private static final int POLL_INTERVAL = 300;

    private AudioFileManager presenter = new AudioFileManager();

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.act_media);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }

    public void initView() {

        // Read before the adapter is built because the adapter is given the same directory to
        // locate clips.
        savePath = presenter.getAudioDir();

        mListView = (ListView) findViewById(R.id.listview);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnRcd = (TextView) findViewById(R.id.btn_rcd);
        mBtnSend.setOnClickListener(this);

        ivModeChange = (ImageView) findViewById(R.id.iv_mode_change);
        volume = (ImageView) findViewById(R.id.volume);
        mRcding = (ImageButton) findViewById(R.id.recording);
        mRcding.setOnClickListener(this);
        rcChat_popup = findViewById(R.id.rcChat_popup);
        sc_img1 = (ImageView) findViewById(R.id.sc_img1);
        delLin = (LinearLayout) findViewById(R.id.del_re);
        voice = (LinearLayout) findViewById(R.id.voice);
        rcdHintLoading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
        rcdAudioShort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        mSensor = new AudioRecorder();
        mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
        mBtnBack = (ImageView) findViewById(R.id.iv_sub_nb_left);
        topBarTv = (TextView) findViewById(R.id.tv_sub_nb_center);

        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setImageResource(R.drawable.selector_back_icon);

        topBarTv.setVisibility(View.VISIBLE);
        topBarTv.setText(getString(R.string.multmedia));

        mAdapter = new MediaChatAdapter(MediaActivity.this, mDataArrays, savePath);
        mListView.setAdapter(mAdapter);

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivModeChange.setOnClickListener(this);
        // This listener only logs and returns false, so it consumes no touch; recording is handled
        // in the activity's onTouchEvent.
        mBtnRcd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.d("TAG","onTouch is called.............");
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {

        {
            final int viewId = view.getId();
            if (viewId == R.id.btn_send) {
                send();
            } else if (viewId == R.id.iv_mode_change) {
                // In voice mode a press returns to text mode (text field and send button shown);
                // otherwise it shows the voice and record buttons and hides the text field.
                if (btnVocie) {
                    mBtnRcd.setVisibility(View.GONE);
                    mBtnSend.setVisibility(View.VISIBLE);
                    mRcding.setVisibility(View.GONE);
                    mEditTextContent.setVisibility(View.VISIBLE);
                    btnVocie = false;
                    ivModeChange.setImageResource(R.drawable.img_audio);
                } else {
                    mBtnRcd.setVisibility(View.VISIBLE);
                    mBtnSend.setVisibility(View.GONE);
                    mRcding.setVisibility(View.VISIBLE);
                    mEditTextContent.setVisibility(View.GONE);
                    ivModeChange.setImageResource(R.drawable.img_text);
                    btnVocie = true;
                }
            } else if (viewId == R.id.recording) {
                // Opens CustomCamera with isrecord set, under request code 110; its result comes
                // back through onActivityResult.
                Intent intent = new Intent(this, CustomCamera.class);
                Bundle mbundle = new Bundle();
                mbundle.putBoolean("isrecord", true);
                intent.putExtras(mbundle);
                startActivityForResult(intent, 110);
            } else {
            }
        }

    }

    private void send() {
        String contString = mEditTextContent.getText().toString();
        // Blank input adds no row and shows a toast asking for a message instead.
        if (!TextUtils.isEmpty(contString)) {
            dto = new TextBean();
            dto.setValue(contString);
            mDataArrays.add(dto);
            mAdapter.notifyDataSetChanged();
            mEditTextContent.setText("");// 清空编辑框数据
            // getCount() - 1 is the row just added, because notifyDataSetChanged has already run.
            mListView.setSelection(mListView.getCount() - 1);// 发送一条消息时，ListView显示选择最后一项
        }else {
            ToastUtil.showToast(MediaActivity.this, getString(R.string.input_msg));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        // Without mounted external storage nothing records and super.onTouchEvent is skipped, so
        // false is returned.
        if (!FileHelper.isExternalStorageMounted()) {
            ToastUtil.showToast(this, "No SDCard");
        } else {
            if (btnVocie) {
                int[] location = new int[2];
                mBtnRcd.getLocationInWindow(location);
                int btn_rc_Y = location[1];
                int btn_rc_X = location[0];
                int[] del_location = new int[2];
                delLin.getLocationInWindow(del_location);
                boolean isInBtnRc = false;

                // The hit area runs from 100 px above the button's top edge to its bottom edge.
                // With the button at window y=1500 and height 80, a touch at y=1420 counts as
                // inside, while y=1390 does not.
                if (event.getY() > (btn_rc_Y - 100) && event.getY() < (btn_rc_Y + mBtnRcd.getHeight())
                        && event.getX() > btn_rc_X && event.getX() < (btn_rc_X + mBtnRcd.getWidth())) {
                    isInBtnRc = true;
                }

                // A press is ignored while a clip is already recording, and a move is ignored
                // unless one is.
                if (event.getAction() == MotionEvent.ACTION_DOWN && recordState == 1) {
                    touchDown(isInBtnRc);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE && recordState == 2) {
                    touchMove(isInBtnRc);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastTime = curTime;

                    mBtnRcd.setText(getString(R.string.press_voice));
                    mBtnRcd.setBackgroundResource(R.drawable.searchframe);
                    // stop runs before any file handling, so the recorder has finished with the
                    // clip before it is deleted or listed.
                    if (recordState == 2) {
                        stop();
                        recordState = 1;
                        delLin.setVisibility(View.GONE);
                        voice.setVisibility(View.GONE);

                        if (!isInBtnRc) {// 不在范围内
                            // Releasing outside the hit area cancels the clip: its file is deleted
                            // and the popup closed.
                            presenter.deleteFile(savePath + voiceName);
                            rcChat_popup.setVisibility(View.GONE);
                        } else {// 现在为录音状态
                            // 如果时间太短
                            endVoiceT = SystemClock.elapsedRealtime();
                            // Clip length uses elapsedRealtime, the same clock as startVoiceT. A
                            // clip started at 2000 and released at 2400 lasts 400 ms, so
                            // upToDelete discards it and false is returned without calling super.
                            if (endVoiceT - startVoiceT < 500) {
                                upToDelete();
                                return result;
                            }

                            dto = new TextBean();
                            dto.setValue(voiceName);
                            mDataArrays.add(dto);
                            // Cleared after the clip is listed, so a later release while idle
                            // won't delete the file just kept.
                            voiceName = null;
                            /* 将消息显示到屏幕上 */
                            mAdapter.notifyDataSetChanged();
                            mListView.setSelection(mListView.getCount() - 1);// 发送一条消息时，ListView显示选择最后一项

                        }
                    } else {// 未在录音
                        // Not recording, so any unsent file named voiceName is removed and the popup
                        // closed.
                        if (voiceName != null) {
                            presenter.deleteFile(savePath + voiceName);
                        }
                        rcChat_popup.setVisibility(View.GONE);
                    }
                }
            }
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Deletes the short clip and shows the too-short hint, then 500 ms later hides both the hint
     * and the popup via the main Handler.
     */
    private void upToDelete() {
        // 删除文件 显示录音过短提示
        presenter.deleteFile(savePath + voiceName);
        rcdAudioShort.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                rcdAudioShort.setVisibility(View.GONE);
                rcChat_popup.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Switches the hint between release-to-end (inside the hit area) and release-to-cancel
     * (outside), matching what the release branch will do with the clip.
     */
    private void touchMove(boolean rec) {
        rcdAudioShort.setVisibility(View.GONE);
        if (rec) {
            mBtnRcd.setText(getString(R.string.release_end));
            delLin.setVisibility(View.GONE);
            voice.setVisibility(View.VISIBLE);
        } else {
            mBtnRcd.setText(getString(R.string.release_cancel_record));
            delLin.setVisibility(View.VISIBLE);
            voice.setVisibility(View.GONE);

        }
    }

    private void touchDown(boolean rec) {
        if (rec) {
            mBtnRcd.setBackgroundResource(R.drawable.dialog_touming_bg);
            // curTime uses wall-clock millis, while clip length uses elapsedRealtime; each is
            // compared only with values from its own clock.
            curTime = System.currentTimeMillis();
            intervalTime = curTime - lastTime;
            mBtnRcd.setText(getString(R.string.release_end));
            // A new clip needs more than 1000 ms since the previous press. For example, presses at
            // 10 000 ms and 10 800 ms give 800, so recordState stays 1 and nothing records.
            if (intervalTime > 1000) {
                rcChat_popup.setVisibility(View.VISIBLE);
                rcdHintLoading.setVisibility(View.VISIBLE);
                delLin.setVisibility(View.GONE);
                voice.setVisibility(View.GONE);
                rcdAudioShort.setVisibility(View.GONE);
                mBtnRcd.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                                | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                // The loading hint gives way to the volume view after 300 ms, while recording
                // itself starts at once below.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rcdHintLoading.setVisibility(View.GONE);
                        voice.setVisibility(View.VISIBLE);
                    }
                }, 300);
                startVoiceT = SystemClock.elapsedRealtime();
                // The clip name is the start time plus .amr, e.g. 85000.amr. Wherever the file is
                // used, its path is savePath + voiceName, joined by plain concatenation.
                voiceName = startVoiceT + ".amr";
                start(voiceName, savePath);
                // Set only after start, so later moves and releases in onTouchEvent are treated as
                // part of this clip.
                recordState = 2;
            } else {
                recordState = 1;
            }
        }
    }

    // 停止录音
    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };
    // 轮询音量
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    private void start(String name, String filePath) {
        mSensor.startRecording(name, filePath);
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    private void stop() {
        // The callbacks are removed before the recorder stops, so no poll reads amplitude
        // afterwards; the volume image is reset to the lowest level.
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stopRecording();
        volume.setImageResource(R.drawable.amp1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and the request code isn't checked; the path is read from the
        // video extra.
        if(resultCode==RESULT_OK){
            String filePath= data.getExtras().getString("video");
        }
    }

    private void updateDisplay(double signalEMA) {

        // The amplitude is truncated to an int and mapped two units per image: 4.7 becomes 4 and
        // shows amp3. Values of 12 and above, and any negative value, fall to amp7.
        switch ((int) signalEMA) {
            case 0:
            case 1:
                volume.setImageResource(R.drawable.amp1);
                break;
            case 2:
            case 3:
                volume.setImageResource(R.drawable.amp2);

                break;
            case 4:
            case 5:
                volume.setImageResource(R.drawable.amp3);
                break;
            case 6:
            case 7:
                volume.setImageResource(R.drawable.amp4);
                break;
            case 8:
            case 9:
                volume.setImageResource(R.drawable.amp5);
                break;
            case 10:
            case 11:
                volume.setImageResource(R.drawable.amp6);
                break;
            default:
                volume.setImageResource(R.drawable.amp7);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a clip still in progress, so the recorder is stopped and the polling Runnable
        // stops reposting once the activity is gone.
        if (recordState == 2) {
            stop();
            recordState = 1;
        }
        super.onDestroy();
    }

}
