package com.jm.voiptoolkit;

import android.content.Context;

import com.jm.toolkit.Log;
import com.jm.voiptoolkit.config.VoIPToolkitConfig;
import com.jm.voiptoolkit.manager.SipCallManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Entry point of the VoIP toolkit: holds the SIP call manager and an event bus of its own, on
 * which the call, registration and network events of the SIP stack are posted.
 */
public class JMVoIPToolkit {
    private static final String TAG = "JMVoIPToolkit";
    private static JMVoIPToolkit _toolkit = null;

    private SipCallManager mSipCallManager;
    private VoIPToolkitConfig mConfig;
    private EventBus mEventBus;

    /**
     * Creates the shared toolkit on the first call and returns the same object afterwards.
     */
    public static synchronized JMVoIPToolkit instance() {
        if (_toolkit == null) {
            _toolkit = new JMVoIPToolkit();
        }
        return _toolkit;
    }

    private JMVoIPToolkit() {
        mEventBus = EventBus.builder().build();
    }

    /**
     * Builds the SIP call manager on the first call and (re)initializes it with the config: the
     * native phone, its worker thread, receivers and video environment.
     */
    public void initialize(Context context, VoIPToolkitConfig config) {
        Log.i(TAG, "initialize, baseDir:" + config.getBaseDir() + ", tablet:" + config.isTabletDevice());
        mConfig = config;
        if (mSipCallManager == null) {
            mSipCallManager = new SipCallManager(context);
        }
        mSipCallManager.initialize(config);
    }

    public VoIPToolkitConfig getConfig() {
        return mConfig;
    }

    /**
     * Null until initialize has run.
     */
    public SipCallManager getSipCallManager() {
        return mSipCallManager;
    }

    /**
     * Exceptions from registration are printed and swallowed, as in JMToolkit.
     */
    public void registerListener(Object subscriber) {
        try {
            mEventBus.register(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterListener(Object subscriber) {
        try {
            mEventBus.unregister(subscriber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postEvent(Object event) {
        mEventBus.post(event);
    }
}
