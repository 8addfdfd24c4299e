/*
 * Loads the saved hand-input contacts from SelfInputDao, wraps each one as a MeetingUser and
 * appends it to the activity's candidate list. The adapter is then refilled on the UI thread with
 * the candidates, the current selection and the users already in the meeting. The DAO read and the
 * loop run on whichever thread calls run, and only the adapter updates are posted.
 */
package app.meeting.ui;

import com.meltara.ipcall.data.model.MeetingUser;
import com.meltara.ipcall.data.model.SelfInputUser;
import com.meltara.ipcall.view.meeting.HistoryAddActivity;

import app.dao.SelfInputDao;
import app.meeting.adapter.MeetingUserAdapter;

import java.util.List;

public class HistoryAddLoader implements Runnable {
    public final HistoryAddActivity activity;

    public HistoryAddLoader(HistoryAddActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        List<SelfInputUser> selfInputUsers = SelfInputDao.getInstance().getSelfInputUsers();
        for (SelfInputUser user:selfInputUsers) {
            MeetingUser meetingUser = new MeetingUser();
            meetingUser.setExt(user);
            meetingUser.setNumber(user.getPhone());
            meetingUser.setName(user.getName());
            // Entries are appended without clearing first, so running the loader twice adds each
            // contact twice.
            HistoryAddActivity.getCandidates(activity).add(meetingUser);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MeetingUserAdapter adapter = HistoryAddActivity.getAdapter(activity);
                List<MeetingUser> candidates = HistoryAddActivity.getCandidates(activity);
                // Cleared before filling, so a null or empty candidate list leaves the adapter
                // empty.
                adapter.users.clear();
                if (candidates != null && candidates.size() > 0) {
                    adapter.users.addAll(candidates);
                }
                adapter.notifyDataSetChanged();
                HistoryAddActivity.getAdapter(activity).setUsers(HistoryAddActivity.getSelectedUsers(activity));
                MeetingUserAdapter existingAdapter = HistoryAddActivity.getAdapter(activity);
                List<MeetingUser> alreadySelected = HistoryAddActivity.getAlreadySelected(activity);
                // Replaced wholesale with the already-selected users. A null list from the
                // activity makes addAll throw.
                existingAdapter.existingUsers.clear();
                existingAdapter.existingUsers.addAll(alreadySelected);
                existingAdapter.notifyDataSetChanged();
            }
        });

    }
}
