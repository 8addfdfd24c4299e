/*
 * Handles Meizu push callbacks and acts only on the registration status. A successful status
 * stores the push id in the shared "push" preferences under ZHConst.MZ_TOKEN, and a failed one is
 * only logged. Every other callback has an empty body, so registration, messages, switch, tag and
 * alias events change no state here.
 */
package com.meltara.zh.sdk.im.logic.white.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.utils.ZHConst;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MZPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onRegister(Context context, String s) {

    }

    @Override
    public void onMessage(Context context, String s) {

    }

    @Override
    public void onUnRegister(Context context, boolean b) {

    }

    @Override
    public void onPushStatus(
        Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // Success is decided by comparing the status code string with "200". TextUtils.equals also
        // accepts a null code, which simply takes the failure branch.
        if(TextUtils.equals("200", registerStatus.code)){
            ZLog.D("meizu token:" + registerStatus.getPushId());
            SharedPreferences.Editor sp = context.getSharedPreferences("push", Context.MODE_PRIVATE).edit();
            sp.putString(ZHConst.MZ_TOKEN, registerStatus.getPushId());
            // commit writes synchronously, so the id is persisted before the callback returns.
            sp.commit();
        }
        else {
            // Only the whole status object is logged and nothing is written, so any previously
            // stored Meizu id stays in place.
            ZLog.D("get meizu token fail:" + registerStatus);
        }
    }

    @Override
    public void onUnRegisterStatus(
        Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(
        Context context, SubAliasStatus subAliasStatus) {

    }
}
