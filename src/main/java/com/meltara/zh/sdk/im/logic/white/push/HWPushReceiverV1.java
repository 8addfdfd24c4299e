/*
 * Does the same token handling as HWPushReceiver, but for the older Huawei push agent's
 * PushEventReceiver. The token is logged and committed to the "push" preferences under
 * ZHConst.HW_TOKEN, and messages and events are ignored.
 */
package com.meltara.zh.sdk.im.logic.white.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltara.zh.sdk.baselib.utils.ZHConst;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

public class HWPushReceiverV1 extends PushEventReceiver {

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle bundle) {

    }

    @Override
    public void onToken(Context ctx, String token, Bundle bundle) {
        ZLog.W("push", "onToken  "+token);
        // Both Huawei receivers write the same key in the same file, so whichever reports a token
        // last overwrites the other.
        SharedPreferences.Editor sp=ctx.getSharedPreferences("push", Context.MODE_PRIVATE).edit();
        sp.putString(ZHConst.HW_TOKEN, token);
        sp.commit();
    }
}
