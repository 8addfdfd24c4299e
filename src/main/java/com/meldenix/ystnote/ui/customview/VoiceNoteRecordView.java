/*
 * Shows a vertical list of voice marks while recording. A dot and a line move down at a fixed
 * rate, the last mark's row grows taller over time, and an animated GIF sits after the text of the
 * mark being recognized. initView builds the list, the GIF span and, after the first layout, the
 * dot animator. initData and updateData load marks from a VoiceInfoBean, start and pause drive
 * both animators and the GIF, and the notify methods push text changes into visible rows. The dot
 * moves at PROGRESS_HEIGHT_PER_SECOND dp per second and the last row grows at PX_PER_SECOND px per
 * second, and several methods seek their play times to match measured heights. Much of the work is
 * posted to the RecyclerView because view holders and heights exist only after layout.
 */
package com.meldenix.ystnote.ui.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.voice.mark.VoiceMarkAdapter2;
import com.meldenix.amofficebase.utils.DensityUtils;

import com.meldenix.amofficebase.utils.LocaleUtils;
import com.meldenix.ystnote.R;
import com.meldenix.ystnote.model.bean.VoiceInfoBean;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 进行语音录制时的内容展示View
 */
public class VoiceNoteRecordView extends FrameLayout {
    /**
     * Speed of the recording dot and line in dp per second; the dot animator's duration is its
     * travel distance in dp divided by this, so 300 dp of travel takes 50 s.
     */
    private static final int PROGRESS_HEIGHT_PER_SECOND = 6;
    private static final String TAG = "VoiceNoteRecordView";

    public interface MarkAddingListener {
        void onAddingStarted();

        void onAddingFinished();
    }

    /**
     * The same 6 dp per second in pixels, used to turn a row height into an mMarkAnimator play
     * time (ms = px * 1000 / PX_PER_SECOND); resolved once at class load from the context held by
     * LocaleUtils.
     */
    public static final int PX_PER_SECOND = DensityUtils.dp2px(LocaleUtils.getConfigBean().getContext(), 6); // 语音录制时的播放速率
    /**
     * The dot's travel ends at the list height minus this, and a new last row is held at this
     * height while its animated height is below it.
     */
    public static final int POINT_HEIGHT = (int) LocaleUtils.getConfigBean().getContext().getResources().getDimension(R.dimen.height_voice_recording_point);

    /**
     * Added to the line height so the line reaches 10 dp past the dot's offset.
     */
    private final int PX_VALUE_10_DP = DensityUtils.dp2px(getContext(), 10);

    /**
     * Returned by the layout manager's canScrollVertically; false blocks user scrolling, and
     * refreshMarkAnimator sets it true only for the moment it measures the scroll offset.
     */
    private boolean mIsScrollVerticallyEnabled = false;

