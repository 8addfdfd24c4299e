/*
 * Builds date and time strings for the current moment, formats and parses times with patterns the
 * caller passes, and estimates the server's current time. The server estimate reads from
 * ApplicationData a stored server time and the phone time recorded with it, then adds the time
 * that has passed on the phone since; a stored server time of -1 means none is known. Each
 * formatting call creates its own SimpleDateFormat, so no formatter is shared between calls or
 * threads.
 */
package com.meldenix.amofficebase.utils;

import android.content.Context;
import android.text.TextUtils;

import app.data.ApplicationData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * 日期操作类
 * 
 */
public class DateUtil {
    
    /**
     * LOG
     */
    private static Logger logger = Logger.getLogger(DateUtil.class);

    public static String getCompactTimestamp() {
        // Year, month and day are zero-padded to a fixed width, but hour, minute, second and
        // millisecond are appended as plain numbers, so the length varies: hour 9, minute 5,
        // second 3 and millisecond 7 add 9537.
        Calendar dateStamp = Calendar.getInstance();
        StringBuilder pathBuilder = new StringBuilder();
        int year = dateStamp.get(Calendar.YEAR);
        pathBuilder.append(year);
        // Calendar.MONTH counts from 0, so 1 is added to make January 1; getCurrentDate and
        // getCurrentDatePadded do the same.
        int month = dateStamp.get(Calendar.MONTH) + 1;
        if (month < 10) {
            pathBuilder.append("0").append(month);
        } else {
            pathBuilder.append(month);
        }
        int day = dateStamp.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            pathBuilder.append("0").append(day);
        } else {
            pathBuilder.append(day);
        }
        pathBuilder.append(dateStamp.get(Calendar.HOUR_OF_DAY));
        pathBuilder.append(dateStamp.get(Calendar.MINUTE));
        pathBuilder.append(dateStamp.get(Calendar.SECOND));
        pathBuilder.append(dateStamp.get(Calendar.MILLISECOND));

