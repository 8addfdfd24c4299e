/*
 * Turns epoch milliseconds and durations into short Chinese display labels. The three label
 * methods follow one flow: format the instant with a fixed pattern, then, if isToday puts it
 * inside the current local day, replace that text with a period-of-day word plus HH:mm. Any
 * exception during this yields an empty string instead of propagating. The pattern fields are
 * shared static instances that use the default locale and time zone.
 */
package app.ipcall;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    private final static String logTag = DateTimeUtil.class.getSimpleName();

    /**
     * Its fixed-width layout lets formatFullDateTime cut characters 5 to 15 by index, which is the
     * MM-dd HH:mm part.
     */
    public static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Month-day pattern used for dates outside today by formatDateLabel.
     */
    public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
    public static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");



    /**
     * One minute in milliseconds, 60 × 1000 = 60000.
     */
    public static  long minuteMillis = 60 * 1000;


    /**
     * 月日日期，当天的时间显示为时段加时分
     */
    public static String formatDateLabel(long dateMillis) {
        String newDate = "";
        try {
            // This month-day text is what the caller gets for any instant outside today.
            newDate = monthDayFormat.format(new Date(dateMillis));

            Calendar goalCalendar = Calendar.getInstance();
            goalCalendar.setTimeInMillis(dateMillis);

            Calendar todayCalendar = Calendar.getInstance();
            if (DateTimeUtil.isToday(dateMillis)) {
                SimpleDateFormat sdfTime;
                int hour = goalCalendar.get(Calendar.HOUR_OF_DAY);
                // Hour buckets are 18–23 evening (晚上), 0–6 early morning (凌晨), 12–17 afternoon
                // (下午), and 7–11 morning (上午). For example, hour 12 fails the first two tests and
                // lands in the afternoon branch, while hour 7 falls through to the morning branch.
                if (hour > 17) {
                    sdfTime = new SimpleDateFormat("晚上 HH:mm", Locale.CHINA);
                } else if (hour >= 0 && hour <= 6) {
                    sdfTime = new SimpleDateFormat("凌晨 HH:mm", Locale.CHINA);
                } else if (hour > 11 && hour <= 17) {
                    sdfTime = new SimpleDateFormat("下午 HH:mm", Locale.CHINA);
                } else {
                    sdfTime = new SimpleDateFormat("上午 HH:mm", Locale.CHINA);
                }
                newDate = sdfTime.format(new Date(dateMillis));
            }
        } catch (Exception e) {
            newDate = "";
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * 月日时分，当天的时间显示为时段加时分
     */
    public static String formatDateTimeLabel(long dateMillis) {
        String newDate = "";
        try {
            // Same flow as formatDateLabel, except that the label for other days also carries
            // HH:mm.
            newDate = monthDayTimeFormat.format(new Date(dateMillis));

            Calendar goalCalendar = Calendar.getInstance();
            goalCalendar.setTimeInMillis(dateMillis);

            Calendar todayCalendar = Calendar.getInstance();
            if (DateTimeUtil.isToday(dateMillis)) {
                SimpleDateFormat sdfTime;
                int hour = goalCalendar.get(Calendar.HOUR_OF_DAY);
                if (hour > 17) {
                    sdfTime = new SimpleDateFormat("晚上 HH:mm", Locale.CHINA);
                } else if (hour >= 0 && hour <= 6) {
                    sdfTime = new SimpleDateFormat("凌晨 HH:mm", Locale.CHINA);
                } else if (hour > 11 && hour <= 17) {
                    sdfTime = new SimpleDateFormat("下午 HH:mm", Locale.CHINA);
                } else {
                    sdfTime = new SimpleDateFormat("上午 HH:mm", Locale.CHINA);
                }
                newDate = sdfTime.format(new Date(dateMillis));
            }
        } catch (Exception e) {
            newDate = "";
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * 完整日期时间；当天显示时段加时分，同年显示月日时分
     */
    public static String formatFullDateTime(long dateMillis) {
        String newDate = "";
        try {
            // Starts from the full yyyy-MM-dd HH:mm:ss text; dates in other years are returned in
            // this form unchanged.
            newDate = fullDateFormat.format(new Date(dateMillis));

            Calendar goalCalendar = Calendar.getInstance();
            goalCalendar.setTimeInMillis(dateMillis);

            Calendar todayCalendar = Calendar.getInstance();
            if (DateTimeUtil.isToday(dateMillis)) {
                SimpleDateFormat sdfTime;
                int hour = goalCalendar.get(Calendar.HOUR_OF_DAY);
                if (hour > 17) {
                    sdfTime = new SimpleDateFormat("晚上 HH:mm", Locale.CHINA);
                } else if (hour >= 0 && hour <= 6) {
                    sdfTime = new SimpleDateFormat("凌晨 HH:mm", Locale.CHINA);
                } else if (hour > 11 && hour <= 17) {
                    sdfTime = new SimpleDateFormat("下午 HH:mm", Locale.CHINA);
                } else {
                    sdfTime = new SimpleDateFormat("上午 HH:mm", Locale.CHINA);
                }
                newDate = sdfTime.format(new Date(dateMillis));
            } else if (goalCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)) {
                if (goalCalendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH)) {
                    newDate = newDate.substring(5, 16);
                } else {
                    newDate = newDate.substring(5, 16);
                }
            }
        } catch (Exception e) {
            newDate = "";
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Builds today's start (00:00:00.000) and end (23:59:59.999) from two fresh calendars in the
     * default time zone, then tests the instant against both bounds inclusively.
     */
    public static boolean isToday(long dateMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayStartTime = calendar.getTime().getTime();

        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long todayEndTime = calendar.getTime().getTime();
        if (dateMillis >= todayStartTime && dateMillis <= todayEndTime) {
            return true;
        }
        return false;
    }

    /**
     * Truncates to whole seconds, then returns seconds only, whole minutes, or minutes plus
     * seconds. For example, 59999 ms gives 59秒, 120000 ms gives 2分, and 125500 ms is 125 s, which
     * gives 2分5秒. Minutes are never carried into hours.
     */
    public static String formatDuration(int durationMS) {
        String timeDesc;
        int duration = durationMS / 1000;
        int seconds = duration % 60;
        if (duration < 60) {
            timeDesc = duration + "秒";
        } else if (seconds == 0) {
            timeDesc = duration / 60 + "分";
        } else {
            timeDesc = duration / 60 + "分" + seconds + "秒";
        }
        return timeDesc;
    }
}
