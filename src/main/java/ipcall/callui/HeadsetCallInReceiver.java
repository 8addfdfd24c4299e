/*
 * Receiver tied to one CallInActivity that handles the same app-defined broadcasts during an
 * incoming call. Headset events switch the audio route, updating the activity's speaker flag, the
 * speaker icon and the SIP speaker mode together. The no-network timeout, offline and mobile-call
 * actions show a matching toast and then hang up through hangUpCall.
 */
package ipcall.callui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.call.CallInActivity;
import com.jm.voiptoolkit.JMVoIPToolkit;

import app.ipcall.SipHelper;
import app.ipcall.ToastUtil;
import app.ipcall.AppLog;

public class HeadsetCallInReceiver extends BroadcastReceiver {
    public final CallInActivity activity;

    public HeadsetCallInReceiver(CallInActivity callInActivity) {
        this.activity = callInActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("head_set_action".equals(intent.getAction())) {
            // The extra defaults to false, so an intent without it is handled as an unplug.
            boolean headSet = intent.getBooleanExtra("data_extra", false);
            if (headSet) {
                CallInActivity.setSpeakerOn(activity, false);
                CallInActivity.getSpeakerIcon(activity).setImageResource(R.mipmap.ic_call_hf_nor);
                JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(CallInActivity.isSpeakerOn(activity));
            } else if (SipHelper.getInstance().isPad()) {
                CallInActivity.setSpeakerOn(activity, true);
                CallInActivity.getSpeakerIcon(activity).setImageResource(R.mipmap.ic_call_hf_check);
                JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(CallInActivity.isSpeakerOn(activity));
            }
        } else if ("no_net_time_out_action".equals(intent.getAction())) {
            ToastUtil.showToastRes(R.string.call_no_network);
            CallInActivity.hangUpCall(activity);
        } else if ("out_line".equals(intent.getAction())) {
            ToastUtil.showToastRes(R.string.calling_out_line);
            CallInActivity.hangUpCall(activity);
        } else if ("mobile_calling_action".equals(intent.getAction())) {
            // Only this action also writes a debug log under the activity's tag before hanging up.
            AppLog.debug(CallInActivity.getTag(activity), "mobile calling");
            ToastUtil.showToastRes(R.string.mobile_calling);
            CallInActivity.hangUpCall(activity);
        }
    }
}
