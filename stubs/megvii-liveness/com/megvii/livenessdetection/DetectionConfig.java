// Stand-in for com.megvii.livenessdetection.DetectionConfig (Megvii liveness detection SDK): detector
// settings, made by its Builder.
package com.megvii.livenessdetection;

public class DetectionConfig {
    public final int timeout;

    private DetectionConfig(Builder b) {
        this.timeout = b.timeout;
    }

    public static class Builder {
        private int timeout = 10000;

        public Builder setDetectionTimeout(int timeoutMs) {
            this.timeout = timeoutMs;
            return this;
        }

        public DetectionConfig build() {
            return new DetectionConfig(this);
        }
    }
}
