/*
 * Writes a debug log line for each fragment lifecycle step it handles: attach, create, resume,
 * pause and destroy. Each line names the fragment by its simple class name. It receives calls only
 * after it has been registered on a FragmentManager.
 */
package com.meldenix.amoffice.application;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import org.apache.log4j.Logger;

/**
 * 记录容器页中各 Fragment 的生命周期，便于排查页面切换问题
 */
public class FragmentLifecycleCallbacksImpl extends FragmentManager.FragmentLifecycleCallbacks {

    private static final Logger logger = Logger.getLogger(FragmentLifecycleCallbacksImpl.class);

    @Override
    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        logger.debug(f.getClass().getSimpleName() + " attached");
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        // restored=true means the fragment is being recreated from saved state, for example after
        // a configuration change.
        logger.debug(f.getClass().getSimpleName() + " created, restored=" + (savedInstanceState != null));
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        // hidden=true shows a fragment that resumed while hidden by a show/hide transaction.
        logger.debug(f.getClass().getSimpleName() + " resumed, hidden=" + f.isHidden());
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, Fragment f) {
        logger.debug(f.getClass().getSimpleName() + " paused");
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        logger.debug(f.getClass().getSimpleName() + " destroyed");
    }
}
