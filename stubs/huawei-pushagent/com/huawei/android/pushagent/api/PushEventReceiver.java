// Stand-in for com.huawei.android.pushagent.api.PushEventReceiver (Huawei push agent, the older SDK).
package com.huawei.android.pushagent.api;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {
}
