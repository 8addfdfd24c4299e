// Stand-in for com.huawei.android.pushagent.PushManager (Huawei push agent, the older SDK): asks the
// agent for a token; no agent runs here, so no token broadcast follows.
package com.huawei.android.pushagent;

import android.content.Context;

public class PushManager {
    public static void requestToken(Context context) {
    }
}
