/*
 * Keeps the alphabet side bar in step with the contact list while it scrolls. After each scroll,
 * the initial of the first visible contact's English name is marked as the chosen letter.
 */
package app.meeting.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.view.meeting.SelectedContactActivity;

import app.ipcall.AlphabetUtil;
import app.meeting.adapter.ContactListAdapter;

// 通讯录列表滑动监听
public class ContactScrollListener
        extends
        RecyclerView.OnScrollListener {
    public final SelectedContactActivity activity;

    public ContactScrollListener(SelectedContactActivity selectedContactActivity) {
        activity = selectedContactActivity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // An empty contact list skips the lookup, so the highlighted letter stays as it was.
        if (SelectedContactActivity.getAdapter(activity).contacts.size() > 0) {
            int position =
                    ((LinearLayoutManager) SelectedContactActivity.getRecyclerView(activity).getLayoutManager()).findFirstVisibleItemPosition();

            ContactListAdapter adapter = SelectedContactActivity.getAdapter(activity);
            // Positions at or past the end of the contacts list give null and leave the highlight
            // unchanged. For example, first visible position 12 with 40 contacts highlights the
            // initial of contacts.get(12).
            LocalContact data = position < adapter.contacts.size() ? adapter.contacts.get(position) : null;
            if (data != null) {
                SelectedContactActivity.getAlphabetView(activity)
                        .setChoosedAlphabet(AlphabetUtil.getInitial(data.getEngName()));
            }
        }
    }
}
