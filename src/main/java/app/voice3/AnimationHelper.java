/*
 * Runs the animations of a voice panel: random bar heights, icon fade swaps, a 45-degree button
 * rotation, staggered slide-up and slide-down of four layouts, panel fade-in and fade-out, an
 * image collapse into the parent's left edge and its expansion back, a countdown progress and a
 * text cross-fade. Most methods build a fresh animator per call and report completion through
 * AnimationFinishListener or ProgressAnimationListener. Some calls come in pairs and share state:
 * slideLayoutsUp stores the gap that slideLayoutsDown starts from, collapseToBottom stores the
 * offset and width that expandFromBottom reverses, and each panel animator is kept so the matching
 * cancel method can stop it.
 */
package app.voice3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldenix.amoffice.ui.customview.bdvoice.BDVoiceRelativeLayout;
import com.meldenix.amofficebase.utils.AppUtils;
import com.meldenix.amofficebase.utils.DensityUtils;

import java.util.Random;

public class AnimationHelper {

    /**
     * Used on every slide frame for the tablet check, the orientation check and dp-to-pixel
     * conversion.
     */
    private final Context context;
    /**
     * Bottom margin in pixels last passed to slideLayoutsUp. createSlideDownAnimator starts from
     * it, so sliding down before any slide-up starts from 0.
     */
    private int bottomGap = 0;
    private int originLeft = 0;
    /**
     * originWidth and leftOffset are set by collapseToBottom from the image's width and left and
     * read by expandFromBottom. An expand before any collapse therefore uses 0 for both and
     * applies no translation.
     */
    private int originWidth = 0;
    private int leftOffset = 0;

    /**
     * Holds the animator started by showPanel; cancelHide stops it.
     */
    private ValueAnimator hideAnimator;
    /**
     * Holds the animator started by hidePanel; cancelShow stops it.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator heightAnimator;

    public AnimationHelper(Context context) {
        this.context = context;
    }

    // 图标变高
    public void animateHeights(final View[] views, final int[] heights, final int count, final AnimationFinishListener animationFinishListener) {
        // Overwrites the caller's heights array with random targets from 20 to 59 pixels:
        // nextFloat stays below 1, so 20 + f * 40 stays under 60, and the cast truncates. views
        // and heights need at least count entries, and each view needs LinearLayout layout params
        // or the cast throws.
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            heights[i] = (int) (20 + random.nextFloat() * 40);
        }
        // Start heights and distances are captured once, so every frame interpolates from the same
        // origin rather than from the previous frame.
        final int[] deltaHeights = new int[count];
        final int[] currentHeights = new int[count];
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) views[i].getLayoutParams();
            deltaHeights[i] = heights[i] - layoutParams.height;
            currentHeights[i] = layoutParams.height;
        }
        heightAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        heightAnimator.removeAllUpdateListeners();
        heightAnimator.removeAllListeners();
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                for (int i = 0; i < count; i++) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) views[i].getLayoutParams();
                    // Example: start 30, target 50 and value 0.5 give 30 + (int) 10 = 40. The cast
                    // truncates, so a frame can fall a pixel short of the exact value.
                    layoutParams.height = currentHeights[i] + (int) (deltaHeights[i] * value);
                    views[i].setLayoutParams(layoutParams);
                }
            }
        });
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets each exact target before notifying the listener, since the last truncated
                // frame may not reach it.
                for (int i = 0; i < deltaHeights.length; i++) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) views[i].getLayoutParams();
                    layoutParams.height = heights[i];
                    views[i].setLayoutParams(layoutParams);
                }
                animationFinishListener.onFinish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        heightAnimator.setDuration(250);
        heightAnimator.start();
    }

    // 切换图标
    public void fadeSwap(final View view, final AnimationFinishListener animationFinishListener) {
        // Fresh animations are built per call so the listeners set below belong only to this swap.
        // The fade-out and fade-in run back to back at 500 ms each, and the listener fires only
        // after the fade-in ends, about a second after the call.
        final Animation fadeOutAnimation = createFadeOut();
        final Animation fadeInAnimation = createFadeIn();
        view.startAnimation(fadeOutAnimation);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationFinishListener.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the fade-in onto the same view once the fade-out is done.
                view.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Returns a new 500 ms alpha animation from opaque to transparent that slows toward its end.
     */
    public Animation createFadeOut() {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(500);
        return animation;
    }

    /**
     * Mirror of createFadeOut, from transparent to opaque.
     */
    public Animation createFadeIn() {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(500);
        return animation;
    }

