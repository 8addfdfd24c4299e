/*
 * Handles the audio permission request made before an incoming call is answered in CallInActivity.
 * On a grant it swaps the waiting layout for the in-call layout, answers through the SIP call
 * manager, copies the activity's mute state onto the call and stops the ringtone. On a denial it
 * shows a settings dialog whose retry callback hangs up and closes the activity.
 */
package ipcall.callui;

import android.support.annotation.NonNull;
import android.view.View;

import com.meltara.ipcall.R;
import com.meltara.ipcall.base.permission.GrantPermission;
import com.meltara.ipcall.view.call.CallInActivity;
import com.jm.voiptoolkit.JMVoIPToolkit;

import java.util.List;

import app.ipcall.RingtoneHelper;
import permission.PermissionCallback;
import permission.PermissionRetryCallback;

public class CallInPermissionCallback extends PermissionCallback {
    public final CallInActivity activity;

    public CallInPermissionCallback(CallInActivity callInActivity) {
        this.activity = callInActivity;
    }

    @Override
    public void onResult(int requestCode, @NonNull List<GrantPermission> permissionIds) {
        // Granted means exactly one result entry with a granted value of 0; anything else takes
        // the settings-dialog path.
        if (permissionIds.size() == 1 && permissionIds.get(0).getGranted() == 0) {
            CallInActivity.getWaitLayout(activity).setVisibility(View.GONE);
            CallInActivity.getCallingLayout(activity).setVisibility(View.VISIBLE);
            JMVoIPToolkit.instance().getSipCallManager().answerCall();
            // This is applied after answerCall, so the answered call takes the mute choice the
            // activity already holds.
            JMVoIPToolkit.instance().getSipCallManager().setMicMute(CallInActivity.isMuted(activity));
            RingtoneHelper.stopRinging();
        } else {
            activity.showSettingDialogById(R.string.call_in_need_audio_record_permission, new PermissionRetryCallback() {
                @Override
                public void onRetry() {
                    CallInActivity.hangUpCall(activity);
                    activity.finish();
                }
            });
        }
    }
}
