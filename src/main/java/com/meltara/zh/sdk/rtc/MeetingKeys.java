package com.meltara.zh.sdk.rtc;

/**
 * Key strings for the microphone and camera options at join. These are mutable static fields.
 */
public class MeetingKeys {

    public static String openMicKey = "joinmeeting_openMic";
    public static String openCameraKey = "joinmeeting_openCamera";

    /**
     * The same two preferences under the names the join screen and the meeting screen use.
     */
    public static final String MIC_KEY = "joinmeeting_openMic";
    public static final String CAMERA_KEY = "joinmeeting_openCamera";
    public static final String KEY_MIC_ENABLED = MIC_KEY;
    public static final String KEY_CAMERA_ENABLED = CAMERA_KEY;
}
