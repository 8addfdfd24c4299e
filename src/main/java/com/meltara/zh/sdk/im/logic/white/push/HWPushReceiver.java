/*
 * Receives Huawei HMS push callbacks and keeps only the issued token. The token is logged and
 * saved in the private "push" preferences under ZHConst.HW_TOKEN, while messages and events are
 * ignored.
 */
package com.meltara.zh.sdk.im.logic.white.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltara.zh.sdk.baselib.utils.ZHConst;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.huawei.hms.support.api.push.PushReceiver;

public class HWPushReceiver extends PushReceiver {

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle bundle) {

    }

    @Override
    public void onToken(Context ctx, String token, Bundle bundle) {
        ZLog.W("push", "onToken  "+token);
        // This is the same "push" file the other vendor receivers and PushRegistrar write to.
        // commit is synchronous, so the token is on disk before onToken returns.
        SharedPreferences.Editor sp=ctx.getSharedPreferences("push", Context.MODE_PRIVATE).edit();
        sp.putString(ZHConst.HW_TOKEN, token);
        sp.commit();
    }
}
