/*
 * Shows a press-and-hold voice record button and turns its touch events into RecordOperateListener
 * calls. Pressing switches the background and, after 100 ms, starts recording if a listener is set
 * and the SD card check passes. Each move reports raw screen coordinates. Lifting or cancelling
 * restores the background, drops a pending start and calls onRelease when a listener is set and
 * the card is mounted. clean unhooks the button and drops the view and listener.
 */
package com.meltara.zh.yst.chat.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.base.BaseFragment;
import com.meltara.zh.yst.base.navigation.NavBarLayout;
import com.meltara.zh.yst.commutil.SystemUtils2;

/**
 * The constructor that takes a listener is not used when the system recreates the fragment; the
 * no-argument one is, so the listener stays null until setRecordOperateListener is called.
 */
@SuppressLint("ValidFragment")
public class VoiceRecordFragment extends BaseFragment {

    private ImageButton mTouchRecordView;
    private RecordOperateListener mRecordOperateListener;
    /**
     * Created on the thread that builds the fragment and used only to delay and cancel the press
     * start.
     */
    private Handler mHandler = new Handler();

    private View.OnTouchListener mVoiceButtonTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchRecordView.setBackgroundResource(R.drawable.chat_voice_record_pressed);
                    // A tap shorter than 100 ms never reaches onPressStart, because lifting
                    // removes the runnable before it runs, yet onRelease is still called.
                    mHandler.postDelayed(mVoiceDownRunnable, 100);
                    break;
                case MotionEvent.ACTION_UP:
                    mTouchRecordView.setBackgroundResource(R.drawable.chat_voice_record_normal);
                    mHandler.removeCallbacks(mVoiceDownRunnable);
                    // Needs the card to be mounted, and does not check whether onPressStart ever
                    // ran.
                    if (mRecordOperateListener != null && SystemUtils2.isSdcardMounted()) {
                        mRecordOperateListener.onRelease();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mRecordOperateListener != null) {
                        // Sent for every move event, including those before the delayed start has
                        // fired.
                        mRecordOperateListener.onMove(event.getRawX(), event.getRawY());
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mTouchRecordView.setBackgroundResource(R.drawable.chat_voice_record_normal);
                    mHandler.removeCallbacks(mVoiceDownRunnable);
                    if (mRecordOperateListener != null && SystemUtils2.isSdcardMounted()) {
                        mRecordOperateListener.onRelease();
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own touch handling
            // still runs.
            return false;
        }
    };

    private Runnable mVoiceDownRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs 100 ms after the press; if there is no listener or the check fails, nothing
            // starts and the later release is still reported.
            if (null != mRecordOperateListener && SystemUtils2.checkSdcard(getActivity())) {
                mRecordOperateListener.onPressStart();
            }
        }
    };



    /**
     * 默认构造方法
     */
    public VoiceRecordFragment() {
    }

    public VoiceRecordFragment(RecordOperateListener recordOperateListener) {
        mRecordOperateListener = recordOperateListener;
    }

    public void setRecordOperateListener(RecordOperateListener recordOperateListener) {
        mRecordOperateListener = recordOperateListener;
    }

    /**
     * 设置布局
     *
     * @return 布局的id
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_voice_record;
    }

    /**
     * 初始化以及事件
     *
     * @param inflater 加载器
     * @param container 容器
     * @param parentView 父视图
     * @param savedInstanceState 保存数据
     */
    @Override
    public void createView(LayoutInflater inflater, ViewGroup container, View parentView, Bundle savedInstanceState) {
        // The touch listener is attached only here, so no callbacks fire before createView.
        mTouchRecordView = parentView.findViewById(R.id.chat_bottom_voice_record_img);
        mTouchRecordView.setOnTouchListener(mVoiceButtonTouchListener);
        setHasNavBar(false);
    }

    @Override
    public void initTitle(NavBarLayout navBarLayout) {
    }

    @Override
    public void init(Bundle bundle) {
    }

    @Override
    public void onPause() {
        // Resets the pressed background in case the button was held when the fragment paused.
        mTouchRecordView.setBackgroundResource(R.drawable.chat_voice_record_normal);
        super.onPause();
    }

    /**
     * Cancels a pending start, detaches the touch listener, and drops the view and listener so no
     * further callbacks are made.
     */
    public void clean() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mVoiceDownRunnable);
        }
        if (mTouchRecordView != null) {
            mTouchRecordView.setOnTouchListener(null);
            mTouchRecordView = null;
        }
        setRecordOperateListener(null);
    }

    /**
     * Calls arrive as a delayed onPressStart, any number of onMove calls, then onRelease, though
     * onMove and onRelease can also come without a start.
     */
    public interface RecordOperateListener {

        void onPressStart();

        void onMove(float rawX, float rawY);

        void onRelease();

    }
}
