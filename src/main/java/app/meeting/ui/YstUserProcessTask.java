/*
 * Turns the Yst picker's JSON result into meeting participants and broadcasts them to the meeting
 * screen. Each picked user gets a number from its extension, IP phone or mobile, and users are
 * grouped by that number in pick order. Users without a number, numbers shared by several users,
 * and numbers already in the meeting each add a warning line. If any warning exists, a confirm
 * dialog shows them all and only confirming sends a filtered list; otherwise every user is sent at
 * once. Whenever something is sent, the picked users are also saved through YstUserDao.
 */
package app.meeting.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.meltara.ipcall.R;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.data.model.YstUser;

import application.AppContext;
import app.inject.AppUtils;
import app.dao.YstUserDao;
import dialog.MessageDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理选择的用户结果
 */
public class YstUserProcessTask implements Runnable {
    public final YstSelectCallback callback;
    public final String json;

    public YstUserProcessTask(YstSelectCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        // Also stops the broadcast and the save, not just the dialog, when the screen is closing.
        if (callback.dialog.context instanceof Activity && ((Activity) callback.dialog.context).isFinishing()) {
            // 避免销毁界面时仍然弹窗
            return;
        }

        String alertMsg = "";
        List<YstUser> users = AppUtils.parseObject(json, new TypeReference<List<YstUser>>() {});
        List<MeetingUser> meetingUsers = new ArrayList<>();
        // Maps each number to its users. LinkedHashMap keeps first-seen order, which both the
        // duplicate warnings and the confirmed list follow.
        Map<String, List<MeetingUser>> map = new LinkedHashMap<>();
        for (int i = 0; i < users.size(); i++) {
            MeetingUser user = new MeetingUser();
            user.setName(users.get(i).getUserName());
            // Number priority is ipTelExt, then ipTel, then mobile. For example, a user with an
            // empty extension and ipTel 8001 gets 8001 even if a mobile is set.
            if (!TextUtils.isEmpty(users.get(i).getIpTelExt())) {
                user.setNumber(users.get(i).getIpTelExt());
            } else if (!TextUtils.isEmpty(users.get(i).getIpTel())) {
                user.setNumber(users.get(i).getIpTel());
            } else if (!TextUtils.isEmpty(users.get(i).getMobile())) {
                user.setNumber(users.get(i).getMobile());
            }
            user.setExt(users.get(i));

            // Users left without any number are only named in alertMsg; they never enter the map
            // or either broadcast list.
            if (TextUtils.isEmpty(user.getNumber())) {
                alertMsg += String.format(callback.dialog.context.getString(R.string.yst_no_number_alert), user.getName()) + "\n";
            } else {
                meetingUsers.add(user);
                // A second user with the same number is appended to the existing list rather than
                // replacing it.
                if (map.get(user.getNumber()) == null) {
                    List<MeetingUser> usersTemp = new ArrayList<>();
                    usersTemp.add(user);
                    map.put(user.getNumber(), usersTemp);
                } else {
                    map.get(user.getNumber()).add(user);
                }
            }
        }

        // 重复号码提示
        String repeatAlertMsg = "";
        for (Map.Entry<String, List<MeetingUser>> entry : map.entrySet()) {
            // Only numbers held by two or more users produce a warning. Their names are joined
            // with "、" and no trailing separator, so [A, B, C] gives A、B、C.
            if (entry.getValue().size() >= 2) {
                String name = "";
                for (int i = 0; i < entry.getValue().size(); i++) {
                    if (i == entry.getValue().size() - 1) {
                        name += entry.getValue().get(i).getName();
                    } else {
                        name += entry.getValue().get(i).getName() + "、";
                    }
                }
                repeatAlertMsg += String.format(callback.dialog.context.getString(R.string.yst_number_repeat_alert), name) + "\n";
            }
        }
        String addAlertMsg = "";
        // 重复添加
        for (int i = 0; i < callback.dialog.selectedUsers.size(); i++) {
            if (map.get(callback.dialog.selectedUsers.get(i).getNumber()) != null) {
                String name = "";
                for (int j = 0; j < map.get(callback.dialog.selectedUsers.get(i).getNumber()).size(); j++) {
                    if (j == map.get(callback.dialog.selectedUsers.get(i).getNumber()).size() - 1) {
                        name += map.get(callback.dialog.selectedUsers.get(i).getNumber()).get(j).getName();
                    } else {
                        name += map.get(callback.dialog.selectedUsers.get(i).getNumber()).get(j).getName() + "、";
                    }
                }
                addAlertMsg += String.format(callback.dialog.context.getString(R.string.yst_added_alert), name) + "\n";
            }
        }

        // 号码重复或无号码提示
        if (!TextUtils.isEmpty(alertMsg) || !TextUtils.isEmpty(repeatAlertMsg) || !TextUtils.isEmpty(addAlertMsg)) {
            // The dialog lists duplicate numbers first, then missing numbers, then already-added
            // users.
            String content = repeatAlertMsg + alertMsg + addAlertMsg;
            MessageDialog.ConfirmDialogBuilder builder = MessageDialog.ConfirmDialogBuilder
                    .create(callback.dialog.context)
                    .setMessage(content);
            // Not cancelable, so the user must press a button. Cancelling sends nothing and saves
            // nothing.
            builder.params.cancelable = false;
            builder.params.callback = new MessageDialog.DialogCallback() {
                @Override
                public boolean onConfirm() {
                    // Confirming first removes numbers already in the meeting from the map, then
                    // keeps the first picked user of each remaining number. Duplicates shrink to
                    // one, and numberless users stay out.
                    List<MeetingUser> tempUsers = new ArrayList<>();
                    for (int i = 0; i < callback.dialog.selectedUsers.size(); i++) {
                        map.remove(callback.dialog.selectedUsers.get(i).getNumber());
                    }
                    for (Map.Entry<String, List<MeetingUser>> entry : map.entrySet()) {
                        tempUsers.add(entry.getValue().get(0));
                    }

                    Intent intent = new Intent("com.meltara.ipcall.add.meeting.number");
                    intent.putExtra("data_extra", (Serializable) tempUsers);
                    // Sent through the application-wide LocalBroadcastManager with the action that
                    // HoldMeetingReceiver handles.
                    LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(intent);
                    // Saves every parsed user, including those filtered out above.
                    YstUserDao.getInstance().saveYstUsers(users);
                    return true;
                }

                @Override
                public boolean onCancel() {
                    return true;
                }
            };
            builder.show();
        } else {
            // With no warnings, every user has its own number that is not already in the meeting,
            // so meetingUsers is sent unfiltered.
            Intent intent = new Intent("com.meltara.ipcall.add.meeting.number");
            intent.putExtra("data_extra", (Serializable) meetingUsers);
            LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(intent);
            YstUserDao.getInstance().saveYstUsers(users);
        }
    }
}
