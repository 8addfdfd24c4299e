/*
 * A Button that, on each touch-down, records the event's down time and tells its
 * VoicePressListener it was pressed, then lets Button's own handling run for every touch event.
 */
package com.meltara.zh.yst.view.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class VoiceButton extends Button {

    private long                pressTime = 0;
    private VoicePressListener  mListener;

    public VoiceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceButton(Context context) {
        super(context);
    }

    public void setVoiceRecordListener(VoicePressListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressTime = event.getDownTime();
                // The listener is called without a null check, so setVoiceRecordListener must run
                // before the first touch or a press throws NullPointerException.
                mListener.onVoicePressed(this);
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface VoicePressListener {

        void onVoicePressed(View view);
    }
}
