package listener;

import android.view.View;

import java.util.Date;

/**
 * Time chosen in a TimePickerView; v is the view the picker was shown for, or null.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
