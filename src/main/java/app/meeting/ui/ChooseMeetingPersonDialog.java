/*
 * Bottom-sheet dialog offering three ways to add meeting participants: picking users from the Yst
 * directory through IpCall, picking phone contacts once the read-contacts permission is granted,
 * or typing a number by hand. It keeps its own copy of the participants already in the meeting,
 * and each path passes that copy on so the next step can flag or exclude them. Every choice,
 * cancel included, dismisses the dialog.
 */
package app.meeting.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meltara.ipcall.R;
import com.meltara.ipcall.base.permission.GrantPermission;
import com.meltara.ipcall.base.permission.PermissionActivity;
import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.data.model.YstUser;
import com.meltara.ipcall.view.meeting.HandInputActivity;
import com.meltara.ipcall.view.meeting.SelectedContactActivity;
import com.meltara.ipcall.widget.dlg.BaseDialog;
import com.meltara.zh.yst.ipcall.IpCall;

import app.ipcall.cache.IpAccountStore;
import permission.PermissionCallback;
import app.ipcall.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseMeetingPersonDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG = "ra";

    public TextView yishitongView;
    public TextView addressView;
    public TextView handInputView;
    public TextView cancelView;

    /**
     * Filled once by the constructor. YstUserProcessTask reads it again after the Yst picker
     * returns, to warn about users who are already added.
     */
    public List<MeetingUser> selectedUsers = new ArrayList<>();

    public ChooseMeetingPersonDialog(Context context, List<MeetingUser> selected) {
        super(context, R.style.bottom_animation_dlg, true, false, Position.BOTTOM);
        // Copies the caller's elements into a new list, so later changes to the caller's list do
        // not reach the dialog.
        selectedUsers.addAll(selected);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_choose_meeting_person);
        setCancelable(true);
        yishitongView = (TextView) findViewById(R.id.tv_yishitong);
        addressView = (TextView) findViewById(R.id.tv_address);
        handInputView = (TextView) findViewById(R.id.tv_hand_input);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        yishitongView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        handInputView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_yishitong) {
                // The preselected list starts with the current account's own user, if one is
                // stored, followed by every existing participant whose extra data is a YstUser.
                List<YstUser> selectUsers = new ArrayList<>();
                YstUser self = IpAccountStore.getYstUser();
                if (self != null) {
                    selectUsers.add(self);
                }
                for (int i = 0; i < selectedUsers.size(); i++) {
                    if (selectedUsers.get(i).getExt() instanceof YstUser) {
                        selectUsers.add((YstUser) selectedUsers.get(i).getExt());
                    }
                }

                AppLog.debug(TAG, "members----" + (9 - (selectedUsers.size() - selectUsers.size()))
                        + "  " + selectedUsers.size() + "    "+ selectUsers.size());
                // The picker limit is 9 minus the gap between the two lists. For example, with 5
                // existing participants of whom 3 are Yst users, plus self, selectUsers holds 4,
                // so the limit is 9 - (5 - 4) = 8.
                IpCall.selectYstUser(context, 9 - (selectedUsers.size() - selectUsers.size())
                        , JSON.toJSONString(selectUsers), new YstSelectCallback(this));
                // The picker result arrives later through YstSelectCallback, which still uses this
                // dialog's context and list after the dismiss.
                dismiss();
        } else if (v.getId() == R.id.tv_address) {
                //用于检查权限结果的回调
                ((PermissionActivity) context).askPermissions(new PermissionCallback() {
                    @Override
                    public void onResult(int requestCode, @NonNull List<GrantPermission> permi) {
                        //判断是否全部被允许了
                        if (permi.size() == 1 && permi.get(0).getGranted() == 0) {
                            // Reached only when exactly one permission result came back with
                            // granted value 0. Any other result shows the settings prompt instead.
                            Intent it = new Intent(context, SelectedContactActivity.class);
                            it.putExtra("un_selected", (Serializable) selectedUsers);
                            context.startActivity(it);
                        } else {
                            ((PermissionActivity) context).showSettingDialogNoCallback(R.string.need_read_contact_permission);
                        }
                    }
                }, Manifest.permission.READ_CONTACTS);
                // Dismisses at once, before the permission result arrives; the callback still uses
                // this dialog's context and list when it fires. The cast requires the context to
                // be a PermissionActivity.
                dismiss();
        } else if (v.getId() == R.id.tv_hand_input) {
                Intent it = new Intent(context, HandInputActivity.class);
                // Passes the current participants under the same "un_selected" key that the
                // contact picker receives.
                it.putExtra("un_selected", (Serializable) selectedUsers);
                context.startActivity(it);
                dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
                dismiss();
        }
    }
}
