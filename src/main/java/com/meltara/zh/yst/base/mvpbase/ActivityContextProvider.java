/*
 * Declares a single method that supplies an Activity to callers.
 */
package com.meltara.zh.yst.base.mvpbase;

import android.app.Activity;

public interface ActivityContextProvider {

    Activity getContext();
}
