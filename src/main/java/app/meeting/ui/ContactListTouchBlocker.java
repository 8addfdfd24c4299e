/*
 * Touch listener that returns true for every event, so it consumes all touches on the view it is
 * set on and that view's own touch handling never runs.
 */
package app.meeting.ui;

import android.view.MotionEvent;
import android.view.View;

import com.meltara.ipcall.view.meeting.SelectedContactActivity;

public class ContactListTouchBlocker
        implements
        android.view.View.OnTouchListener {

    public ContactListTouchBlocker(SelectedContactActivity selectedContactActivity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