    private RecyclerView mRecyclerVoiceMark;
    private VoiceMarkAdapter2 mAdapter = new VoiceMarkAdapter2(getContext());
    /**
     * RecyclerView.computeVerticalScrollOffset returns 0 while canScrollVertically is false, which
     * is why refreshMarkAnimator toggles the flag around that call.
     */
    private LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext()) {
        @Override
        public boolean canScrollVertically() {
            return mIsScrollVerticallyEnabled;
        }
    };

    /**
     * One drawable and one span are shared and moved between rows; both stay null if the GIF
     * resource fails to load.
     */
    private GifDrawable mGifDrawable;
    private GifSpan mGifSpan;

    private View mViewRecordingPoint; // 录制进度的小圆点
    private View mViewVoiceLine;
    /**
     * Moves the dot from 0 to the list height minus POINT_HEIGHT; built after the first layout and
     * set to null when it ends, so every user checks for null.
     */
    private ValueAnimator mPointLineAnimator;

    /**
     * Set by updateData so the next refreshMarkAnimator seeks both animators to the heights
     * already laid out; cleared once that seek is applied.
     */
    private boolean mIsDataUpdating = false;
    private boolean mIsRecording = false;
    /**
     * Whether the GIF should be shown; moveGifToItem sets it back to true whenever it places the
     * GIF.
     */
    private boolean mIsRecognizing = true; // 被识别
    /**
     * Adapter position whose text currently holds the GIF span, or -1 when none is shown.
     */
    private int mCurrentGifPosition = -1;

    /**
     * Grows the last row's height; rebuilt by refreshMarkAnimator for each new last row.
     */
    private ValueAnimator mMarkAnimator;
    private VoiceInfoBean mVoiceInfo;
    private MarkAddingListener mMarkListener;
    /**
     * True while the last row's animated height is below POINT_HEIGHT; each change fires a
     * MarkAddingListener callback.
     */
    private boolean mIsMarkAdding; // 是否正在新建mark，见MarkAddingListener

    public VoiceNoteRecordView(@NonNull Context context) {
        super(context);
        initView();
    }

    public VoiceNoteRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VoiceNoteRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("NewApi")
    public VoiceNoteRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_voice_note_record, this, true);
        mRecyclerVoiceMark = (RecyclerView) findViewById(R.id.recycler_voice_note_mark);
        mViewRecordingPoint = findViewById(R.id.view_voice_recording_point);
        mViewVoiceLine = findViewById(R.id.view_voice_line);

        mRecyclerVoiceMark.getItemAnimator().setChangeDuration(0);
        mRecyclerVoiceMark.setLayoutManager(mLayoutManager);
        mRecyclerVoiceMark.setAdapter(mAdapter);
        // The list height is 0 until layout, so the dot animator is built in a posted Runnable;
        // start() called before it runs finds it null and skips it.
        mRecyclerVoiceMark.post(new Runnable() {
            @Override
            public void run() {
                int maxDistance = mRecyclerVoiceMark.getHeight() - POINT_HEIGHT;
                mPointLineAnimator = ValueAnimator.ofInt(0, maxDistance);
                mPointLineAnimator.setInterpolator(new LinearInterpolator());
                // Duration is travel in dp * 1000 / 6 ms; on a 2x screen, 600 px is 300 dp, giving
                // 50 000 ms.
                mPointLineAnimator.setDuration((long) ((DensityUtils.px2dp(getContext(), maxDistance) * 1000.0F) / PROGRESS_HEIGHT_PER_SECOND));
                mPointLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        mViewRecordingPoint.setTranslationY(value);

                        ViewGroup.LayoutParams params = mViewVoiceLine.getLayoutParams();
                        params.height = value + PX_VALUE_10_DP;
                        mViewVoiceLine.setLayoutParams(params);
                    }
                });
                mPointLineAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Cleared on end so later calls don't resume a finished animator; the dot
                        // then stays at the bottom.
                        mPointLineAnimator = null;
                    }
                });
            }
        });

        // On failure the error is logged and mGifDrawable and mGifSpan stay null.
        try {
            mGifDrawable = new GifDrawable(getResources(), R.drawable.gif_recognizing);
            mGifSpan = new GifSpan(mGifDrawable);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both animators so their update listeners no longer touch the views, and releases
        // the GIF drawable's resources.
        if (mPointLineAnimator != null) {
            mPointLineAnimator.cancel();
        }
        if (mMarkAnimator != null) {
            mMarkAnimator.cancel();
        }
        if (mGifDrawable != null) {
            mGifDrawable.recycle();
        }
    }

    /**
     * Hands the marks to the adapter without starting any animation; the scroll to the last row is
     * posted so it runs after the rows are laid out.
     */
    public void initData(@NonNull VoiceInfoBean bean) {
        mVoiceInfo = bean;
        mAdapter.setMarks(mVoiceInfo.getMarks());
        mRecyclerVoiceMark.post(new Runnable() {
            @Override
            public void run() {
                mLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, 0);
            }
        });
    }

    public void updateData(@NonNull VoiceInfoBean bean) {
        // The flag is also handed to the adapter through setSizeByLength, and refreshMarkAnimator
        // later clears it in both places.
        mIsDataUpdating = true;
        mAdapter.setSizeByLength(mIsDataUpdating);
        mVoiceInfo = bean;
        mAdapter.setMarks(mVoiceInfo.getMarks());
        mRecyclerVoiceMark.post(new Runnable() {
            @Override
            public void run() {
                mLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, 0);

                // Nothing to do if the dot animator isn't built yet, or if it is already running
                // and start() controls it.
                if (mPointLineAnimator == null || mPointLineAnimator.isRunning()) {
                    return;
                }

                // One-shot listener: whichever of start or resume fires, it seeks the dot to
                // getTotalLength() as milliseconds of play time, removes itself and pauses. A
                // total of 10 000 puts the dot 60 dp down without letting it run.
                mPointLineAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mPointLineAnimator.setCurrentPlayTime(mVoiceInfo.getTotalLength());
                        mPointLineAnimator.removeListener(this);
                        mPointLineAnimator.pause();
                    }

                    @Override
                    public void onAnimationResume(Animator animation) {
                        super.onAnimationResume(animation);
                        mPointLineAnimator.setCurrentPlayTime(mVoiceInfo.getTotalLength());
                        mPointLineAnimator.removeListener(this);
                        mPointLineAnimator.pause();
                    }
                });

                // A paused animator still reports isStarted, so resume is used to fire
                // onAnimationResume; otherwise start fires onAnimationStart.
                if (mPointLineAnimator.isStarted()) {
                    mPointLineAnimator.resume();
                } else {
                    mPointLineAnimator.start();
                }
            }
        });

        // While recording, the last row's grow animation is rebuilt now; otherwise it is left for
        // start() or notifyNewMarkInsert.
        if (mIsRecording) {
            refreshMarkAnimator();
        }
    }

    public void start() {
        // Resumes or starts both animators, building the row animator if none exists, then puts
        // the GIF back on its row or on the last row.
        mIsRecording = true;

        if (mPointLineAnimator != null) {
            if (mPointLineAnimator.isStarted()) {
                mPointLineAnimator.resume();
            } else {
                mPointLineAnimator.start();
            }
        }
        if (mMarkAnimator != null) {
            if (mMarkAnimator.isStarted()) {
                mMarkAnimator.resume();
            } else {
                mMarkAnimator.start();
            }
        } else {
            refreshMarkAnimator();
        }
        if (mIsRecognizing) {
            // With no GIF shown, for example after pause() removed it, the GIF goes to the last
            // row.
            moveGifToItem(mCurrentGifPosition != -1 ? mCurrentGifPosition : mAdapter.getItemCount() - 1);
        }
    }

    public void pause() {
        // Pausing keeps both play positions for start(); mIsRecognizing is left as it is so
        // start() can restore the GIF.
        mIsRecording = false;

        if (mPointLineAnimator != null) {
            mPointLineAnimator.pause();
        }
        if (mMarkAnimator != null) {
            mMarkAnimator.pause();
        }
        removeExistedGif();
    }

    public void setIsRecognizing(boolean isRecognizing) {
        mIsRecognizing = isRecognizing;
        // Turning recognition off removes the GIF at once; turning it on shows nothing until
        // something later moves the GIF.
        if (!mIsRecognizing) {
            removeExistedGif();
        }
    }

    public void notifyMarkPartialUpdate(int position) {
        // A partial result rewrites the row text and places the GIF after it.
        notifyMarkContentUpdate(position);
        moveGifToItem(position);
    }

    public void notifyMarkCompleteUpdate(int position) {
        notifyMarkContentUpdate(position);

        // After a final result, the GIF moves to the last row while recording to wait for the next
        // text; when paused it is removed.
        if (mIsRecording) {
            moveGifToItem(mAdapter.getItemCount() - 1);
        } else {
            removeExistedGif();
        }
    }

    private void notifyMarkContentUpdate(int position) {
        // Writes the shrunk text straight into the visible row's TextView; rows not on screen are
        // skipped.
        RecyclerView.ViewHolder vh = mRecyclerVoiceMark.findViewHolderForAdapterPosition(position);
        if (vh != null) {
            final View itemView = vh.itemView;
            final TextView textView = (TextView) itemView.findViewById(R.id.txt_voice_content);
            textView.setText(mAdapter.getMark(position).getShrinkContent(), TextView.BufferType.NORMAL); // 设置文字
            moveGifToItem(position);

            // Layout之前拿不到真实的height值，layout后若正文文字过多，则撑大了itemView高度，需要加长mMarkAnimator动画时间
            textView.post(new Runnable() {
                @Override
                public void run() {
                    // Text height is estimated as line count times line height, which is only
                    // known after layout.
                    int height = textView.getLineCount() * textView.getLineHeight();
                    if (itemView.getHeight() < height) {
                        // 列表中间的条目应适应实际高度来改变
                        if (position == mAdapter.getItemCount() - 1) {
                            // 此处是针对实时性改变动画进度
                            if (mMarkAnimator != null) {
                                // Height converted to row animator play time with integer
                                // arithmetic; at 12 px per second on a 2x screen, 240 px gives 20
                                // 000 ms.
                                long newCurPlayTime = height * 1000 / PX_PER_SECOND;
                                long originCurPlayTime = mMarkAnimator.getCurrentPlayTime();

                                if (newCurPlayTime < mMarkAnimator.getDuration()) {
                                    mMarkAnimator.setCurrentPlayTime(newCurPlayTime);
                                }
                                if (mPointLineAnimator != null) {
                                    if (newCurPlayTime < mPointLineAnimator.getDuration()) {
                                        // The dot moves by the same amount the row animator
                                        // jumped, keeping the gap between them; a row jump from 15
                                        // 000 to 20 000 ms moves the dot from 30 000 to 35 000.
                                        mPointLineAnimator.setCurrentPlayTime(newCurPlayTime + mPointLineAnimator.getCurrentPlayTime() - originCurPlayTime);
                                    }
                                }
                            }
                        } else {
                            // Rows above the last one aren't animated, so they switch to
                            // wrap_content to fit the longer text.
                            ViewGroup.LayoutParams params = itemView.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            itemView.setLayoutParams(params);
                        }
                    }
                }
            });
        }
    }

    // 通知新插入了一个语音Mark
    public void notifyNewMarkInsert() {
        // Treats the new mark as the last adapter item and moves the grow animation onto that row,
        // starting from height 0.
        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
        refreshMarkAnimator();
    }

    public void setOnMarkAddingListener(MarkAddingListener listener) {
        mMarkListener = listener;
    }

    public boolean isMarkAdding() {
        return mIsMarkAdding;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * 重建最后一个Mark的高度动画
     */
    private void refreshMarkAnimator() {
        // The old animator is paused rather than cancelled, so the previous row keeps the height
        // it reached.
        if (mMarkAnimator != null) {
            mMarkAnimator.pause();
            mMarkAnimator = null;
        }

        RecyclerView.ViewHolder vh = mRecyclerVoiceMark.findViewHolderForAdapterPosition(mAdapter.getItemCount() - 1);
        // If the last row isn't laid out yet, the list scrolls to it and the method retries on the
        // next frame, repeating until the holder exists.
        if (vh == null) {
            mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
            mRecyclerVoiceMark.post(new Runnable() {
                @Override
                public void run() {
                    refreshMarkAnimator();
                }
            });
        } else {
            final View itemView = vh.itemView;

            // 初始化gif位置
            if (mIsRecognizing && (mCurrentGifPosition == -1 || TextUtils.isEmpty(mAdapter.getMark(mCurrentGifPosition).getPartialContent()))) {
                moveGifToItem(mAdapter.getItemCount() - 1);
            }

            // 临时允许竖直滚动以计算滚动偏移
            mIsScrollVerticallyEnabled = true;
            // True once the list content is taller than the view; the row height then follows the
            // animation from 0 instead of being held at POINT_HEIGHT.
            final boolean isNeedScrollPlayControl = mRecyclerVoiceMark.computeVerticalScrollOffset() > 0;
            mIsScrollVerticallyEnabled = false;

            // 720 dp over 120 000 ms is 6 dp per second, the same rate as the dot; after 120 s the
            // row stops growing.
            mMarkAnimator = ValueAnimator.ofInt(0, DensityUtils.dp2px(getContext(), 720));
            mMarkAnimator.setDuration(120 * 1000); // 120s
            mMarkAnimator.setInterpolator(new LinearInterpolator());
            mMarkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private int pointHeight = POINT_HEIGHT;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = itemView.getLayoutParams();

                    // Scrolling to the last row with a large negative offset on every frame keeps
                    // the list showing the lower part of the growing row.
                    mLayoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, -1000);
                    // The adding state covers the time the animated height is below POINT_HEIGHT,
                    // the first POINT_HEIGHT / PX_PER_SECOND seconds of a new row, and each edge
                    // fires the listener once.
                    if (!mIsMarkAdding && value < pointHeight) {
                        mIsMarkAdding = true;
                        if (mMarkListener != null) {
                            mMarkListener.onAddingStarted();
                        }
                    }
                    if (mIsMarkAdding && value >= pointHeight) {
                        mIsMarkAdding = false;
                        if (mMarkListener != null) {
                            mMarkListener.onAddingFinished();
                        }
                    }
                    // In a list that isn't scrolled, the row is held at POINT_HEIGHT until its
                    // animated height passes it, and the layout params are set only when the
                    // height changes.
                    if (!isNeedScrollPlayControl && value < pointHeight) {
                        if (params.height != pointHeight) {
                            params.height = pointHeight;
                            itemView.setLayoutParams(params);
                        }
                    } else {
                        params.height = value;
                        itemView.setLayoutParams(params);
                    }
                }
            });

            // After updateData, the row animator seeks to height * 1000 / PX_PER_SECOND and the
            // dot to (row bottom + 10 dp) in dp * 1000 / 6; on a 2x screen a bottom of 580 px
            // becomes 300 dp and 50 000 ms.
            if (mIsDataUpdating) {
                mMarkAnimator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);

                        if (!mIsDataUpdating) {
                            mMarkAnimator.removeListener(this);
                        } else {
                            final RecyclerView.ViewHolder vh = mRecyclerVoiceMark.findViewHolderForAdapterPosition(mAdapter.getItemCount() - 1);
                            if (vh != null) {
                                long scaleCurPlayTime = 1000 * vh.itemView.getHeight() / PX_PER_SECOND;
                                mMarkAnimator.setCurrentPlayTime(scaleCurPlayTime);
                                if (mPointLineAnimator != null) {
                                    long pointLineCurPlayTime = (long) ((DensityUtils.px2dp(getContext(), vh.itemView.getBottom() + PX_VALUE_10_DP) * 1000.0F) / PROGRESS_HEIGHT_PER_SECOND);
                                    mPointLineAnimator.setCurrentPlayTime(pointLineCurPlayTime);
                                }
                            }
                            // The seek is applied once, then the flag and the adapter's sizing
                            // mode are cleared so later refreshes start from 0.
                            mMarkAnimator.removeListener(this);
                            mIsDataUpdating = false;
                            mAdapter.setSizeByLength(mIsDataUpdating);
                        }
                    }
                });
            }
            mMarkAnimator.start();
        }
    }

    // 用于文字部分更新时识别等待的gif小点
    private void moveGifToItem(int newPosition) {
        // Acts only when the target row is visible; otherwise the GIF and mCurrentGifPosition stay
        // as they are.
        RecyclerView.ViewHolder vh = mRecyclerVoiceMark.findViewHolderForAdapterPosition(newPosition);
        if (vh != null) {
            removeExistedGif();
            mCurrentGifPosition = newPosition;

            final TextView textView = (TextView) vh.itemView.findViewById(R.id.txt_voice_content);
            CharSequence value = textView.getText();

            // The tag holds the callback that redraws this TextView on each GIF frame; Drawable
            // keeps its callback only through a WeakReference, so the tag keeps it alive.
            // removeExistedGif clears the tag.
            if (textView.getTag() == null) {
                Drawable.Callback callback = new Drawable.Callback() {
                    @Override
                    public void invalidateDrawable(@NonNull Drawable who) {
                        textView.invalidate();
                    }

                    @Override
                    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
                    }

                    @Override
                    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
                    }
                };
                textView.setTag(callback);
                mGifDrawable.setCallback(callback);
            }
            // A trailing space is appended and the span covers only that character, so the GIF
            // shows after the text; removeExistedGif trims the space away again.
            SpannableString spannableString = new SpannableString(value + " ");
            spannableString.setSpan(mGifSpan, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);

            if (!mIsRecognizing) {
                mIsRecognizing = true;
            }
        }
    }

    // 移除已展示的gif待识别的标志
    private void removeExistedGif() {
        // If the holding row is off screen, nothing changes and mCurrentGifPosition still points
        // at it.
        if (mCurrentGifPosition != -1) {
            RecyclerView.ViewHolder vh = mRecyclerVoiceMark.findViewHolderForAdapterPosition(mCurrentGifPosition);
            if (vh != null) {
                mCurrentGifPosition = -1;
                TextView view = (TextView) vh.itemView.findViewById(R.id.txt_voice_content);
                CharSequence value = view.getText();
                // Text is reset only when it is a SpannableString set by moveGifToItem; trim also
                // removes any other leading or trailing whitespace in the content.
                if (value instanceof SpannableString) {
                    ((SpannableString) value).removeSpan(mGifSpan);
                    view.setText(value.toString().trim(), TextView.BufferType.NORMAL);
                    view.setTag(null);
                }
            }
        }
    }

    /**
     * Image span that scales its drawable to the text height and draws it from the font ascent, so
     * the GIF sits on the text line.
     */
    private static class GifSpan extends ImageSpan {
        private static final char[] ELLIPSIS_CHARS = {'\u2026'};
        private static final char[] TWO_DOT_LEADER_CHARS = {'\u2025'};

        private Paint.FontMetricsInt fontMetrics;
        private boolean boundsSet = false;
        private int textHeight = 0;

        public GifSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fontMetricsInt) {
            if (fontMetricsInt != null) {
                fontMetrics = fontMetricsInt;
                // Text height used for scaling; ascent -30 and descent 8 give 38 px.
                textHeight = fontMetricsInt.descent - fontMetricsInt.ascent; // descent - ascent 即为文本高度
            }
            // The width reported to layout is the right edge of the scaled bounds.
            return prepareDrawable().getBounds().right;
        }

        private Drawable prepareDrawable() {
            Drawable d = getDrawable();
            // Keeps the aspect ratio at the text height: a 100×50 frame at 38 px becomes 76×38.
            // Bounds are set once, and again when a SizedDrawable reports a size change; before a
            // text height is known they are left unchanged.
            if (textHeight != 0) {
                if (d instanceof SizedDrawable) {
                    SizedDrawable sizedDrawable = (SizedDrawable) d;
                    if (sizedDrawable.isSizeChanged() || !boundsSet) {
                        boundsSet = true;
                        d.setBounds(new Rect(0, 0, (int) (1.0f * textHeight * sizedDrawable.getFrameWidth() / sizedDrawable.getFrameHeight()), textHeight));
                    }
                } else if (!boundsSet) {
                    boundsSet = true;
                    d.setBounds(new Rect(0, 0, (int) (1.0f * textHeight * d.getIntrinsicWidth() / d.getIntrinsicHeight()), textHeight));
                }
            }
            return d;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            String str = text.toString().substring(start, end);

            // 省略号字符直接按文本绘制
            if (ELLIPSIS_CHARS[0] == str.charAt(0) || TWO_DOT_LEADER_CHARS[0] == str.charAt(0)) {
                canvas.save();
                canvas.drawText(str, x, y, paint);
                canvas.restore();
            } else {
                Drawable drawable = prepareDrawable();
                canvas.save();

                int transY = 0;
                // Uses the paint's current metrics and puts the image top at baseline plus ascent,
                // the top of the text.
                fontMetrics = paint.getFontMetricsInt();
                transY += fontMetrics.ascent + y;

                canvas.translate(x, transY);
                drawable.draw(canvas);
                canvas.restore();
            }
        }

        /**
         * A drawable can implement this to supply its frame size for scaling and to ask for its
         * bounds to be recomputed.
         */
        public interface SizedDrawable {
            int getFrameWidth();

            int getFrameHeight();

            boolean isSizeChanged();
        }
    }
}
