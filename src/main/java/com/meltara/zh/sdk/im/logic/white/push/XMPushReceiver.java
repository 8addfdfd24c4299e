/*
 * Handles Xiaomi push callbacks. onCommandResult saves the id from a successful "register" command
 * into the shared "push" preferences under the literal key "xmToken". onReceiveMessage opens the
 * scheme entry activity for messages whose extras carry ZHCH "1001". Pass-through, arrival and
 * register-result callbacks defer to the base receiver, and notification clicks are ignored.
 */
package com.meltara.zh.sdk.im.logic.white.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltara.zh.sdk.baselib.utils.ZHConst;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class XMPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageArrived(context, miPushMessage);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        ZLog.D("push", "xiao mi push call back  ");

        String command = message.getCommand();

        List<String> cmd = message.getCommandArguments();
        // cmdStr stays null when the argument list is null or empty. Only the first argument is
        // used, so ["abc123"] gives cmdStr "abc123".
        String cmdStr = null;
        if (cmd != null && cmd.size() > 0) {
            cmdStr = cmd.get(0);
        }
        if ("register".equals(command)) {
            // Result code 0 counts as success. Any other code is logged and nothing is stored,
            // which keeps any earlier id.
            if (message.getResultCode() == 0L) {
                ZLog.D("push", "xiao mi push id: " + cmdStr);

                SharedPreferences.Editor sp = context.getSharedPreferences("push", Context.MODE_PRIVATE).edit();
                // Unlike the other receivers, this writes a literal key instead of a ZHConst
                // constant. It also uses apply, which returns before the write reaches disk.
                sp.putString("xmToken", cmdStr);
                sp.apply();
            } else {
                ZLog.D("push", "xiao mi push code: " + message.getResultCode());
            }
        } else {
            // Commands other than "register" are logged by name and otherwise ignored.
            ZLog.D("push", "xiao mi push cmd: " + command);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage msg) {
        if (msg != null) {
            try {
                Map<String, String> map = msg.getExtra();
                // As in VIVOPushReceiver, null messages, null extras or another ZHCH value do
                // nothing. Here PushType is "3", and fields absent from the extras become null
                // values in the bundle.
                if (map != null && "1001".equals(map.get("ZHCH"))) {
                    Intent it = new Intent();
                    it.setClassName(context, "cmb.pb.ui.SchemeEntryActivity");
                    // NEW_TASK is needed to start an activity from a receiver's non-Activity
                    // context.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle b = new Bundle();
                    b.putString("PushType", "3"); //推送类型：小米
                    b.putString("MsgId", map.get("MsgId")); //msgid
                    b.putString("ToUserId", map.get("ToUserId")); //userid
                    b.putString(ZHConst.URL, map.get(ZHConst.URL)); //应用跳转url
                    b.putString("PT", map.get("PT")); //PT参数
                    b.putString("UserId", map.get("UserId")); //UserId
                    b.putString("AppFunc", "zhaohu");
                    it.putExtras(b);
                    context.startActivity(it);
                }
            } catch (Exception ex) {
                // Failures such as a missing target activity are logged and not rethrown.
                ZLog.D("onReceiveMessage has wrong,e:" + ex.getMessage());
            }
        }
    }
}
