/*
 * Plays a shared-view transition between two activities. Each view in the opening activity starts
 * at the screen position and size that the previous activity stored in the intent, then animates
 * to its own layout. On exit the views animate back to those rects before the activity finishes.
 * Both directions read one list of ViewAttrs from the intent extra "easy_transition_options" and
 * match entries to views by id. A top-left pivot makes scale and translation refer to the same
 * corner.
 */
package com.meldenix.amofficebase.utils;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * 根据上一个页面传入的视图位置和尺寸，做缩放平移的进入/退出动画
 */

@SuppressLint("NewApi")
public class ActivityTransitionHelper {

    /**
     * Entry point for the incoming side. The listener is attached to the animator of every matched
     * view, so it fires once per view, not once overall.
     */
    public static void enterWithAnimation(final Activity activity, final long duration,
                                          final TimeInterpolator timeInterpolator, final Animator.AnimatorListener listener) {
        animateViewsIn(activity,
                activity.getIntent().getParcelableArrayListExtra("easy_transition_options"),
                duration, timeInterpolator, listener);
    }

    private static void animateViewsIn(final Activity activity, ArrayList<EasyTransitionOptions.ViewAttrs> viewsSet,
                                       final long duration, final TimeInterpolator timeInterpolator,
                                       final Animator.AnimatorListener listener) {
        // With no extra or an empty list nothing is animated, and the activity appears without
        // this effect.
        if (viewsSet == null || viewsSet.size() == 0)
            return;

        for (final EasyTransitionOptions.ViewAttrs attrsFrom : viewsSet) {
            final View view = activity.findViewById(attrsFrom.id);

            // Ids with no view in this layout are skipped, so the list may hold more entries than
            // the screen has views.
            if (view == null)
                continue;

            // Measuring waits for a pre-draw callback because width, height and screen location
            // are only final after layout.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so the setup runs for one frame only; left
                    // in place, it would reset the view to the start rect on every draw.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    view.setPivotX(0.0f);
                    view.setPivotY(0.0f);
                    view.setScaleX(attrsFrom.width / view.getWidth());
                    view.setScaleY(attrsFrom.height / view.getHeight());
                    // Offset from the laid-out position to the stored start point. For example,
                    // startX 40 with the view at x 100 gives -60, so the view draws at 40 and
                    // animates to 0.
                    view.setTranslationX(attrsFrom.startX - location[0]);
                    view.setTranslationY(attrsFrom.startY - location[1]);
                    view.animate()
                            .scaleX(1).scaleY(1)
                            .translationX(0).translationY(0)
                            .setDuration(duration)
                            .setInterpolator(timeInterpolator)
                            .setListener(listener);
                    // Returning true lets this frame draw, with the start transform already
                    // applied.
                    return true;
                }
            });
        }
    }

    public static void exitWithAnimation(final Activity activity, final long duration,
                                         final TimeInterpolator timeInterpolator) {
        animateViewsOut(activity,
                activity.getIntent().getParcelableArrayListExtra("easy_transition_options"),
                duration, timeInterpolator);
    }

    /**
     * Reverse of animateViewsIn: each view animates from its current layout to the stored rect,
     * measured right away rather than on pre-draw.
     */
    private static void animateViewsOut(final Activity activity, ArrayList<EasyTransitionOptions.ViewAttrs> map,
                                        final long duration, final TimeInterpolator timeInterpolator) {
        if (map == null || map.size() == 0)
            return;

        for (final EasyTransitionOptions.ViewAttrs attrsTo : map) {
            final View view = activity.findViewById(attrsTo.id);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            view.setPivotX(0.0f);
            view.setPivotY(0.0f);
            view.animate()
                    .scaleX(attrsTo.width / view.getWidth())
                    .scaleY(attrsTo.height / view.getHeight())
                    .translationX(attrsTo.startX - location[0])
                    .translationY(attrsTo.startY - location[1])
                    .setInterpolator(timeInterpolator)
                    .setDuration(duration);
        }

        // The finish is posted on the first listed view after the same duration, so it runs
        // roughly when the animations end. overridePendingTransition(0, 0) stops a window
        // animation from playing on top of them.
        activity
                .findViewById(map.get(0).id)
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }, duration);
    }
}
