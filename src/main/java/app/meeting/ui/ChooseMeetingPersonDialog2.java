/*
 * Bottom sheet that offers three ways to add meeting participants: the app-user picker, phone
 * contacts (after READ_CONTACTS is granted) and hand input. The dialog keeps its own copy of the
 * users already chosen and hands it to each path. The contacts and hand-input paths pass it as an
 * intent extra. The picker path passes a JSON list to IpCall.selectYstUser, whose result flows
 * through YstSelectCallback2 into YstUserImporter, which reads selectedUsers and the context back
 * through this class's static accessors. The sheet is dismissed on every button.
 */
package app.meeting.ui;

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

import app.ipcall.AppLog;
import app.ipcall.cache.IpAccountStore;
import permission.PermissionCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseMeetingPersonDialog2 extends BaseDialog implements View.OnClickListener {

    public static final String TAG = "ca";
    public TextView yishitongButton;
    public TextView addressButton;
    public TextView handInputButton;
    public TextView cancelButton;

    /**
     * Copied in the constructor, so later changes to the caller's list are not seen here. A null
     * argument makes addAll throw.
     */
    public List<MeetingUser> selectedUsers = new ArrayList<>();
    public ChooseMeetingPersonDialog2(Context context, List<MeetingUser> selectedUsers) {
        super(context, R.style.bottom_animation_dlg, true, false, Position.BOTTOM);
        this.selectedUsers.addAll(selectedUsers);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_choose_meeting_person);
        setCancelable(true);
        yishitongButton = findViewById(R.id.tv_yishitong);
        addressButton = findViewById(R.id.tv_address);
        handInputButton = findViewById(R.id.tv_hand_input);
        cancelButton = findViewById(R.id.tv_cancel);

        yishitongButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        handInputButton.setOnClickListener(this);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);

    }

    /**
     * Each of these static accessors simply returns the dialog's context, which lets the callback
     * classes reach it after the dialog is dismissed.
     */
    public static Context getContextForCheck(ChooseMeetingPersonDialog2 dialog) {
        return dialog.context;
    }

    public static Context getContextForCall(ChooseMeetingPersonDialog2 dialog) {
        return dialog.context;
    }


    public static Context getContextForStartActivity(ChooseMeetingPersonDialog2 dialog) {
        return dialog.context;
    }





    public static Context getContextForSelectContacts(ChooseMeetingPersonDialog2 dialog) {
        return dialog.context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_address) {
            ((PermissionActivity)context).askPermissions(new PermissionCallback() {
                @Override
                public void onResult(int requestCode, @NonNull List<GrantPermission> permissions) {
                    if (permissions.size()==1&&permissions.get(0).getGranted()==0){
                        Intent intent = new Intent(getContextForSelectContacts(ChooseMeetingPersonDialog2.this), SelectedContactActivity.class);
                        // The cast to Serializable holds because the field is always an ArrayList.
                        intent.putExtra("un_selected", (Serializable) selectedUsers);
                        getContextForStartActivity(ChooseMeetingPersonDialog2.this).startActivity(intent);
                    } else {
                        ((PermissionActivity)getPermissionContext(ChooseMeetingPersonDialog2.this)).showSettingDialogNoCallback(R.string.need_read_contact_permission);
                    }
                }
            },"android.permission.READ_CONTACTS");
        // Dismissed at once, before the permission result arrives. The callback uses the dialog
        // only to reach its context and selectedUsers, which stay readable after dismissal.
        dismiss();
        } else if (id == R.id.tv_hand_input) {
            Intent intent = new Intent(context, HandInputActivity.class);
            intent.putExtra("un_selected", (Serializable) selectedUsers);
            context.startActivity(intent);
        dismiss();
        dismiss();
        } else if (id == R.id.tv_yishitong) {
            // Builds the list of app users already taking part: the signed-in account first (when
            // present), then each selected user whose ext is a YstUser.
            List<YstUser> users = new ArrayList<>();
            YstUser me = IpAccountStore.getYstUser();
            if (me != null) {
                users.add(me);
            }

            for (int i = 0; i < selectedUsers.size(); i++) {
                if (selectedUsers.get(i).getExt() instanceof YstUser) {
                    users.add((YstUser)selectedUsers.get(i).getExt());
                }
            }
            // The count passed on is 9 minus the selected users that did not become entries of
            // users. For example, with 4 selected, 2 of them YstUsers and an account present,
            // users has 3 entries and the count is 9-(4-3)=8.
            AppLog.debug(TAG, "members----" + (9-(selectedUsers.size()-users.size())) + "  " + selectedUsers.size() + "    " + users.size());
            // The picker result is handled by YstSelectCallback2, which keeps this dialog for its
            // context and selection.
            IpCall.selectYstUser(context, 9-(selectedUsers.size()-users.size()), JSON.toJSONString(users), new YstSelectCallback2(this));
            dismiss();


        } else if (id == R.id.tv_cancel) {
            dismiss();

        }
    }

    public static Context getPermissionContext(ChooseMeetingPersonDialog2 dialog) {
        return dialog.context;
    }



    public static Context getActivityContext(ChooseMeetingPersonDialog2 dialog) {
        return dialog.context;
    }

    public static Context getResourceContext(ChooseMeetingPersonDialog2 dialog) {
        return dialog.context;
    }


    public static Context getResourceContextForRepeat(ChooseMeetingPersonDialog2 dialog) {
        return dialog.context;
    }
    public static Context getResourceContextForAdded(ChooseMeetingPersonDialog2 dialog) {
        return dialog.context;
    }
}
