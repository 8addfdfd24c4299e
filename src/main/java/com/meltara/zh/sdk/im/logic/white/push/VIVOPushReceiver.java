/*
 * Handles vivo push callbacks. The registration id is stored in the shared "push" preferences
 * under ZHConst.VIVO_TOKEN. When a clicked notification's params carry ZHCH "1001", the scheme
 * entry activity named in the intent is opened with the push fields copied into its extras.
 */
package com.meltara.zh.sdk.im.logic.white.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.meltara.zh.sdk.baselib.utils.ZHConst;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class VIVOPushReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        System.out.println("vivo id:"+regId);
        // Uses the same "push" file as the other receivers, so each vendor's key sits side by
        // side. commit writes synchronously.
        SharedPreferences.Editor sp = context.getSharedPreferences("push", Context.MODE_PRIVATE).edit();
        sp.putString(ZHConst.VIVO_TOKEN, regId);
        sp.commit();
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // Null messages, null params or any other ZHCH value do nothing. For example, params
        // {ZHCH:"1001", MsgId:"m7"} produce extras PushType "6", MsgId "m7", AppFunc "zhaohu", and
        // null for every absent key.
        if (msg != null) {
            try {
                Map<String, String> map = msg.getParams();
                if (map != null && "1001".equals(map.get("ZHCH"))) {
                    Intent it = new Intent();
                    it.setClassName(context, "cmb.pb.ui.SchemeEntryActivity");
                    // NEW_TASK is required because the activity is started from a receiver's
                    // context rather than from an Activity.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle b = new Bundle();
                    b.putString("PushType", "6"); //推送类型：VIVO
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
                // Failures such as the target activity not being found are only logged, so the
                // click is silently dropped.
                ZLog.D("onReceiveMessage has wrong,e:" + ex.getMessage());
            }
        }
    }
}
