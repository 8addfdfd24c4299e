/*
 * Linearly interpolates x, y, scale and rotate between two IMGHoming values for an Android
 * animator, writing each frame's result into one reused IMGHoming.
 */
package com.meltara.zh.ui.lib.edit.core.homing;

import android.animation.TypeEvaluator;

/**
 * Interpolates position, scale and rotation between two IMGHoming values.
 */
public class IMGHomingEvaluator implements TypeEvaluator<IMGHoming> {
    private IMGHoming homing;

    public IMGHomingEvaluator() {
    }

    public IMGHomingEvaluator(IMGHoming homing) {
        this.homing = homing;
    }

    @Override
    public IMGHoming evaluate(float factor, IMGHoming startValue, IMGHoming endValue) {
        // Each field is start plus the gap times factor; for example x from 0 to 100 at factor 0.5
        // gives 50.
        float x = startValue.x + (endValue.x - startValue.x) * factor;
        float y = startValue.y + (endValue.y - startValue.y) * factor;
        float scale = startValue.scale + (endValue.scale - startValue.scale) * factor;
        float rotate = startValue.rotate + (endValue.rotate - startValue.rotate) * factor;

        // Later calls overwrite the same object, so a caller keeping a returned value sees it
        // change on the next frame.
        if (homing == null) {
            homing = new IMGHoming(x, y, scale, rotate);
        } else {
            homing.set(x, y, scale, rotate);
        }
        return homing;
    }
}
