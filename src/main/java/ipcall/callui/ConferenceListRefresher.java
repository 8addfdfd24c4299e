/*
 * Refreshes the meeting entries of IpDialFragment from a conference list, and acts only when an IP
 * account exists. It removes meetings chaired by this account that have no local record under
 * their serial number. It then copies the rest into the fragment's conference list and redraws the
 * dial list only when the input is empty and the adapter shows a different number of meetings.
 */
package ipcall.callui;

import android.text.TextUtils;

import com.meltara.ipcall.view.call.IpDialFragment;
import com.meltara.ipcall.view.call.IpDialFragment.ConferenceCallback;
import com.jm.toolkit.manager.conference.entity.Conference;

import java.util.List;

import app.dao.MeetingDao;
import app.ipcall.AppLog;
import app.ipcall.cache.IpAccountStore;

public class ConferenceListRefresher implements Runnable {
    /**
     * Raw list supplied by the caller; it is changed in place when entries are removed.
     */
    public final List conferences;
    public final ConferenceCallback callback;

    public ConferenceListRefresher(ConferenceCallback conferenceCallback, List conference) {
        this.callback = conferenceCallback;
        this.conferences = conference;
    }

    @Override
    public void run() {
        if (IpAccountStore.hasIpAccount()) {
            if (conferences.size() > 0) {
                AppLog.error(IpDialFragment.TAG, "----" + conferences.size());
                // Drop meetings chaired by this account that are not known on this device
                for (int i = 0; i < conferences.size(); i++) {
                    if (IpAccountStore.getIpAccount().equals(((Conference) conferences.get(i)).getChairman())) {
                        Conference conference = (Conference) conferences.get(i);
                        if (MeetingDao.getInstance().getMeetingBySeriNo(conference.getSerialNumber()) == null) {
                            AppLog.error(IpDialFragment.TAG, "other device hold meeting----");
                            // Stepping i back after a removal stops the next entry from being
                            // skipped. With [A, B] and A removed, i goes to -1 and then 0, so B is
                            // still checked.
                            conferences.remove(i);
                            i--;
                        }
                    }
                }
                // The fragment's list is cleared and refilled rather than replaced, so other
                // holders of that list see the new contents.
                IpDialFragment.getConferences(callback.fragment).clear();
                IpDialFragment.getConferences(callback.fragment).addAll(conferences);
                if (TextUtils.isEmpty(IpDialFragment.getInputEdit(callback.fragment).getText().toString())
                        && IpDialFragment.getConferences(callback.fragment).size() != IpDialFragment.getAdapter(callback.fragment).countMeetings()) {
                    IpDialFragment.runUpdateDialList(callback.fragment);
                }
            } else {
                // With no conferences the fragment's list is emptied, and the dial list is redrawn
                // only if nothing is typed and the adapter still shows meetings.
                IpDialFragment.getConferences(callback.fragment).clear();
                if (TextUtils.isEmpty(IpDialFragment.getInputEdit(callback.fragment).getText().toString()) && IpDialFragment.getAdapter(callback.fragment).countMeetings() > 0) {
                    IpDialFragment.runUpdateDialList(callback.fragment);
                }
            }
        }
    }
}
