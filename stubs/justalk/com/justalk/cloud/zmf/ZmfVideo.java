// Stand-in for com.justalk.cloud.zmf.ZmfVideo (JusTalk Cloud zmf, the media framework): the capture
// source name for screen sharing.
package com.justalk.cloud.zmf;

public class ZmfVideo {
    public static final String CaptureScreen = "ZmfVideoCaptureScreen";
}
