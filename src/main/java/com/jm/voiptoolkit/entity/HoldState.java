package com.jm.voiptoolkit.entity;

/**
 * Hold state of the current call as driven by audio focus: a hold or unhold may wait until the
 * previous one has landed.
 */
public enum HoldState {
    normal,
    hold,
    holding,
    wait_to_hold,
    wait_to_unhold
}
