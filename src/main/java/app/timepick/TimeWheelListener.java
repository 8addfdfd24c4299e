/*
 * On an item change, asks TimePickView to repopulate its month column. It passes the changed
 * position and the int key of the entry currently selected in the month picker.
 */
package app.timepick;

import com.meltara.ipcall.widget.timepc.RecvTimePc;
import com.meltara.ipcall.widget.timepc.TimePickView;

public class TimeWheelListener implements RecvTimePc.OnItemChangeListener {

    public final TimePickView view;

    public TimeWheelListener(TimePickView view) {
        this.view = view;
    }

    @Override
    public void onItemChanged(int position) {
        TimePickView.populateMonthsOf(view, position,
                (int) TimePickView.getMonthAdapter(view).getItem(TimePickView.getMonthPicker(view).getCurPosition()).getKey());
    }
}
