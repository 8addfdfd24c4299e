/*
 * Builds its three children in code: a centred 48 dp high row of seven bars, a 120 dp line and a
 * retry text below the line. doVoicing and finshVoicing switch which of them is visible. The bar
 * row and the retry text start hidden, so only the line shows at first. The view never changes bar
 * heights itself; callers take the bar views and the volumes array, which are the arrays the view
 * holds, and resize the bars from them. A tap on the retry text goes to the listener, if one is
 * set.
 */
package com.meldenix.amoffice.ui.customview.bdvoice;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.R;

/**
 * The recording block of the voice shortcut screen: a row of bars that the screen animates while
 * it listens ({@link #getVoiceViews()} with their target heights in {@link #getVolumes()}), a flat
 * line shown when it does not listen, and a "say it again" button that calls
 * {@link OnVoicingRetryListener#onVoicingRetry()}.
 */
public class VoicingRelativeLayout extends RelativeLayout {

    /** Called when the user taps "say it again". */
    public interface OnVoicingRetryListener {
        void onVoicingRetry();
    }

    /**
     * The length of both voiceViews and volumes, one entry per bar.
     */
    private static final int BAR_COUNT = 7;

    private final LinearLayout voiceViewArea;
    private final View[] voiceViews = new View[BAR_COUNT];
    private final int[] volumes = new int[BAR_COUNT];
    private final View voiceLine;
    private final TextView voiceRetry;
    private OnVoicingRetryListener onVoicingRetryListener;

    public VoicingRelativeLayout(Context context) {
        this(context, null);
    }

    public VoicingRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each bar is 4 dp wide with a 4 dp gap, and every bar starts 4 dp tall.
        int barWidth = dp(4);
        int barGap = dp(4);
        int minHeight = dp(4);

        voiceViewArea = new LinearLayout(context);
        voiceViewArea.setOrientation(LinearLayout.HORIZONTAL);
        voiceViewArea.setGravity(Gravity.CENTER);
        // The fixed 48 dp height bounds how tall a bar can show; the wrapped width is 7 × (4 + 4)
        // dp = 56 dp.
        RelativeLayout.LayoutParams areaParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, dp(48));
        areaParams.addRule(CENTER_IN_PARENT);
        for (int i = 0; i < BAR_COUNT; i++) {
            View bar = new View(context);
            bar.setBackgroundColor(Color.parseColor("#3F7EF7"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(barWidth, minHeight);
            // Half the gap on each side gives a full gap between neighbours and half a gap at each
            // end.
            lp.leftMargin = barGap / 2;
            lp.rightMargin = barGap / 2;
            voiceViewArea.addView(bar, lp);
            voiceViews[i] = bar;
            // Volumes start at the bars' resting height, in pixels.
            volumes[i] = minHeight;
        }
        addView(voiceViewArea, areaParams);

        voiceLine = new View(context);
        // The line needs an id so the retry text can be placed BELOW it.
        voiceLine.setId(generateViewId());
        voiceLine.setBackgroundColor(Color.parseColor("#3F7EF7"));
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(dp(120), dp(1));
        // Only a horizontal rule is set, so the line sits at the top of the layout.
        lineParams.addRule(CENTER_HORIZONTAL);
        addView(voiceLine, lineParams);

        voiceRetry = new TextView(context);
        voiceRetry.setText(R.string.bdvoice_retry_again);
        voiceRetry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        voiceRetry.setTextColor(Color.parseColor("#3F7EF7"));
        voiceRetry.setPadding(dp(12), dp(6), dp(12), dp(6));
        RelativeLayout.LayoutParams retryParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        retryParams.addRule(CENTER_HORIZONTAL);
        retryParams.addRule(BELOW, voiceLine.getId());
        voiceRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (onVoicingRetryListener != null) {
                    onVoicingRetryListener.onVoicingRetry();
                }
            }
        });
        addView(voiceRetry, retryParams);

        // Starting state: only the line shows until doVoicing is called.
        voiceViewArea.setVisibility(GONE);
        voiceRetry.setVisibility(GONE);
    }

    private int dp(float value) {
        // The result is truncated: at density 2.625, dp(4) is 10.5 and gives 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnVoicingRetryListener(OnVoicingRetryListener listener) {
        this.onVoicingRetryListener = listener;
    }

    /** Listening: the bars show, the line and the retry button hide. */
    public void doVoicing() {
        voiceViewArea.setVisibility(VISIBLE);
        // The bars replace the line while listening.
        voiceLine.setVisibility(GONE);
        voiceRetry.setVisibility(GONE);
    }

    /** Listening ended: the bars hide and the user may try again. */
    public void finshVoicing() {
        voiceViewArea.setVisibility(GONE);
        // Shows the line and the retry text again; the bars' current heights are left as they are.
        voiceLine.setVisibility(VISIBLE);
        voiceRetry.setVisibility(VISIBLE);
    }

    public View[] getVoiceViews() {
        // Returns the array the view holds, so changes made by one caller are seen by the view and
        // by every other caller.
        return voiceViews;
    }

    /** Target heights in pixels of the bars, one per view of {@link #getVoiceViews()}. */
    public int[] getVolumes() {
        // The same array is returned on every call, so callers can write new heights into it and
        // read them back later.
        return volumes;
    }

    public LinearLayout getVoiceViewArea() {
        return voiceViewArea;
    }

    public View getVoiceLine() {
        return voiceLine;
    }

    public TextView getVoiceRetry() {
        return voiceRetry;
    }
}
