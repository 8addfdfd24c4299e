/*
 * Declares getters for a long time, a user id and an Android Context.
 */
package com.meltara.zh.sdk.baselib.log;

import android.content.Context;

public interface ISupplier {
    long getCurTime();

    String getUserId();

    Context getAppContext();

}
