/*
 * Moves a view to each PointF that an animator produces, such as BezierEvaluator's values, by
 * setting its X and Y.
 */
package app.util2;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

public class ViewPositionUpdater implements ValueAnimator.AnimatorUpdateListener {
    private View view;

    public ViewPositionUpdater(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator's values must be PointF, or this cast throws.
        PointF animatedValue = (PointF) animation.getAnimatedValue();
        view.setX(animatedValue.x);
        view.setY(animatedValue.y);
    }
}
