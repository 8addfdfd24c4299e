package com.meltara.zh.sdk.baselib.utils.lang;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * The date {@code days} days from {@code calendar}'s time (negative for the past); the
     * calendar itself is left unchanged.
     */
    public static Date getTimeByDaysOffset(Calendar calendar, int days) {
        Calendar c = (Calendar) calendar.clone();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /**
     * The hour of day now, 0 to 23.
     */
    public static int getCurrentTimeHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
