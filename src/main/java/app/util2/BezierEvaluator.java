/*
 * Animator evaluator that moves a point along a quadratic Bézier curve from the start value to the
 * end value, bent toward one fixed control point.
 */
package app.util2;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {
    private PointF controlPoint;

    public BezierEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        PointF startPoint = (PointF) startValue;
        PointF endPoint = (PointF) endValue;
        return interpolate(t, startPoint, endPoint);
    }

    /**
     * Computes (1−t)²·start + 2t(1−t)·control + t²·end per axis and returns a new PointF. Example:
     * start (0,0), control (50,100), end (100,0) at t 0.5 gives (50,50).
     */
    public PointF interpolate(float t, PointF startPoint, PointF endPoint) {
        PointF interpolatedPoint = new PointF();
        float oneMinusT = 1 - t;
        interpolatedPoint.x = oneMinusT * oneMinusT * startPoint.x + 2 * t * oneMinusT * controlPoint.x + t * t * endPoint.x;
        interpolatedPoint.y = oneMinusT * oneMinusT * startPoint.y + 2 * t * oneMinusT * controlPoint.y + t * t * endPoint.y;
        return interpolatedPoint;
    }
}
