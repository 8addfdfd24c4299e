/*
 * Responds to item changes on a time wheel. It reads the keys selected in the TimePickView's year
 * and month pickers and sets them as the year and month of a new Calendar. The changed position
 * passed in is not used.
 */
package app.timepick;

import com.meltara.ipcall.widget.timepc.RecvTimePc;
import com.meltara.ipcall.widget.timepc.TimePickView;

import java.util.Calendar;

public class CalendarWheelListener implements RecvTimePc.OnItemChangeListener {

    public final TimePickView view;

    public CalendarWheelListener(TimePickView view) {
        this.view = view;
    }

    @Override
    public void onItemChanged(int position) {
        Calendar calendar = Calendar.getInstance();
        int year = (int) TimePickView.getYearAdapter(view).getItem(TimePickView.getYearPicker(view).getCurPosition()).getKey();
        int month = (int) TimePickView.getMonthAdapter(view).getItem
                (TimePickView.getMonthPicker(view).getCurPosition()).getKey();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
    }
}
