/*
 * Serves as the hang-up dialog's listener for the details activity; its body holds only the
 * activity reference and the constructor that stores it.
 */
package app.meeting.ui;

import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;

public class HoldMeetingListener
        implements
        HangupMeetingDialog.HangupListener {

    public final HoldMeetingDetailsActivity activity;

    public HoldMeetingListener(HoldMeetingDetailsActivity holdMeetingDetailsActivity) {
        activity = holdMeetingDetailsActivity;
    }
}
