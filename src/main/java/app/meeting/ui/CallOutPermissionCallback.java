/*
 * Handles the result of the audio-record permission request made when a meeting is confirmed: a
 * grant starts the meeting through MeetingHelper, and anything else shows a prompt pointing to the
 * settings.
 */
package app.meeting.ui;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.permission.GrantPermission;
import com.meltara.ipcall.base.permission.PermissionActivity;
import com.meltara.ipcall.data.model.Meeting;

import app.ipcall.MeetingHelper;
import permission.PermissionCallback;

import java.util.List;

public class CallOutPermissionCallback extends PermissionCallback {
    public final ConfirmMeetingDialog dialog;
    public final Meeting meeting;

    public CallOutPermissionCallback(ConfirmMeetingDialog dialogP, Meeting meetingP) {
        dialog = dialogP;
        meeting = meetingP;
    }

    @Override
    public void onResult(int requestCode, @NonNull List<GrantPermission> permissions) {
        // The grant counts only when exactly one permission came back and its granted value is 0.
        // Any other list size or value falls through to the settings prompt.
        if (permissions.size() == 1 && permissions.get(0).getGranted() == 0) {
            MeetingHelper.getInstance().createMeeting((Activity) ConfirmMeetingDialog.getCallOutContext(dialog), meeting);
        } else {
            ((PermissionActivity)ConfirmMeetingDialog.getPermissionContext(dialog)).showSettingDialogNoCallback(R.string.call_out_need_audio_record_permission);
        }
    }
}
