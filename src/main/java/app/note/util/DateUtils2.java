/*
 * Static helpers that turn millisecond values into display strings. formatMillis wraps the value
 * in a Date and formats it with a caller-supplied pattern in the default locale. formatClockTime
 * reads the value as a duration on a GMT clock and drops a zero hour, while formatMinutesSeconds
 * builds zero-padded minutes and seconds by plain arithmetic.
 */
package app.note.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {
    /**
     * Created on the first formatClockTime call and reused by every later call.
     */
    private static SimpleDateFormat timeFormat;

    public static String formatMillis(long ms, String format){
        return formatDate(toDate(ms), format);
    }

    public static Date toDate(long ms){
        return new Date(ms);
    }

    public static String formatDate(Date date, String format){
        // A new formatter is built on each call because the pattern is chosen by the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 格式化为时:分:秒, 小时为0时只保留分:秒
     *
     * @param ms
     *            毫秒值
     * @return 格式化后时间
     */
    public static String formatClockTime(long ms) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            // GMT makes the value read as a duration rather than local wall-clock time; 3,725,000
            // ms gives 01:02:05 in any device zone. HH is the hour of day, so 90,000,000 ms (25 h)
            // gives 01:00:00.
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        String time = timeFormat.format(ms);
        String tmpStr = time.split(":")[0];
        if (!"00".equals(tmpStr) && !"0".equals(tmpStr)) {
            return time;
        }
        // Drops the hour and its colon, e.g. 125,000 ms gives 00:02:05 and returns 02:05.
        return time.substring(time.indexOf(":") + 1);
    }

    /**
     * 格式化为分:秒
     *
     * @param ms
     *            毫秒值
     * @return 格式化后时间
     */
    public static String formatMinutesSeconds(long ms) {
        // Minutes are not capped at 60, so 3,725,000 ms gives 62 and 5, which becomes 62:05; only
        // single digits are padded.
        String minutes = String.valueOf(ms / 1000 / 60);
        String seconds = String.valueOf(ms / 1000 % 60);
        StringBuilder builder = new StringBuilder();
        if (minutes.length() == 1) {
            builder.append("0");
        }
        builder.append(minutes).append(":");
        if (seconds.length() == 1) {
            builder.append("0");
        }
        builder.append(seconds);
        return builder.toString();
    }

}
