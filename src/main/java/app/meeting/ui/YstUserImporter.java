/*
 * Parses the picked app users from JSON and turns each one into a MeetingUser numbered by the
 * first non-empty of its extension, IP phone or mobile. It gathers three kinds of warning: users
 * without a number, numbers shared by two or more picks, and numbers already in the dialog's
 * selection. With no warnings it broadcasts every numbered user and saves the parsed users.
 * Otherwise it shows a non-cancelable message, and on confirm it broadcasts only one user per
 * number not already selected.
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

import dialog.MessageDialog;
import app.dao.YstUserDao;
import app.inject.AppUtils;
import application.AppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YstUserImporter implements Runnable {
    public final YstSelectCallback2 callback;
    public final String json;

    public YstUserImporter(YstSelectCallback2 callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        // When the dialog's context is a finishing Activity, returns early, so nothing is parsed,
        // broadcast or shown.
        if (ChooseMeetingPersonDialog2.getContextForCheck(callback.dialog) instanceof Activity && ((Activity)ChooseMeetingPersonDialog2.getActivityContext(callback.dialog)).isFinishing()) {
            return;
        }
        String message = "";
        List<YstUser> users = AppUtils.parseObject(json, new TypeReference<List<YstUser>>() {
        });

        List<MeetingUser> meetingUsers = new ArrayList<>();
        // selected users grouped by their dial number
        Map<String, List<MeetingUser>> map = new LinkedHashMap<>();
        for (int i = 0; i < users.size(); i++) {
            MeetingUser meetingUser = new MeetingUser();
            meetingUser.setName(users.get(i).getUserName());

            // The number is chosen by priority: extension, then IP phone, then mobile.
            if (!TextUtils.isEmpty(users.get(i).getIpTelExt())) {
                meetingUser.setNumber(users.get(i).getIpTelExt());
            } else if (!TextUtils.isEmpty(users.get(i).getIpTel())) {
                meetingUser.setNumber(users.get(i).getIpTel());
            } else if (!TextUtils.isEmpty(users.get(i).getMobile())) {
                meetingUser.setNumber(users.get(i).getMobile());
            }
            meetingUser.setExt(users.get(i));
            // A user without a number is only named in the warning; it never enters meetingUsers
            // or the map, so it is never broadcast.
            if (TextUtils.isEmpty(meetingUser.getNumber())) {
                message += String.format(ChooseMeetingPersonDialog2.getResourceContext(callback.dialog).getString(R.string.yst_no_number_alert), meetingUser.getName())+"\n";

            } else {
                meetingUsers.add(meetingUser);
                // LinkedHashMap keeps first-seen order, so warnings and the users added on confirm
                // follow the order of the picks.
                if (map.get(meetingUser.getNumber()) == null) {
                    List<MeetingUser> temp = new ArrayList<>();
                    temp.add(meetingUser);
                    map.put(meetingUser.getNumber(), temp);
                } else {
                    map.get(meetingUser.getNumber()).add(meetingUser);
                }
            }
        }
        String repeat = "";
        for (Map.Entry<String, List<MeetingUser>> entry: map.entrySet()) {
            // Picks sharing a number have their names joined with "、". For example, A and B both
            // on one number give "A、B" in a single repeat line.
            if (entry.getValue().size()>=2) {
                String names = "";
                for (int i = 0; i < entry.getValue().size(); i++) {

                    if (i == entry.getValue().size()-1) {
                        names = names + entry.getValue().get(i).getName();
                    } else {
                        names = names + entry.getValue().get(i).getName()+"、";
                    }
                }
                repeat += String.format(ChooseMeetingPersonDialog2.getResourceContextForRepeat(callback.dialog).getString(R.string.yst_number_repeat_alert),(names))+"\n";
            }
        }
        String added = "";
        // For each selected user whose number was also picked, lists every pick on that number.
        // Two selected users with the same number produce the line twice.
        for (int i = 0; i < callback.dialog.selectedUsers.size(); i++) {
            if (map.get(callback.dialog.selectedUsers.get(i).getNumber())!= null) {
                String addMsg = "";
                for (int j = 0; j < map.get(callback.dialog.selectedUsers.get(i).getNumber()).size(); j++) {
                    if (j == map.get(callback.dialog.selectedUsers.get(i).getNumber()).size() - 1) {
                        addMsg = addMsg + map.get(callback.dialog.selectedUsers.get(i).getNumber()).get(j).getName();
                    } else {
                        addMsg = addMsg + map.get(callback.dialog.selectedUsers.get(i).getNumber()).get(j).getName()+"、";

                    }
                }
                added += String.format(ChooseMeetingPersonDialog2.getResourceContextForAdded(callback.dialog).getString(R.string.yst_added_alert), (addMsg)) + "\n";
            }
        }


        // The direct path runs only when there were no missing numbers, repeats or overlaps, so
        // meetingUsers then has one user per number.
        if (TextUtils.isEmpty(message)&&TextUtils.isEmpty(repeat)&&TextUtils.isEmpty(added)) {
            Intent intent = new Intent("com.meltara.ipcall.add.meeting.number");
            intent.putExtra("data_extra", (Serializable) meetingUsers);
            LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(intent);
            YstUserDao.getInstance().saveYstUsers(users);
        } else {
            // The warnings appear in a fixed order: repeats, then missing numbers, then overlaps.
            String content = repeat+message+added;
            MessageDialog.ConfirmDialogBuilder builder = MessageDialog.ConfirmDialogBuilder
                    .create(ChooseMeetingPersonDialog2.getContextForCall(callback.dialog))
                    .setMessage(content);
            // Not cancelable, so the user has to choose confirm or cancel.
            builder.params.cancelable = false;
            final List<YstUser> finalUsers = users;
            builder.params.callback = new MessageDialog.DialogCallback() {
                @Override
                public boolean onConfirm() {
                    // add only the first user of each number that is not selected yet
                    List<MeetingUser> realAdd = new ArrayList<>();
                    for (int i = 0; i < callback.dialog.selectedUsers.size(); i++) {
                        // Drops numbers that are already selected. For example, picks A(100),
                        // B(100) and C(200) with 200 already selected give realAdd = [A].
                        map.remove(callback.dialog.selectedUsers.get(i).getNumber());
                    }
                    for (Map.Entry<String, List<MeetingUser>> entry : map.entrySet()) {
                        realAdd.add(entry.getValue().get(0));
                    }

                    Intent intent = new Intent("com.meltara.ipcall.add.meeting.number");
                    intent.putExtra("data_extra", (Serializable) realAdd);
                    LocalBroadcastManager.getInstance(AppContext.application).sendBroadcast(intent);
                    // Saves every parsed user, including those left out of realAdd.
                    YstUserDao.getInstance().saveYstUsers(finalUsers);
                    return true;
                }

                @Override
                public boolean onCancel() {
                    // Cancel broadcasts and saves nothing.
                    return true;
                }
            };
            builder.show();
        }

    }
}
