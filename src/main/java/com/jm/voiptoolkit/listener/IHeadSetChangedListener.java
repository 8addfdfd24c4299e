/*
 * Four callbacks, one for each wired headset plug or unplug and each Bluetooth headset connect or
 * disconnect.
 */
package com.jm.voiptoolkit.listener;

/**
 * 耳机变化
 */

public interface IHeadSetChangedListener {
    void onWiredHeadSetPlugin();

    void onWiredHeadSetPullOut();

    void onBtHeadSetConnected();

    void onBtHeadSetDisconnected();
}
