/*
 * Chains the system date dialog and time dialog according to the type flags. Flags 0 to 2 open the
 * date dialog first, and flags 3 and 4 open the time dialog after it or on its own. Both dialogs
 * start from the shared selected calendar and write into it, so a later show starts from the last
 * choice. Once the last dialog is confirmed, deliver passes that moment to the listener.
 */
package view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

import listener.OnTimeSelectListener;

/**
 * Picks a date and/or a time of day with the system pickers, as type asks (year, month, day,
 * hours, minutes, seconds), starting from the last choice (at first the current time), and hands
 * the chosen moment to the listener.
 */
public class TimePickerView {

    private final Context context;
    private final boolean[] type;
    private final OnTimeSelectListener listener;
    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    /**
     * A null or too-short flag array reads as false, so an index past its end never throws.
     */
    private boolean has(int index) {
        return type != null && type.length > index && type[index];
    }

    public void show() {
        // Any of year, month or day opens the date dialog first. Otherwise, including when type is
        // null, only the time dialog opens.
        if (has(0) || has(1) || has(2)) {
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    selected.set(Calendar.YEAR, year);
                    // DatePicker and Calendar both count months from 0, so month is stored
                    // unchanged; for example, March arrives as 2.
                    selected.set(Calendar.MONTH, month);
                    selected.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Without an hour or minute flag, the pick ends after the date, and the time
                    // of day stays as it was before.
                    if (has(3) || has(4)) {
                        showTime();
                    } else {
                        deliver();
                    }
                }
            }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            showTime();
        }
    }

    private void showTime() {
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selected.set(Calendar.MINUTE, minute);
                // The time dialog offers no seconds, so they are zeroed; picking 9:05 gives
                // 09:05:00.
                selected.set(Calendar.SECOND, 0);
                deliver();
            }
        }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
    }

    private void deliver() {
        if (listener != null) {
            // Hands the calendar's current instant to the listener, with null as the second
            // argument.
            listener.onTimeSelect(selected.getTime(), null);
        }
    }
}
