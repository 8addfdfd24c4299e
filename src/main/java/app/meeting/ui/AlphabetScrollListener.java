/*
 * Links the alphabet side bar to the contact list. While a finger is on a letter, the list jumps
 * so that letter's position sits at the top and an overlay shows the letter; lifting the finger
 * hides the overlay.
 */
package app.meeting.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.meltara.ipcall.view.meeting.SelectedContactActivity;
import com.meltara.ipcall.widget.AlphabetView.OnTouchingLetterChangedListener;

public class AlphabetScrollListener
        implements
        OnTouchingLetterChangedListener {

    public final SelectedContactActivity activity;

    public AlphabetScrollListener(SelectedContactActivity selectedContactActivity) {
        activity = selectedContactActivity;
    }

    @Override
    public void onTouchingLetterChanged(int position, boolean touch, String showLetter) {
        if (touch) {
            LinearLayoutManager linearLayoutManager =
                    (LinearLayoutManager) SelectedContactActivity.getRecyclerView(activity).getLayoutManager();
            // A negative position skips the scroll but still shows the letter. Offset 0 puts the
            // item's top edge at the top of the list.
            if (position >= 0) {
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
            SelectedContactActivity.getFastPositionView(activity).setVisibility(View.VISIBLE);
            SelectedContactActivity.getFastPositionView(activity).setText(showLetter);
        } else {
            SelectedContactActivity.getFastPositionView(activity).setVisibility(View.GONE);
        }
    }
}
