/*
 * Runs a linear float animation between two values over a set duration, reporting each frame's
 * value to a progress listener and the end to an end listener. configure and the add methods only
 * store settings; start reads them, so changes take effect at the next start. Only one listener of
 * each kind is kept, and adding one replaces the earlier one.
 */
package datetime;

import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 动画工具: 在 from 与 to 之间按时长跑一个浮点值动画, 逐帧回调进度, 结束时回调一次。
 * 每个监听只保留一个, 再次添加时替换上一个, 便于同一实例反复使用。
 */
public class AttachmentObserverHost {

    private ValueAnimator valueAnimator;
    private QrCodeSharePresenter progressListener;
    private AttachmentListener endListener;
    private float from;
    private float to;
    private long durationMs;

    public void configure(float from, float to, long durationMs) {
        this.from = from;
        this.to = to;
        this.durationMs = durationMs;
    }

    public void addProgressListener(QrCodeSharePresenter listener) {
        this.progressListener = listener;
    }

    public void addEndListener(AttachmentListener listener) {
        this.endListener = listener;
    }

    public void start() {
        if (valueAnimator != null) {
            // Cancelling a running animator also delivers its end callback, so the previous end
            // listener can fire before the new animation begins.
            valueAnimator.cancel();
        }
        // The listeners are captured here, so replacing them later does not affect the animation
        // already running.
        final QrCodeSharePresenter progress = progressListener;
        final AttachmentListener end = endListener;
        valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(durationMs);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (progress != null) {
                    // Values move linearly; for example, 0 to 100 over 1000 ms gives about 50 at
                    // 500 ms.
                    progress.progress((Float) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) {
                    end.endUpdate(animation);
                }
            }
        });
        valueAnimator.start();
    }

    public interface QrCodeSharePresenter {
        void progress(float progress);
    }

    public interface AttachmentListener {
        void endUpdate(Animator animator);
    }
}
