/*
 * Shows bottom popups with wheel pickers, one to choose a meeting reminder time (day, hour,
 * minute) and one to choose a meeting duration, and returns the choice as a RemindHourOption
 * through a ResultCallback. showDateTimePicker depends on buildDefaultSelection having run first,
 * because that call fills the day, hour and minute lists the picker shows. Hour and minute lists
 * come in two forms: one starting at the current server time, for today, and one covering the full
 * range, for later days. While the popup is open, the day and hour listeners swap between these
 * lists, tracking earlier positions in shared static fields. A chosen time is the day's midnight
 * timestamp plus the hour and minute offsets.
 */
package com.meltara.zh.yst.rtc.cardcreate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import app.velvidor.RemindDayOption;
import app.velvidor.RemindHourOption;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.ui.lib.album.view.WheelView.WheelView;
import com.meltara.zh.yst.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 视频会议提醒时间滚轮选择器
 */
public class VideoChatTimePicker {

    /**
     * Volatile so that the instance published by the double-checked locking in getInstance is seen
     * fully built by other threads.
     */
    private static volatile VideoChatTimePicker instance;

    /**
     * These are static, so they are shared by every popup; showDateTimePicker resets them for each showing.
     * They hold the previous wheel positions used to decide when to swap lists.
     */
    private static int lastDayIndex = 0;
    private static int lastHourIndex = 0;
    /**
     * todayHours and todayMinutes start at the current hour and minute, while allHours and
     * allMinutes cover 0–23 and 0–59. All four are rebuilt by each buildDefaultSelection call, so
     * "today" reflects the time of that call, not the time the popup opens.
     */
    private List<WheelView.WheelSelectModel> todayHours;
    private List<WheelView.WheelSelectModel> allHours;
    private List<WheelView.WheelSelectModel> todayMinutes;
    private List<WheelView.WheelSelectModel> allMinutes;
    /**
     * Fifteen entries, today first. Each carries its RemindDayOption as the wheel tag.
     */
    private List<WheelView.WheelSelectModel> dayItems;
    /**
     * Built at construction, so showDurationPicker works without any earlier call.
     * refreshDefaultDuration rebuilds it.
     */
    private List<WheelView.WheelSelectModel> durationItems = buildDurationList();