    /**
     * Rotates the button between 45 and 0 degrees. When toBottomEnd is true, the value runs 0 to
     * -45, so 45 + v goes from 45 down to 0; otherwise -45 to 0 gives 0 up to 45. No duration is
     * set, so the ValueAnimator default of 300 ms applies. Every layout is disabled while it runs
     * and re-enabled, together with the button, when it ends.
     */
    public void rotateButton(final View viewButton, final RelativeLayout[] layouts, final boolean toBottomEnd) {
        ValueAnimator va;
        if (toBottomEnd) {
            va = ValueAnimator.ofInt(0, -45);
        } else {
            va = ValueAnimator.ofInt(-45, 0);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currValue = (Integer) animation.getAnimatedValue();
                // The pivot is reset on each frame from the current size, halved with integer
                // division, so the rotation stays about the centre even if the view is resized.
                viewButton.setPivotX(viewButton.getWidth() / 2);
                viewButton.setPivotY(viewButton.getHeight() / 2);
                viewButton.setRotation(45 + currValue);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (int i = 0; i < layouts.length; i++) {
                    layouts[i].setEnabled(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps to the exact end angle, 0 or 45, after the last frame.
                if (toBottomEnd) {
                    viewButton.setRotation(0);
                } else {
                    viewButton.setRotation(45);
                }
                viewButton.setEnabled(true);
                for (int i = 0; i < layouts.length; i++) {
                    layouts[i].setEnabled(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    }

    /**
     * Needs at least four layouts with LinearLayout layout params, and only the first four are
     * moved. All four start together with durations from 600 to 750 ms in 50 ms steps, so the
     * layouts settle one after another.
     */
    public void slideLayoutsUp(RelativeLayout[] layouts, int bottomGap) {
        // Stored for slideLayoutsDown, which reads this field rather than taking a gap argument.
        this.bottomGap = bottomGap;
        ValueAnimator valueAnimator1 = createSlideUpAnimator(layouts[0], layouts, bottomGap);
        ValueAnimator valueAnimator2 = createSlideUpAnimator(layouts[1], layouts, bottomGap);
        ValueAnimator valueAnimator3 = createSlideUpAnimator(layouts[2], layouts, bottomGap);
        ValueAnimator valueAnimator4 = createSlideUpAnimator(layouts[3], layouts, bottomGap);
        valueAnimator1.setDuration(600);
        valueAnimator2.setDuration(650);
        valueAnimator3.setDuration(700);
        valueAnimator4.setDuration(750);
        valueAnimator1.start();
        valueAnimator2.start();
        valueAnimator3.start();
        valueAnimator4.start();
    }

    private ValueAnimator createSlideUpAnimator(final RelativeLayout layout, final RelativeLayout[] layouts, final int bottomGap) {
        // The value 0 to 90 becomes the bottom margin in dp times a factor: 1.5 on phones, 2.8 on
        // tablets in portrait and 2 on tablets in landscape. The last frame therefore asks for
        // 135, 252 or 180 dp.
        ValueAnimator animator = ValueAnimator.ofInt(0, 90);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currValue = (Integer) animation.getAnimatedValue();
                // Device type and orientation are read on every frame, so a rotation mid-animation
                // switches the factor.
                if (!AppUtils.isTablet(context)) {
                    // setMargins also forces the left, top and right margins to 0.
                    params.setMargins(0, 0, 0, DensityUtils.dip2px(context, (float) (currValue * 1.5)));
                } else {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        params.setMargins(0, 0, 0, DensityUtils.dip2px(context, (float) (currValue * 2.8)));
                    } else {
                        params.setMargins(0, 0, 0, DensityUtils.dip2px(context, currValue * 2));
                    }
                }
                layout.setLayoutParams(params);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each of the four animators disables every layout when it starts and enables them
                // all when it ends.
                for (int i = 0; i < layouts.length; i++) {
                    layouts[i].setEnabled(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Replaces the last frame's margin with bottomGap, used as pixels without
                // conversion.
                params.setMargins(0, 0, 0, bottomGap);
                layout.setLayoutParams(params);
                for (int i = 0; i < layouts.length; i++) {
                    layouts[i].setEnabled(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }

    /**
     * Disables every position view, and they stay disabled until something else, such as
     * expandFromBottom, enables them. The four layouts start together with durations from 200 to
     * 350 ms. Only the fourth, which is the longest, gets the finish listener, so onFinish runs
     * once, after all four have ended.
     */
    public void slideLayoutsDown(RelativeLayout[] layouts, LinearLayout[] positions, AnimationFinishListener animationFinishListener) {
        for (int i = 0; i < positions.length; i++) {
            positions[i].setEnabled(false);
        }
        ValueAnimator valueAnimator1 = createSlideDownAnimator(layouts[0], layouts, false, null);
        ValueAnimator valueAnimator2 = createSlideDownAnimator(layouts[1], layouts, false, null);
        ValueAnimator valueAnimator3 = createSlideDownAnimator(layouts[2], layouts, false, null);
        ValueAnimator valueAnimator4 = createSlideDownAnimator(layouts[3], layouts, true, animationFinishListener);

        valueAnimator1.setDuration(200);
        valueAnimator2.setDuration(250);
        valueAnimator3.setDuration(300);
        valueAnimator4.setDuration(350);

        valueAnimator1.start();
        valueAnimator2.start();
        valueAnimator3.start();
        valueAnimator4.start();
    }

    /**
     * The listener is called only when toBottomEnd is true and the listener is not null. The start
     * margin comes from the bottomGap field, which is set by the latest slideLayoutsUp.
     */
    public ValueAnimator createSlideDownAnimator(final RelativeLayout layout, final RelativeLayout[] layouts, final boolean toBottomEnd, final AnimationFinishListener animationFinishListener) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 90);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The margin runs from bottomGap down to bottomGap minus the pixel size of 135,
                // 252 or 180 dp, depending on device and orientation, and goes negative when
                // bottomGap is smaller.
                int currValue = (Integer) animation.getAnimatedValue();
                if (!AppUtils.isTablet(context)) {
                    // Subtracts the offset, converted from dp to pixels, from bottomGap before the
                    // end handler sets 0.
                    params.setMargins(0, 0, 0, bottomGap - DensityUtils.dip2px(context, (float) (currValue * 1.5)));
                } else {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        params.setMargins(0, 0, 0, bottomGap - DensityUtils.dip2px(context, (float) (currValue * 2.8)));
                    } else {
                        params.setMargins(0, 0, 0, bottomGap - DensityUtils.dip2px(context, currValue * 2));
                    }
                }
                layout.setLayoutParams(params);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Always ends at a zero bottom margin, whatever bottomGap was.
                params.setMargins(0, 0, 0, 0);
                layout.setLayoutParams(params);
                if (toBottomEnd && animationFinishListener != null) {
                    animationFinishListener.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }

    // 淡入并上移
    public void showPanel(final View btnOperate, final View[] positions, final LinearLayout llLayer, final AnimationFinishListener animationFinishListener) {
        // Stored in hideAnimator, which cancelHide cancels. Over 1000 ms the button and the
        // positions fade from alpha 0 to 1, and llLayer rises from 200 pixels below its place to
        // it. At value 0.25, alpha is 0.25 and translationY is 150.
        hideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        hideAnimator.removeAllUpdateListeners();
        hideAnimator.removeAllListeners();
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                btnOperate.setAlpha(value);
                for (int i = 0; i < positions.length; i++) {
                    positions[i].setAlpha(value);
                }
                llLayer.setTranslationY(200 - value * 200);
            }
        });
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling a running ValueAnimator also delivers onAnimationEnd, so this
                // listener fires after cancelHide too.
                animationFinishListener.onFinish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.setDuration(1000);
        hideAnimator.start();
    }

    /**
     * Stops the hidePanel animation held in showAnimator, if one has been started.
     */
    public void cancelShow() {
        if (showAnimator != null) {
            showAnimator.cancel();
        }
    }

    public void hidePanel(final View btnOperate, final View[] positions, final LinearLayout llLayer, final AnimationFinishListener animationFinishListener) {
        // Over 1000 ms the button and the positions fade from alpha 1 to 0, and llLayer moves from
        // its place to 200 pixels above it. At value 0.5, alpha is 0.5 and translationY is -100.
        showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        showAnimator.removeAllUpdateListeners();
        showAnimator.removeAllListeners();
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                btnOperate.setAlpha(1.0f - value);
                for (int i = 0; i < positions.length; i++) {
                    positions[i].setAlpha(1.0f - value);
                }
                llLayer.setTranslationY(value * (-200));
            }
        });
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationFinishListener.onFinish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showAnimator.setDuration(1000);
        showAnimator.start();
    }

