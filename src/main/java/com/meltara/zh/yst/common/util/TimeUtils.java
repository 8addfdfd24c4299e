/*
 * Formats millisecond timestamps for the chat UI. Date patterns use the default time zone, record
 * lengths become minutes:seconds, and same-day checks compare calendar fields. Each call builds
 * its own SimpleDateFormat, so callers on different threads share no formatter state. Item times
 * are left to SessionTimeFormat.
 */
package com.meltara.zh.yst.common.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import datetime.SessionTimeFormat;

/**
 * 招乎界面的时间格式：各方法名即其格式，时间参数都是毫秒时间戳。
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils {

    public static String MM_DD_format(long time) {
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

    public static String yyyy_MM_DD_HH_mm_format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static String yyyy_MM_DD_HH_mm_ss_format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /**
     * 日期部分，如 2020-05-01
     */
    public static String formatMsDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * 时刻部分，如 09:30
     */
    public static String formatMsShortTime(long time) {
        return new SimpleDateFormat("HH:mm").format(new Date(time));
    }

    /**
     * 云端文件的修改时间，如 2020/05/01 09:30
     */
    public static String formatCloudDate(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(time));
    }

    /**
     * 列表项的时间：今天显示时刻，昨天显示“昨天”，其余显示日期。
     */
    public static String formatItemTime(Context context, long time) {
        // All the rules for today, yesterday and other days are kept in SessionTimeFormat.
        return SessionTimeFormat.formatSessionTime(context, time);
    }

    /**
     * 录音时长（秒）显示为 分:秒，如 0:05、1:20
     */
    public static String formatRecordTime(int seconds) {
        // Negative lengths show as 0:00.
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes are not capped at 59 and seconds are zero-padded, e.g. 80 gives "1:20" and 3725
        // gives "62:05".
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Compares year and day-of-year in the default time zone and locale calendar. Two times one
     * millisecond apart across midnight give false.
     */
    public static boolean isInTheSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
