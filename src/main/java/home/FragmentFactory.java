package home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meltara.ipcall.view.address.LocalContactFragment;
import com.meltara.ipcall.view.call.IpDialFragment;
import com.meltara.ipcall.view.meeting.MeetingFragment;

/**
 * Makes the tab pages of the IP-call home by their tags.
 */
public class FragmentFactory {
    public static FragmentFactory instance;

    /**
     * The page already held by the manager under the tag, or a new one; null for an unknown tag.
     */
    public Fragment create(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            return fragment;
        }
        if (IpDialFragment.TAG.equals(tag)) {
            return new IpDialFragment();
        } else if (MeetingFragment.TAG.equals(tag)) {
            return new MeetingFragment();
        } else if (LocalContactFragment.TAG.equals(tag)) {
            return new LocalContactFragment();
        }
        return null;
    }
}