        return pathBuilder.toString();
    }
    
    /**
     * 获取当前的ISO时间格式"T"短日期时间级，如：2014-01-01T00:00:00
     */
    public static String getIsoDateTimeNow() {
        long currentMillis = System.currentTimeMillis();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The space is swapped for T after formatting, so the pattern needs no quoted literal.
        return dateFormat.format(new Date(currentMillis)).replace(' ', 'T');
    }

    /**
     * 格式化日期
     * 
     * @param nowTime long类型时间
     */
    public static String formatDateTime(long nowTime) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return dateFormat.format(new Date(nowTime));
    }
    
    /**
     * 按格式yyyy-MM-dd HH:mm:ss或yyyy-MM-ddTHH:mm:ss 判断时间是否为过去
     * 
     * @param dateTime 表示时间的字符串
     * @return 时间如果不晚于当前时间或解析失败则为true，否则为false
     */
    public static boolean isPastDateTime(String dateTime) {
        boolean result = true;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            // Turning T into a space lets both the ISO T form and the spaced form parse with the
            // one pattern.
            dateTime = dateTime.replace('T', ' ');
            long convertedDateTime = dateFormat.parse(dateTime).getTime();
            // Only a time strictly after now clears the flag; a time equal to now, or text that
            // fails to parse, leaves it true.
            if (System.currentTimeMillis() < convertedDateTime) {
                result = false;
            }
        } catch (ParseException e) {
            logger.error("\u6309\u683c\u5f0f\u89e3\u6790\u65e5\u671f\u5f02\u5e38", e);
        }
        return result;
    }
    
    /**
     * 格式化毫秒数，显示成如"00:00:00"的形式
     * 
     * @param duration 表示毫秒数的长整形
     */
    public static String formatDuration(long duration) {
        StringBuilder timestamp = new StringBuilder();
        // The input is cut to whole seconds first, so 90500 ms becomes 90 s and gives 00:01:30.
        duration = duration / 1000;
        if (duration < 60) {
            timestamp.append("00:00:").append(padTwoDigits(duration));
        } else {
            long minute = duration / 60;
            duration = duration % 60;
            if (minute < 60) {
                timestamp.append("00:").append(padTwoDigits(minute));
            } else {
                long hour = minute / 60;
                minute = minute % 60;
                timestamp.append(padTwoDigits(hour));
                if (minute >= 0) {
                    timestamp.append(":").append(padTwoDigits(minute));
                }
            }
            if (duration >= 0) {
                timestamp.append(":").append(padTwoDigits(duration));
            }
        }
        return timestamp.toString(); 
        
    }
    
    public static String padTwoDigits(long value) {
        StringBuilder result = new StringBuilder();
        // Only values below 10 gain a leading zero; larger ones are appended as they are, so 125
        // stays 125.
        if (value < 10) {
            result.append("0").append(value);
        } else {
            result.append(value);
        }
        return result.toString();
    }

    /**
     * 返回当前日期yyyy-M-d格式（月、日不补零）
     */
    public static String getCurrentDate() {
        StringBuilder dateStamp = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        dateStamp.append(year);
        int month = calendar.get(Calendar.MONTH);
        month += 1;
        // Month and day are not padded, so month 3 and day 7 give -3-7.
        dateStamp.append("-" + month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        dateStamp.append("-" + day);
        return dateStamp.toString();
    }
    /**
     * 返回当前日期yyyy-MM-dd格式
     * (月，日如果小于10则自动补齐0，如9补齐为09)
     */
    public static String getCurrentDatePadded() {
        StringBuilder dateStamp = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        dateStamp.append(year);
        // Each branch reads the calendar again, but every read comes from the same Calendar
        // instance, so they all agree on one moment.
        if ((calendar.get(Calendar.MONTH) + 1) > 9) {
            dateStamp.append("-").append((calendar.get(Calendar.MONTH) + 1));
        } else {
            dateStamp.append("-0").append((calendar.get(Calendar.MONTH) + 1));
        }
        if (calendar.get(Calendar.DAY_OF_MONTH) > 9) {
            dateStamp.append("-").append(calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            dateStamp.append("-0").append(calendar.get(Calendar.DAY_OF_MONTH));
        }
        return dateStamp.toString();
    }


    /**
     * 按照format格式解析表示时间的字符串 <br/>
     *
     * @param time 字符串表达的时间，根据format字串的定义进行解析
     * @param format 解析的格式
     * @return 返回表达时间的长整型数据，经过转换可以生成date；如果解析失败，这个值为0
     */
    public static long parseTimeMillis(String time, String format) {
        final Date date = parseDate(time, format);
        // A failed parse gives 0, which cannot be told apart from a time that really is the epoch.
        return date == null ? 0 : toMillis(date);
    }

    /**
     * 按照format格式解析表示时间的字符串 <br/>
     *
     * @param time 字符串表达的时间，根据format字串的定义进行解析
     * @param format 解析的格式
     * @return 返回表达时间的date数据；如果解析失败，这个值为null
     */
    public static Date parseDate(String time, String format) {
        final SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        Date date = null;
        try {
            // parse reads from the start of the text and ignores anything after a matching prefix;
            // text whose start does not match throws and leaves date null. The formatter is
            // lenient by default, so out-of-range fields roll over into the next field.
            date = formatter.parse(time);
        } catch (ParseException ignored) {
        } // Ignore the parse exception
        return date;
    }

    /**
     * 将date数据存储为毫秒单位的长整型 <br/>
     *
     * @param date 需要转换的date数据；
     * @return 返回长整型数值；
     */
    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * 将表示time时间的长整型数据转换为format指定的格式生成的时间字符串 <br/>
     *
     * @param time 时间参数，跟13位毫秒单位的time定义一样；
     * @param format 结果字符串格式
     * @return 格式化后的时间字符串；
     */
    public static String formatMillis(long time, String format) {
        return formatDate(toDate(time), format);
    }

    /**
     * 将表示time时间的date根据format转换成时间字符串 <br/>
     *
     * @param date 需要格式化的时间；
     * @param format 结果字符串格式
     * @return 格式化后的时间字符串；
     */
    /**
     * Same as {@link #formatDate(Date, String)} for a time in milliseconds since the epoch.
     */
    public static String formatDate(long timeMillis, String format) {
        return formatDate(new Date(timeMillis), format);
    }

    public static String formatDate(Date date, String format) {
        // Locale.getDefault() decides month and day names when the pattern asks for them.
        final SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * 将表示时间time的长整型数据转换成date数据 <br/>
     *
     * @param time 时间参数，跟13位毫秒单位的time定义一样；
     * @return 返回非null的date数据；
     */
    public static Date toDate(long time) {
        return new Date(time);
    }

    /**
     * 获取最近一个月的时间(毫秒数)
     *
     * @return 返回最近一个月的时间(毫秒数)
     */
    public static long getOneMonthAgoMillis() {
        Calendar now = Calendar.getInstance();
        // Calendar.add keeps the day of month where it can and clamps it otherwise, so the 31st
        // goes back to the 30th when the previous month has 30 days.
        now.add(Calendar.MONTH, -1);// 最近一个月
        return now.getTimeInMillis();
    }

    /**
     * 转换系统时间为formatStyle的服务端时间格式 <br/>
     * 
     * @param context 上下文对象
     * @param formatStyle 时间格式参数，如"yyyyMMdd HH:mm:ss"，为空时使用"yyyy-MM-dd HH:mm:ss"
     * @param withSystemTime 没有服务端时间时是否使用系统时间
     * @return 返回对应于服务端的时间；没有服务端时间且不使用系统时间时返回"-1"
     */
    public static String formatServerTime(Context context, String formatStyle, boolean withSystemTime) {
        String pathStamp = "-1";

        long serviceTime = ApplicationData.getInstance().getServiceTime(context);
        long phoneTime = ApplicationData.getInstance().getPhoneTime(context);

        SimpleDateFormat dateFormat;
        // A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss.
        if (TextUtils.isEmpty(formatStyle)) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat(formatStyle);
        }

        // In the branch without a server time, the device time zone applies, since setTimeZone is
        // called only in the other branch.
        if (-1 == serviceTime) {
            // 没有服务端时间，按需使用本地时间
            if (withSystemTime) {
                pathStamp = dateFormat.format(new Date());
            }
        } else {
            // 按东八区时区格式化
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            // The stored server time moves forward by the time passed on the phone since it was
            // recorded: server 1,000,000, phone 990,000 and now 995,000 give 1,005,000 ms.
            pathStamp = dateFormat.format(new Date(serviceTime + System.currentTimeMillis() - phoneTime)); // 当前时间-（手机登录时的时间-返回的服务器时间）
        }
        return pathStamp;
    }

    /**
     * 格式化当前服务端时间带毫秒数，格式为"yyyy-MM-dd HH:mm:ss.SSS"<br/>
     *
     * @param context
     * @return 服务端的时间
     */
    public static String formatServerTimeWithMillis(Context context) {
        // Passing true makes the device clock stand in when no server time is stored, so this
        // overload never returns "-1".
        return formatServerTime(context, "yyyy-MM-dd HH:mm:ss.SSS", true);
    }

    /**
     * 格式化时间为"yyyy-MM-dd HH:mm:ss"<br/>
     *
     * @param context
     * @param withSystemTime 没有服务端时间时是否使用系统时间
     * @return 服务端的时间
     */
    public static String formatServerTime(Context context, boolean withSystemTime) {
        // This overload and formatServerTimeWithMillis both end in the three-argument
        // formatServerTime with a fixed pattern.
        return formatServerTime(context, "yyyy-MM-dd HH:mm:ss", withSystemTime);
    }

    /**
     * 获取服务端响应的时间(毫秒数), 如果没有值,返回当前系统时间<br/>
     *
     * @param context
     * @return 毫秒数
     */
    public static long getServerTimeMillis(Context context) {
        long pathStamp;
        long serviceTime = ApplicationData.getInstance().getServiceTime(context);
        long phoneTime = ApplicationData.getInstance().getPhoneTime(context);

        if (-1 == serviceTime) {
            // 返回系统时间
            pathStamp = System.currentTimeMillis();
        } else {
            // Same offset arithmetic as formatServerTime, but the result stays in epoch
            // milliseconds with no time zone applied.
            pathStamp = serviceTime + System.currentTimeMillis() - phoneTime;
        }
        return pathStamp;
    }

}
