/*
 * Keeps the highest face-quality frame among offered detection frames, with a floor score of 30
 * that a frame must reach before it is taken. Each accepted frame lowers countdown, and reset
 * restores the floor and countdown 5 and clears the stored frame and byte fields.
 */
package app.util2;

import com.megvii.livenessdetection.DetectionFrame;

import org.apache.log4j.Logger;

public class BestFrameTracker {

    private static Logger logger = Logger.getLogger(BestFrameTracker.class);

    private float bestScore = 30f;

    public int countdown = 5;
    public byte[] frameBytes;
    public byte[] thumbBytes;
    public DetectionFrame bestFrame;

    public BestFrameTracker() {

    }

    // keeps the frame whose score is at least the best seen so far
    public void offerFrame(DetectionFrame f) {
        if (null == f){
            return;
        }
        com.megvii.livenessdetection.bean.FaceInfo frameQuality = f.getFaceInfo();
        if (null == frameQuality){
            return;
        }

        float currentScore = frameQuality.faceQuality;
        // Ties count as well: starting from 30, five offers that each score 30 are all accepted,
        // leaving countdown at 0 and the last of them as bestFrame.
        if (bestScore <= currentScore) {
            bestScore = currentScore;
            countdown--;
            bestFrame = f;
        }
    }

    public void reset() {
        frameBytes = null;
        thumbBytes = null;
        bestScore = 30f;
        countdown = 5;
        bestFrame = null;
    }
}
