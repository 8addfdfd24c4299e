// Stand-in for com.zenrimex.cloud.JCNewPushCallback (the JusTalk/Juphoon cloud SDK): push token results.
package com.zenrimex.cloud;

public interface JCNewPushCallback {
    void onPushUpdateTokenResult(int cookie, boolean result, int reason);
}
