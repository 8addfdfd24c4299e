/*
 * A two-column year and month picker built from two RecvTimePc lists inflated from a layout. Setup
 * waits for the first onMeasure, because the style's total height may come from the measured
 * height; it binds the views, applies colors and sizes from the style, creates one adapter per
 * list and fills them through selectCurrentDate, which calls setYear and then populateMonths. Each
 * fill replaces the adapter's items and scrolls its list by the row difference between the wanted
 * index and the list's current position. getCurCalendar reads the items at both lists' current
 * positions back into a Calendar.
 */
package com.meltara.ipcall.widget.timepc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltara.ipcall.R;

import app.timepick.CalendarWheelListener;
import app.timepick.TimePcAdapter;
import app.timepick.TimePcStyle;
import app.timepick.TimeWheelListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickView extends LinearLayout{
    /**
     * False until the first onMeasure has bound the views and created the adapters; setStyle and
     * later measures check it because the adapters are null before then.
     */
    public boolean initialized;
    public LinearLayout contentLayout;
    public RecvTimePc yearPicker;
    public RecvTimePc monthPicker;
    public View floatView;
    public View dividerView;
    public TimePcAdapter yearAdapter;
    public TimePcAdapter monthAdapter;
    /**
     * A style set before the first measure is only stored here and applied during setup.
     */
    public TimePcStyle style = new TimePcStyle();
    public void setStyle(TimePcStyle style) {
        this.style = style;
        // After setup the new style is pushed to both adapters and both lists are refilled and
        // scrolled again.
        if (initialized) {
            yearAdapter.style = style.yearStyle;
            monthAdapter.style = style.monthStyle;
            selectCurrentDate();
        }
    }
    public TimePickView(Context context) {
        super(context);
        // Each constructor inflates the layout into this view; the child lookups wait for
        // onMeasure.
        LayoutInflater.from(getContext()).inflate(R.layout.timepc_view, this, true);
    }

    public TimePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.timepc_view, this, true);
    }

    public TimePickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.timepc_view, this, true);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once; a totalHeight of 0 in the style means the height just measured is used.
        if (!initialized) {
            if (style.totalHeight == 0) {
                style.setTotalHeight(getMeasuredHeight());
            }
            initialized = true;

            contentLayout = (LinearLayout) findViewById(R.id.ll_content);
            yearPicker = (RecvTimePc) findViewById(R.id.recv_year);
            monthPicker = (RecvTimePc) findViewById(R.id.recv_month);
            floatView = findViewById(R.id.v_float);
            dividerView = findViewById(R.id.v_divider_dh);

            yearPicker.name = ("recvyear");
            monthPicker.name = ("recvmonth");

            contentLayout.setBackgroundColor(style.paddingTop);
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            // These layout sizes are applied only in this first pass; later height changes update
            // the style and refill the lists but do not resize these views.
            layoutParams.height = style.totalHeight;
            layoutParams.width = style.selectedColor;
            contentLayout.setLayoutParams(layoutParams);

            layoutParams = floatView.getLayoutParams();
            layoutParams.height = style.itemHeight;
            floatView.setLayoutParams(layoutParams);

            yearPicker.setBackgroundColor(style.paddingBottom);
            monthPicker.setBackgroundColor(style.offset);
            floatView.setBackgroundColor(style.shadowColor);
            dividerView.setBackgroundColor(style.dividerColor);

            // 创建适配器
            yearAdapter = new TimePcAdapter();
            yearAdapter.style = style.yearStyle;
            monthAdapter = new TimePcAdapter();
            monthAdapter.style = style.monthStyle;

            // Adapters are set before selectCurrentDate because it fills their item lists and
            // notifies them.
            yearPicker.setAdapter(yearAdapter);
            monthPicker.setAdapter(monthAdapter);
            // 默认选中年月
            selectCurrentDate();
            // 添加监听
            yearPicker.setOnItemChangeListener(new TimeWheelListener(this));
            monthPicker.setOnItemChangeListener(new CalendarWheelListener(this));

        } else if (getMeasuredHeight() != style.totalHeight) {
            // A later measure with a different height stores that height and reruns setStyle,
            // which refills both lists.
            style.setTotalHeight(getMeasuredHeight());
            setStyle(style);
        }
    }
    /* 设置月份 */
    public final void populateMonths(int yearIndex, int defIndex) {
        // Stays at row 0 when defIndex is not in 0..11.
        int defaultIndex = 0;
        List<TimePcModel> monthItems = new ArrayList() ;

        Calendar calendar = Calendar.getInstance();
        // yearIndex must be a row of yearAdapter; its key is read as epoch milliseconds.
        calendar.setTimeInMillis(yearAdapter.getItem(yearIndex).getKey());
        calendar.get(Calendar.MONTH);
        // Always twelve items: keys 0 to 11 follow Calendar.MONTH numbering and labels run 1 to 12
        // with the style's month suffix, so defIndex 4 selects the label 5.
        for (int i = 0; i < 12; i++){
            TimePcModel timeModel = new TimePcModel();
            timeModel.setKey(i);
            timeModel.setValue((i + 1) + style.monthSuffix);
            monthItems.add(timeModel);
            if (i == defIndex) {
                defaultIndex = i;
            }
        }
        monthAdapter.items.clear();
        monthAdapter.items.addAll(monthItems);
        monthAdapter.notifyDataSetChanged();
        // Passes the offset from the current row, so with the list at row 2 and defaultIndex 5 it
        // scrolls 3 rows down.
        monthPicker.scrollToItem(defaultIndex - monthPicker.getCurPosition());
    }




    /* 默认选中的年月 */
    public final void selectCurrentDate() {
        Calendar minTimeCalendar = Calendar.getInstance();
        minTimeCalendar.setTimeInMillis(style.minTime);

        Calendar defYearCalendar = Calendar.getInstance();
        defYearCalendar.setTimeInMillis(style.initTime);

        // Year difference between minTime and initTime; it is zero or negative when minTime falls
        // in the same or an earlier year than initTime.
        int visibleIndex = minTimeCalendar.get(Calendar.YEAR) - defYearCalendar.get(Calendar.YEAR);
        // A minTime more than visibleItems years after initTime leaves both lists unchanged.
        if (visibleIndex > style.visibleItems) {
            return;
        }
        // The year list counts back from initTime, so negating the difference gives minTime's row:
        // a minTime three years before initTime gives visibleIndex -3 and row 3.
        int defaultIndex = -visibleIndex;
        setYear(defaultIndex);
        // The month list is filled for that year row with minTime's month preselected.
        populateMonths(defaultIndex, minTimeCalendar.get(Calendar.MONTH));
    }

    private void setYear(int defaultIndex) {
        List<TimePcModel> yearItems = new ArrayList();
        // Row i holds initTime moved back i years, so row 0 is initTime's year and row 2 two years
        // earlier; each key is that moment in epoch milliseconds and keeps initTime's month, day
        // and time of day.
        for (int i = 0; i < style.visibleItems; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(style.initTime);
            calendar.add(Calendar.YEAR, -i);
            String yearString = calendar.get(Calendar.YEAR) + style.yearSuffix;
            TimePcModel yearModel = new TimePcModel();
            yearModel.setKey(calendar.getTimeInMillis());
            yearModel.setValue(yearString);
            yearItems.add(yearModel);
        }
        yearAdapter.items.clear();
        yearAdapter.items.addAll(yearItems);
        yearAdapter.notifyDataSetChanged();
        // Scrolls by the row offset from the current position, in the same way as populateMonths.
        yearPicker.scrollToItem(defaultIndex - yearPicker.getCurPosition());
    }


    /* 获取当前选择的value */
    public Calendar getCurCalendar() {
        Calendar currentCalendar = Calendar.getInstance();

        // The year key supplies the year; month, day and time are then overwritten, giving the
        // first of the chosen month at 00:00:00, with milliseconds left as they were in the key.
        long yearValue = yearAdapter.getItem(yearPicker.getCurPosition()).getKey();
        currentCalendar.setTimeInMillis(yearValue);

        // Month keys hold 0 to 11, so the cast to int keeps them whole.
        int monCal = (int) monthAdapter.getItem(monthPicker.getCurPosition()).getKey();
        currentCalendar.set(Calendar.MONTH, monCal);
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);

        return currentCalendar;
    }

    // Static accessors for the picker's wheel listeners
    public static TimePcAdapter getYearAdapter(TimePickView view) {
        return view.yearAdapter;
    }

    public static RecvTimePc getYearPicker(TimePickView view) {
        return view.yearPicker;
    }

    public static TimePcAdapter getMonthAdapter(TimePickView view) {
        return view.monthAdapter;
    }

    public static RecvTimePc getMonthPicker(TimePickView view) {
        return view.monthPicker;
    }

    public static void populateMonthsOf(TimePickView view, int yearIndex, int defIndex) {
        view.populateMonths(yearIndex, defIndex);
    }
}
