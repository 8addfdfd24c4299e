/*
 * Touch listener that consumes every touch on its view by returning true. The activity argument is
 * ignored.
 */
package app.meeting.ui;

import android.view.MotionEvent;
import android.view.View;

import com.meltara.ipcall.view.meeting.HistoryAddActivity;

public class HistoryAddTouchListener implements View.OnTouchListener {

    public HistoryAddTouchListener(HistoryAddActivity activity) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