    /**
     * Stops the showPanel animation held in hideAnimator, if one has been started.
     */
    public void cancelHide() {
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
    }

    // 复杂动画
    public void collapseToBottom(final LinearLayout imageView, final View btnOperate, final View llLayerUp, final BDVoiceRelativeLayout layer, final int layerStartMargin, final int layerEndMargin, final LinearLayout[] positions, final boolean tobeEnd) {
        // Stores the image's laid-out left and width, which expandFromBottom later uses to undo
        // the translation. getLeft and getWidth are layout values and are not changed by the scale
        // and translation set here.
        this.leftOffset = imageView.getLeft();
        this.originLeft = imageView.getLeft();
        this.originWidth = imageView.getWidth();
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The button is disabled on each frame. With tobeEnd it is re-enabled and faded in
                // on the same frame; otherwise it stays disabled and keeps its alpha until the end
                // handler enables it.
                btnOperate.setEnabled(false);
                // The image shrinks to nothing about its centre while moving left by leftOffset
                // plus half its width, so its centre ends at the parent's left edge. With left 100
                // and width 80, value 0.5 gives translationX -50 - 20 = -70, and value 1 gives
                // -140.
                imageView.setScaleX(1.0f - value);
                imageView.setScaleY(1.0f - value);
                imageView.setTranslationX(-leftOffset * value - imageView.getWidth() * value / 2);
                llLayerUp.setAlpha(1.0f - value);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layer.getLayoutParams();
                // Moves the layer's bottom margin from start to end: start 300, end 100 and value
                // 0.5 give 300 - 200 * 0.5 = 200.
                params.bottomMargin = (int) (layerStartMargin - (layerStartMargin - layerEndMargin) * value);
                layer.setLayoutParams(params);
                if (tobeEnd) {
                    btnOperate.setAlpha(value);
                    btnOperate.setEnabled(true);
                }
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                btnOperate.setEnabled(true);
                // Matches the value-1 frame, except that originWidth / 2 is integer division, so
                // an odd width lands half a pixel further right.
                imageView.setTranslationX(-leftOffset - originWidth / 2);
                imageView.setScaleX(0.0f);
                imageView.setScaleY(0.0f);
                llLayerUp.setAlpha(0.0f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layer.getLayoutParams();
                params.bottomMargin = layerEndMargin;
                layer.setLayoutParams(params);

                // Assumes at least four position views and disables the first four, leaving them
                // off until expandFromBottom turns them back on.
                for (int i = 0; i < 4; i++) {
                    positions[i].setEnabled(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.setDuration(500);
        va.start();
    }

    /**
     * Reverses collapseToBottom over 500 ms using the leftOffset and originWidth it stored, so it
     * relies on a prior collapse of the same image. Scale and llLayerUp alpha go from 0 to 1, and
     * the layer margin returns from end to start: end 100, start 300 and value 0.5 give 200.
     */
    public void expandFromBottom(final LinearLayout imageView, final View btnOperate, final View llLayerUp, final BDVoiceRelativeLayout layer, final int layerStartMargin, final int layerEndMargin, final LinearLayout[] positions) {
        btnOperate.setEnabled(false);
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                imageView.setScaleX(value);
                imageView.setScaleY(value);
                // At value 0 this matches the final offset of the collapse, and at value 1 it
                // reaches 0; originWidth / 2 is integer division.
                imageView.setTranslationX((-leftOffset - originWidth / 2) * (1.0f - value));
                llLayerUp.setAlpha(value);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layer.getLayoutParams();
                params.bottomMargin = (int) (layerEndMargin + value * (layerStartMargin - layerEndMargin));
                layer.setLayoutParams(params);
                // Kept disabled on every frame, and in this animation only the end handler enables
                // it.
                btnOperate.setEnabled(false);
            }
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                btnOperate.setEnabled(true);
                imageView.setTranslationX(0);
                imageView.setScaleX(1.0f);
                imageView.setScaleY(1.0f);
                llLayerUp.setAlpha(1.0f);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layer.getLayoutParams();
                params.bottomMargin = layerStartMargin;
                layer.setLayoutParams(params);
                // Enables the first four position views, so positions needs at least four entries.
                for (int i = 0; i < 4; i++) {
                    positions[i].setEnabled(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.setDuration(500);
        va.start();
    }

    /**
     * Reports a value falling from 1 to 0 on every frame over 350 ms, then calls
     * onAnimationFinish. No reference to the animator is kept, so this class cannot cancel it.
     */
    public void animateProgress(final ProgressAnimationListener listener) {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                listener.onAnimationProgress(progress);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationFinish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(350);
        animator.start();
    }

    /**
     * Fades the text view out over 100 ms, sets str, then fades it back in over 100 ms with the
     * caller's adapter as listener. The caller therefore hears only the end of the fade-in.
     */
    public void animateTextChange(final TextView current, final String str, final AnimatorListenerAdapter animatorListenerAdapter) {
        current.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                current.setText(str);
                // setListener replaces the anonymous listener. Without that, its onAnimationEnd
                // would run again after the fade-in and start another one. A ViewPropertyAnimator
                // keeps its listener for later animate() calls on the same view.
                current.animate().alpha(1f).setDuration(100).setListener(animatorListenerAdapter);
            }
        });
    }

    /**
     * Receives the falling progress value from animateProgress on every frame and one final call
     * when it ends.
     */
    public interface ProgressAnimationListener {
        public void onAnimationProgress(float progress);

        public void onAnimationFinish();
    }

    /**
     * Completion callback used by the height, fade-swap, slide-down and panel animations.
     */
    public interface AnimationFinishListener {
        public void onFinish();
    }
}
