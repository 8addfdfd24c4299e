/*
 * Opens the meeting details screen for the incoming call's conference serial number with no member
 * map. It is used when the conference's chairman is another account.
 */
package app.ipcall;

import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;

import application.AppContext;

public class OpenDetailsTask implements Runnable {
    public final MeetingHelper.ConfQueryCallback owner;

    public OpenDetailsTask(MeetingHelper.ConfQueryCallback confQueryCallback) {
        this.owner = confQueryCallback;
    }

    @Override
    public void run() {
        HoldMeetingDetailsActivity.launch(AppContext.application, owner.event.getConfSerialNumber(), null);
    }
}
