// Stand-in for com.megvii.livenessdetection.bean.FaceInfo (Megvii liveness detection SDK): what the
// detector found of a face in one frame.
package com.megvii.livenessdetection.bean;

public class FaceInfo {
    public float faceQuality;
    public float yaw;
    public float pitch;
}
