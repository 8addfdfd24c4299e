/*
 * Declares a single method that supplies a support-library Fragment to callers.
 */
package com.meltara.zh.yst.base.mvpbase;

import android.support.v4.app.Fragment;

public interface FragmentContextProvider {

    Fragment getContextCus();
}
