package app.meeting.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.meltara.ipcall.view.meeting.HoldMeetingActivity;

/**
 * Subject field of the hold-meeting page: each change re-checks whether the meeting can be held.
 */
public class MeetingNameWatcher implements TextWatcher {
    public final HoldMeetingActivity activity;

    public MeetingNameWatcher(HoldMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        HoldMeetingActivity.refreshConfirmButton(activity);
    }
}
