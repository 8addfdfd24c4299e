package com.meltara.zh.yst.session;

import android.app.Activity;
import android.app.Dialog;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.manager.ServiceConfigCache;
import com.meltara.zh.yst.view.DialogFactory;

/**
 * 首次安装登录后提示一次：历史消息正在后台同步。用户确认后记下 "history_msg_has_show"，
 * 之后不再提示。
 */
public class HistoryMsgDialog {

    static final String KEY_HAS_SHOW = "history_msg_has_show";

    public static Dialog createHistoryMsgDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return DialogFactory.createWarningDialog(activity,
                activity.getString(R.string.sync_history_msg),
                activity.getString(R.string.sync_history_msg_tip),
                activity.getString(R.string.iknowed), null, 0,
                new DialogFactory.WarningDialogListener() {
                    @Override
                    public void onWarningDialogCancel() {
                    }

                    @Override
                    public void onWarningDialogMiddle() {
                    }

                    @Override
                    public void onWarningDialogOK() {
                        ServiceConfigCache.getInstance().putConfig(KEY_HAS_SHOW, "true");
                    }
                });
    }
}
