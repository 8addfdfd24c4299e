package com.jm.voiptoolkit.entity;

/**
 * State of a SIP call. The last four are the ways a call can end before it is connected.
 */
public enum CallState {
    IDLE,
    INCOMING,
    CALLING,
    EARLY,
    CONNECTING,
    CONFIRMED,
    DISCONNECTED,
    BUSY_HERE,
    REQUEST_TERMINATED,
    REQUEST_TIMEOUT,
    TEMPORARILY_UNAVAILABLE
}
