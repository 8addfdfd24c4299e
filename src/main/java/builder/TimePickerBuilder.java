package builder;

import android.content.Context;

import listener.OnTimeSelectListener;
import view.TimePickerView;

/**
 * Builds a TimePickerView. type says which of year, month, day, hours, minutes and seconds are
 * chosen, in that order.
 */
public class TimePickerBuilder {

    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = new boolean[]{true, true, true, false, false, false};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, type, listener);
    }
}
