/*
 * Opens the meeting details screen for the incoming call's conference. It passes a map from member
 * number to MeetingUser, built from the meeting stored on this device, and is posted when this
 * account chairs the conference.
 */
package app.ipcall;

import com.meltara.ipcall.view.meeting.HoldMeetingDetailsActivity;

import java.util.HashMap;

import application.AppContext;

public class OpenDetailsWithMapTask implements Runnable {
    public final MeetingHelper.ConfQueryCallback owner;
    public final HashMap userMap;

    public OpenDetailsWithMapTask(MeetingHelper.ConfQueryCallback confQueryCallback, HashMap userMap) {
        this.owner = confQueryCallback;
        this.userMap = userMap;
    }

    @Override
    public void run() {
        HoldMeetingDetailsActivity.launch(AppContext.application, owner.event.getConfSerialNumber(), userMap);
    }
}
