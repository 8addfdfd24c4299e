package com.meltara.zh.sdk.rtc;

/**
 * Key strings for the microphone and camera options at join. These are mutable static fields.
 */
public class MeetingKeys {

    public static String openMicKey = "joinmeeting_openMic";
    public static String openCameraKey = "joinmeeting_openCamera";
}
