/*
 * Bottom sheet shown during a held meeting, with options to hang up yourself, to end the meeting
 * (only when showDismissButton is set) or to cancel. Both actions reach HoldMeetingDetailsActivity
 * through the listener field, which has to be cast to HoldMeetingListener because HangupListener
 * declares no methods. Every button closes the sheet.
 */
package app.meeting.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.ipcall.R;
import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;
import com.meltara.ipcall.widget.dlg.BaseDialog;

import app.ipcall.cache.IpAccountStore;

public class HangupMeetingDialog extends BaseDialog implements
        View.OnClickListener {

    private static final String TAG = HangupMeetingDialog.class.getSimpleName();
    public LinearLayout hangupLayout;
    public TextView dismissMeetingButton;
    public TextView cancelButton;
    /**
     * Public and assigned by the caller after construction, so it has to be set before a button is
     * tapped for any action to run.
     */
    public HangupListener listener;
    /**
     * Read only in onCreate, so changing it after the sheet is first shown does not change the
     * button's visibility.
     */
    public boolean showDismissButton;

    public HangupMeetingDialog(Context context,boolean showDismissButton) {
        super(context, R.style.bottom_animation_dlg, true, false, Position.BOTTOM);
        this.showDismissButton = showDismissButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_hangup_meeting);
        setCancelable(true);
        hangupLayout = findViewById(R.id.ll_hangup);
        dismissMeetingButton = findViewById(R.id.tv_dismiss_meeting);
        cancelButton = findViewById(R.id.tv_cancel);
        if (showDismissButton) {
            dismissMeetingButton.setVisibility(View.VISIBLE);
        } else {
            dismissMeetingButton.setVisibility(View.GONE);
        }

        hangupLayout.setOnClickListener(this);
        dismissMeetingButton.setOnClickListener(this);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_hangup) {
            // A null listener just closes the sheet. A non-null listener must be a
            // HoldMeetingListener, or the cast throws ClassCastException.
            if (listener != null) {
                HoldMeetingDetailsActivity activity = ((HoldMeetingListener) listener).activity;
                // Finds the participant entry whose SIP account matches the signed-in account and
                // hangs up just that entry.
                activity.hangupSelf(HoldMeetingDetailsActivity.getParticipatorList(activity).findBySipAccount(IpAccountStore.getIpAccount()));
            }
            dismiss();
        } else if (id == R.id.tv_dismiss_meeting) {
            if (listener != null) {
                ((HoldMeetingListener) listener).activity.deleteMeeting();
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();

        }
    }

    /**
     * Declares no methods, so it serves only as the type of the listener field.
     */
    public interface HangupListener {
    }
}
