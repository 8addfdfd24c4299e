/*
 * Link span that, when tapped, hands a push message to PushHelper for handling in the given
 * activity; when that succeeds it dismisses the dialog showing the message and logs a link event
 * carrying the message id and the time read just before handling.
 */
package com.meldenix.amoffice.ui.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.style.URLSpan;
import android.view.View;

import com.meldenix.amoffice.model.bean.PushMessageInfoBean;
import com.meldenix.amofficebase.utils.DateUtil;

import app.util2.AppLogUtils;
import app.util2.LogInfo;
import app.util2.PushHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 重写URLSpan实现加载自定义message跳转
 */
public class CustomUrlSpan extends URLSpan {
    private Activity act;
    private PushMessageInfoBean bean;
    private AlertDialog alertDialog;

    public CustomUrlSpan(Activity currentActivity, PushMessageInfoBean now, AlertDialog ad) {
        super("");
        act = currentActivity;
        bean = now;
        alertDialog = ad;
    }

    @Override
    public void onClick(View widget) {
        // Tapping does nothing without both an activity and a message.
        if(null!=act && null!=bean) {
            // Read before handlePushMessage runs, so the log records when the tap began rather
            // than when handling ended.
            String phoneTime = DateUtil.formatServerTimeWithMillis(act);
            if (PushHelper.handlePushMessage(act, bean)) {
                Map<String, String> linkMsg = new HashMap<>();
                linkMsg.put("notificationId", String.valueOf(bean.getId()));
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // act must also implement LogInfo, since it is cast to supply the view id.
                AppLogUtils.getInstance().logEventWithStart(act, "LinkNotification", ((LogInfo) act).getLogViewId(), phoneTime, linkMsg);
            }
        }
    }
}
