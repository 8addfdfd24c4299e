package com.jm.voiptoolkit.entity;

/**
 * Whether the remote party sends video.
 */
public enum VideoState {
    VIDEO_STOP,
    VIDEO_START
}
