// Stand-in for com.megvii.livenessdetection.DetectionFrame (Megvii liveness detection SDK): one camera
// frame as the detector saw it. Without the detection engine no frame is ever produced; the image
// accessors give what the frame holds.
package com.megvii.livenessdetection;

import android.graphics.Rect;

import com.megvii.livenessdetection.bean.FaceInfo;

public class DetectionFrame {
    private final byte[] imageData;
    private final FaceInfo faceInfo;

    DetectionFrame(byte[] imageData, FaceInfo faceInfo) {
        this.imageData = imageData;
        this.faceInfo = faceInfo;
    }

    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    /** The frame as a JPEG (the face's rectangle is written into faceRect). */
    public byte[] getImageData(Rect faceRect, boolean isFlip, int quality, int height, boolean isGray,
                               boolean isRotate, int rotation) {
        return imageData;
    }

    /** The cropped face image as a JPEG. */
    public byte[] getCroppedFaceImageData() {
        return imageData;
    }
}
