// Stand-in for com.meizu.cloud.pushsdk.PushManager (Meizu push SDK): registration with the Meizu push
// service, which is not here; no register status follows.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }
}
