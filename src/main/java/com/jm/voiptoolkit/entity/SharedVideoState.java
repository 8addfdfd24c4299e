package com.jm.voiptoolkit.entity;

/**
 * Whether the remote party shares slides.
 */
public enum SharedVideoState {
    SLIDES_STOP,
    SLIDES_START
}