    public static VideoChatTimePicker getInstance() {
        if (instance == null) {
            synchronized (VideoChatTimePicker.class) {
                if (instance == null)
                    instance = new VideoChatTimePicker();
            }
        }

        return instance;
    }


    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1 and Saturday is 7.
     */
    private static String[] WEEKDAY_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Returns midnight, in the device time zone, of the day afterNDay days from now, labelled
     * yyyy-MM-dd followed by the weekday name. The day offset is computed in int arithmetic, which
     * stays in range up to afterNDay 24 (86,400,000 × 24 = 2,073,600,000). The 0–14 used here
     * gives at most 1,209,600,000.
     */
    public static RemindDayOption createDayItem(int afterNDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(calendar.getTime().getTime() + 24 * 3600 * 1000 * afterNDay));
        // Zeroing hour, minute, second and millisecond makes the timestamp the start of the day,
        // so hour and minute offsets can be added to it directly.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        RemindDayOption dayItem = new RemindDayOption();
        dayItem.setWeekday(weekDay);
        dayItem.setTimestamp(calendar.getTime().getTime());

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        dayItem.setLabel(formatter.format(calendar.getTime()) + " " + WEEKDAY_NAMES[weekDay - 1]);
        return dayItem;
    }

    /**
     * Rebuilds every list and returns the earliest choice: today, the current hour, the current
     * minute. The returned offsetMillis is an absolute epoch value. For example, at 14:37 the
     * label ends in "14:37" and the value is today's midnight + 14 × 3,600,000 + 37 × 60,000.
     */
    public RemindHourOption buildDefaultSelection() {
        todayHours = buildHourList(false);
        allHours = buildHourList(true);
        todayMinutes = buildMinuteList(false);
        allMinutes = buildMinuteList(true);
        dayItems = new ArrayList<>();
        // Days 0 to 14, so the day wheel spans today plus the next fourteen days.
        for (int i = 0; i < 15; i++) {
            RemindDayOption dayItem = createDayItem(i);
            WheelView.WheelSelectModel dayItemModel = new WheelView.WheelSelectModel();
            dayItemModel.setTitle(dayItem.getLabel());
            dayItemModel.setTag(dayItem);
            dayItems.add(dayItemModel);
        }
        RemindHourOption result = new RemindHourOption();
        RemindDayOption selectDay = (RemindDayOption) dayItems.get(0).getTag();
        RemindHourOption selectHour = (RemindHourOption) todayHours.get(0).getTag();
        RemindHourOption selectMin = (RemindHourOption) todayMinutes.get(0).getTag();
        result.setLabel(selectDay.getLabel() + " " + selectHour.getLabel() + ":" + selectMin.getLabel());
        long dayTs = selectDay.getTimestamp();
        result.setOffsetMillis(dayTs + selectHour.getOffsetMillis() + selectMin.getOffsetMillis());
        return result;
    }

    /**
     * Returns the first duration entry, the half-hour option.
     */
    public RemindHourOption refreshDefaultDuration() {
        durationItems = buildDurationList();
        return (RemindHourOption) durationItems.get(0).getTag();
    }

    /**
     * Uses the SDK's server time when that call succeeds, and falls back to the device clock
     * otherwise.
     */
    private long getServerTimeMillis() {
        long serverTimeMillis = 0;
        Result<Long> result = ZHOpenSDK.getManager(SystemManager.class).getServerTime();
        if(result.isSuc()) {
            serverTimeMillis = result.result();
        } else {
            serverTimeMillis = System.currentTimeMillis();
        }
        return serverTimeMillis;
    }

    /**
     * With all false the list starts at the current server hour, so at 14:xx it holds 14 to 23 (10
     * items). With all true it holds 00 to 23. Each offset is i hours in milliseconds, for example
     * 14 gives 50,400,000.
     */
    private List<WheelView.WheelSelectModel> buildHourList(boolean all) {
        Calendar calendar = Calendar.getInstance();
        long serverTime = getServerTimeMillis();
        calendar.setTime(new Date(serverTime));
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        List<WheelView.WheelSelectModel> hourItems = new ArrayList<>();
        for(int i=all?0:curHour; i<=23; i++) {
            WheelView.WheelSelectModel hourItem = new WheelView.WheelSelectModel();
            RemindHourOption hour = new RemindHourOption();
            // Single digits get a leading zero, so 9 shows as "09".
            hour.setLabel(i<10?"0"+i:String.valueOf(i));
            hour.setOffsetMillis(i*60*60*1000);
            hourItem.setTitle(hour.getLabel());
            hourItem.setTag(hour);
            hourItems.add(hourItem);
        }
        return hourItems;
    }

    /**
     * With all false the list starts at the current server minute, so at 14:37 it holds 37 to 59
     * (23 items). With all true it holds 00 to 59. Each offset is i × 60,000 milliseconds. Server
     * time is queried again here, separately from buildHourList.
     */
    private List<WheelView.WheelSelectModel> buildMinuteList(boolean all) {
        Calendar calendar = Calendar.getInstance();
        long serverTime = getServerTimeMillis();
        calendar.setTime(new Date(serverTime));
        int curMinute = calendar.get(Calendar.MINUTE);
        List<WheelView.WheelSelectModel> minuteItems = new ArrayList<>();
        for(int i=all?0:curMinute; i<60; i++) {
            WheelView.WheelSelectModel minuteItem = new WheelView.WheelSelectModel();
            RemindHourOption minute = new RemindHourOption();
            minute.setLabel(i<10?"0"+i:String.valueOf(i));
            minute.setOffsetMillis(i*60*1000);
            minuteItem.setTitle(minute.getLabel());
            minuteItem.setTag(minute);
            minuteItems.add(minuteItem);
        }
        return minuteItems;
    }

    /**
     * i runs from 1 to 47, giving 0.5 to 23.5 hours in half-hour steps. The label drops a ".0"
     * before the suffix, so 2.0 shows as "2" and 1.5 stays "1.5". The stored value is duration ×
     * 60 cast to long, for example 1.5 gives 90.
     */
    private List<WheelView.WheelSelectModel> buildDurationList() {
        List<WheelView.WheelSelectModel> durationItems = new ArrayList<>();
        for(int i=1; i<48; i++) {
            float duration = i/2.0f;
            WheelView.WheelSelectModel durationItem = new WheelView.WheelSelectModel();
            RemindHourOption option = new RemindHourOption();
            option.setLabel(String.valueOf(duration).replace(".0","")+"小时");
            option.setOffsetMillis((long)(duration*60));
            durationItem.setTitle(option.getLabel());
            durationItem.setTag(option);
            durationItems.add(durationItem);
        }
        return durationItems;
    }

    /**
     * Always opens on the first entry, half an hour. OK passes the selected tag to
     * callback.onSuccess and then dismisses. Cancel, or a touch that reaches the content view
     * itself, dismisses without calling back.
     */
    public void showDurationPicker(Context context, View alignView, final ResultCallback<RemindHourOption> callback) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.videochatcreateutil_duraion, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Returning false lets the touch keep being dispatched after the dismissal.
                return false;
            }
        });

        final WheelView durationWheel = (WheelView) contentView.findViewById(R.id.minWheelView);

        Button cancel = (Button) contentView.findViewById(R.id.cancle_btn);
        Button ok = (Button) contentView.findViewById(R.id.remind_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindHourOption selectedDuration = (RemindHourOption) durationWheel.getSelectItemTag();
                callback.onSuccess(selectedDuration);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        final int fontSize = DipPixUtil.dip2px(context, 16);
        final int padding = DipPixUtil.dip2px(context, 12);
        durationWheel.lists(durationItems).fontSize(fontSize).showCount(3).select(0)
                .fontColor(context.getResources().getColor(R.color.common_black_3))
                .padding(padding)
                .textGravity(1)
                .build();

        popupWindow.setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(false);
        // Full width, placed at the bottom of the window that holds alignView.
        popupWindow.showAtLocation(alignView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Shows the lists from the latest buildDefaultSelection, opening on today, the current hour
     * and the current minute. OK combines the three tags. For example, a later day at 09:05 gives
     * that day's midnight + 32,400,000 + 300,000 ms.
     */
    public void showDateTimePicker(Context context, View alignView, final ResultCallback<RemindHourOption> callback) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.videochatcreateutil, null, false);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        final WheelView dayWheel = (WheelView) contentView.findViewById(R.id.dayWheelView);
        final WheelView hourWheel = (WheelView) contentView.findViewById(R.id.hourWheelView);
        final WheelView minuteWheel = (WheelView) contentView.findViewById(R.id.minWheelView);
        Button cancel = (Button) contentView.findViewById(R.id.cancle_btn);
        Button ok = (Button) contentView.findViewById(R.id.remind_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindDayOption selectedDay = (RemindDayOption)dayWheel.getSelectItemTag();
                RemindHourOption selectedHour = (RemindHourOption)hourWheel.getSelectItemTag() ;
                RemindHourOption selectedMinute = (RemindHourOption)minuteWheel.getSelectItemTag();
                RemindHourOption selectEDTime = new RemindHourOption();
                selectEDTime.setLabel(selectedDay.getLabel()+" "+selectedHour.getLabel()+":"+selectedMinute.getLabel());
                long dayTs = selectedDay.getTimestamp();
                selectEDTime.setOffsetMillis(dayTs + selectedHour.getOffsetMillis() + selectedMinute.getOffsetMillis());
                callback.onSuccess(selectEDTime);
                if(popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        int fontSize = DipPixUtil.dip2px(context, 16);
        int padding = DipPixUtil.dip2px(context, 12);
        // Reset to match the initial selection of today and the first hour, so the listeners below
        // start from the right state on every showing.
        lastDayIndex = 0;
        lastHourIndex = 0;
        dayWheel.lists(dayItems).fontSize(fontSize).showCount(3)
                .fontColor(context.getResources().getColor(R.color.common_black_3))
                .select(0)
                .padding(padding)
                .textGravity(1)
                .listener(new WheelView.OnWheelViewItemSelectListener() {
                    @Override
                    public void onItemSelect(int i) {
                        if(i==0) {
                            hourWheel.resetData(todayHours,0);
                            minuteWheel.resetData(todayMinutes,0);
                            lastHourIndex = 0;
                        } else {
                            if(lastDayIndex==0) {
                                minuteWheel.resetData(allMinutes,0);
                                hourWheel.resetData(allHours,12);
                                lastHourIndex = 12;
                            }
                        }
                        lastDayIndex = i;
                    }
                }).build();

        hourWheel.lists(todayHours).fontSize(fontSize).showCount(3).select(0)
                .fontColor(context.getResources().getColor(R.color.common_black_3))
                .padding(padding)
                .textGravity(1)
                .listener(new WheelView.OnWheelViewItemSelectListener() {
                    @Override
                    public void onItemSelect(int i) {
                        if(i==0 && lastDayIndex==0) {
                            minuteWheel.resetData(todayMinutes,0);
                        } else {
                            if(lastHourIndex==0) {
                                minuteWheel.resetData(allMinutes,0);
                            }
                        }
                        lastHourIndex = i;
                    }
                }).build();

        // The minute wheel has no listener; its list is swapped only by the day and hour
        // listeners.
        minuteWheel.lists(todayMinutes).fontSize(fontSize).showCount(3).select(0)
                .fontColor(context.getResources().getColor(R.color.common_black_3))
                .padding(padding)
                .textGravity(1)
                .build();

        popupWindow.setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(false);
        popupWindow.showAtLocation(alignView, Gravity.BOTTOM, 0, 0);
    }



}
