package com.jm.voiptoolkit.config;

/**
 * Start-up settings of the VoIP toolkit.
 */
public class VoIPToolkitConfig {
    private String baseDir;
    private boolean tabletDevice;
    private boolean enableVideo;

    public String getBaseDir() {
        return baseDir;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public boolean isTabletDevice() {
        return tabletDevice;
    }

    /**
     * Marks the device as a tablet (large and xlarge screen layouts).
     */
    public void setTabletDevice() {
        this.tabletDevice = true;
    }

    public boolean isEnableVideo() {
        return enableVideo;
    }

    public void setEnableVideo(boolean enableVideo) {
        this.enableVideo = enableVideo;
    }

    /**
     * The resource the SIP user agent names itself by: the kind of device it runs on.
     */
    public String getResource() {
        return tabletDevice ? "android_pad" : "android";
    }
}
