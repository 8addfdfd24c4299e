/*
 * Broadcast receiver bound to one CallOutActivity that handles app-defined actions during an
 * outgoing call. A headset event moves audio between earpiece and speaker and keeps the activity's
 * speaker flag, its icon and the SIP speaker mode in step. The no-network timeout, offline and
 * mobile-call actions each show their own toast and then hang up.
 */
package ipcall.callui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.call.CallOutActivity;
import com.jm.voiptoolkit.JMVoIPToolkit;

import app.ipcall.AppLog;
import app.ipcall.SipHelper;
import app.ipcall.ToastUtil;

public class CallOutHeadsetReceiver extends BroadcastReceiver {
    public final CallOutActivity activity;

    public CallOutHeadsetReceiver(CallOutActivity callOutActivity) {
        this.activity = callOutActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Plugging in a headset always turns the speaker off. Unplugging turns it on only when
        // SipHelper reports a pad, and on other devices leaves audio as it was. An intent without
        // the extra counts as an unplug, because the default is false.
        if ("head_set_action".equals(intent.getAction())) {
            boolean headSet = intent.getBooleanExtra("data_extra", false);
            if (headSet) {
                CallOutActivity.setSpeakerOn(activity, false);
                CallOutActivity.getSpeakerIcon(activity).setImageResource(R.mipmap.ic_call_hf_nor);
                // The SIP mode is read back from the activity flag just set, so the flag and the
                // engine stay equal.
                JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(CallOutActivity.isSpeakerOn(activity));
            } else if (SipHelper.getInstance().isPad()) {
                CallOutActivity.setSpeakerOn(activity, true);
                CallOutActivity.getSpeakerIcon(activity).setImageResource(R.mipmap.ic_call_hf_check);
                JMVoIPToolkit.instance().getSipCallManager().setSpeakerMode(CallOutActivity.isSpeakerOn(activity));
            }
        } else if ("no_net_time_out_action".equals(intent.getAction())) {
            ToastUtil.showToastRes(R.string.call_no_network);
            CallOutActivity.hangUp(activity);
        } else if ("out_line".equals(intent.getAction())) {
            ToastUtil.showToastRes(R.string.calling_out_line);
            CallOutActivity.hangUp(activity);
        } else if ("mobile_calling_action".equals(intent.getAction())) {
            AppLog.debug(CallOutActivity.getTag(activity), "mobile calling");
            ToastUtil.showToastRes(R.string.mobile_calling);
            CallOutActivity.hangUp(activity);
        }
    }
}
