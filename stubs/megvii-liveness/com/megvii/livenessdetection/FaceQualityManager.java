// Stand-in for com.megvii.livenessdetection.FaceQualityManager (Megvii liveness detection SDK): judges
// whether a frame's face is good enough.
package com.megvii.livenessdetection;

import java.util.ArrayList;
import java.util.List;

public class FaceQualityManager {
    public enum FaceQualityErrorType { FACE_NOT_FOUND, FACE_TOO_SMALL, FACE_TOO_LARGE, FACE_TOO_DARK, FACE_TOO_BRIGHT, FACE_TOO_BLURRY }

    private final float minQuality;

    public FaceQualityManager(float minQuality, float maxQuality) {
        this.minQuality = minQuality;
    }

    public List<FaceQualityErrorType> feedFrame(DetectionFrame frame) {
        List<FaceQualityErrorType> errors = new ArrayList<>();
        // Only two errors arise here; the SDK reports the other types too.
        if (frame == null || frame.getFaceInfo() == null) errors.add(FaceQualityErrorType.FACE_NOT_FOUND);
        else if (frame.getFaceInfo().faceQuality < minQuality) errors.add(FaceQualityErrorType.FACE_TOO_BLURRY);
        return errors;
    }
}
