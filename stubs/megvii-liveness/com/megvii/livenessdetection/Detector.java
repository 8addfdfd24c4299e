// Stand-in for com.megvii.livenessdetection.Detector (Megvii liveness detection SDK): the liveness
// engine, whose native library is not here. init reports failure (as the SDK does when its library or
// model cannot be loaded); the detection type is kept.
package com.megvii.livenessdetection;

import android.content.Context;

public class Detector {
    public enum DetectionType { NONE, DONE, AIMLESS, BLINK, MOUTH, POS_PITCH, POS_YAW, POS_YAW_LEFT, POS_YAW_RIGHT, POS_PITCH_UP, POS_PITCH_DOWN }

    private final DetectionConfig config;
    private DetectionType current = DetectionType.NONE;
    private boolean initialized;

    public Detector(Context context, DetectionConfig config) {
        this.config = config;
    }

    public boolean init(Context context, byte[] model, String license) {
        initialized = false;
        return false;
    }

    public void reset() {
        current = DetectionType.NONE;
    }

    public void changeDetectionType(DetectionType type) {
        current = type;
    }

    public DetectionType getCurDetectType() {
        return current;
    }

    public void release() {
        initialized = false;
    }
}
