/*
 * Builds and shows a bottom popup where the user picks a day and hour for a reminder about a chat
 * message, then sends that reminder to a configured notification URL. showRemindPopup fills a day
 * wheel from createDayOption (local midnights for today and the next six days). It switches the
 * hour wheel between buildUpcomingHourList (relative or whole hours after the SDK server time) and
 * buildAllHourList (fixed hours 0 to 23). On confirm, the chosen day's timestamp plus the hour
 * option's millisecond offset becomes the reminder time; buildRemindInfo packs it with a preview
 * from getMessagePreview, and sendRemindInfo sends it and toasts the outcome. The static
 * selectedDayIndex carries the day wheel's last position between selection callbacks.
 */
package app.velvidor;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import app.net.AuthManager;
import app.net.TokenCallback;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IBillPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IBusinessCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICallHistoryPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IInnerNotifyPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicNotifyPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IRedPacketPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IUnknownPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.sdk.pub.api.ConfigManager;
import com.meltara.zh.sdk.pub.api.constant.ConfigKey;
import com.meltara.zh.ui.lib.album.view.WheelView.WheelView;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.rtc.model.BaseRemindInfo;
import com.meltara.zh.yst.rtc.model.VelviDorInfo;
import com.meltara.zh.yst.session.cache.UISession;
import com.google.gson.Gson;

import datetime.SessionTimeFormat;

import app.account.SystemInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class VelviDorHelper {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since that field runs from 1 (Sunday) to 7
     * (Saturday) and the array starts with Sunday.
     */
    private static String[] WEEKDAY_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * One label per hour of day, so the index equals HOUR_OF_DAY (0 to 23); createRelativeHour and
     * createFixedHour look labels up by that index.
     */
    private static String[] HOUR_LABELS = {
            "00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
            "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
            "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
            "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"
    };

    /**
     * Static, so shared by every popup: the day wheel's previous position, read by its selection
     * listener to decide when to swap hour lists; showRemindPopup resets it to 0 each time.
     */
    private static int selectedDayIndex = 0;

    /**
     * Returns the option for today plus offsetDays, stamped at 00:00:00.000 local time from the
     * device clock. Offset 0 gets the bare today label, 1 and 2 get month/day plus the tomorrow or
     * day-after text, and any other offset gets month/day plus the weekday name. Example: on a
     * Monday, offset 3 reaches Thursday, DAY_OF_WEEK 5, so WEEKDAY_NAMES[4] is used.
     */
    public static RemindDayOption createDayOption(int offsetDays) {
        Calendar cal = Calendar.getInstance();
        // Shifts by whole 24-hour spans from now; the following sets then truncate the result to
        // that day's midnight.
        cal.setTime(new Date(cal.getTime().getTime() + offsetDays * 24 * 60 * 60 * 1000));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);

        RemindDayOption remindDayOption = new RemindDayOption();
        remindDayOption.setWeekday(weekDay);
        remindDayOption.setTimestamp(cal.getTime().getTime());
        // Month and day without zero padding, for example 3月7日.
        String dateStr = new SimpleDateFormat("M月d日").format(cal.getTime());
        switch (offsetDays) {
            case 0:
                remindDayOption.setLabel("今天");
                break;
            case 1:
                remindDayOption.setLabel(dateStr + " 明天");
                break;
            case 2:
                remindDayOption.setLabel(dateStr + " 后天");
                break;
            default:
                remindDayOption.setLabel(dateStr + " " + WEEKDAY_NAMES[weekDay - 1]);
                break;
        }
        return remindDayOption;
    }


    //获取sdk当前时间
    private static long getServerTime(){
        // Falls back to the device clock when the SDK call does not report success, so callers
        // still get a time.
        Result<Long> serverTimeResult = ZHOpenSDK.getManager(SystemManager.class).getServerTime();
        if(serverTimeResult.isSuc()){
            return serverTimeResult.result();
        }
        return System.currentTimeMillis();
    }

    /**
     * Builds an hour option offsetHours after server time, with offsetMillis measured from today's
     * midnight so it can be added to the today option's timestamp. Offsets 1 to 3 keep the exact
     * minute, second and millisecond and get relative labels. Larger offsets are truncated to the
     * whole hour and labelled by that hour.
     */
    private static RemindHourOption createRelativeHour(int offsetHours) {
        long nowTimeStamp = getServerTime();
        long offsetTimeStamp = nowTimeStamp + offsetHours * 60 * 60 * 1000;
        int hour;
        long offsetMills;
        Calendar cal;
        if (offsetHours <= 3) {       //时分秒转换为毫秒
            cal = Calendar.getInstance();
            cal.setTime(new Date(offsetTimeStamp));
            hour = cal.get(Calendar.HOUR_OF_DAY);
            // offsetMills holds the target time in ms since today's midnight; a target past
            // midnight adds a day below. Example: server time 14:25:10.000 with offset 2 gives
            // 16:25:10, so 59,110,000.
            offsetMills = hour * 60;
            offsetMills = (offsetMills + cal.get(Calendar.MINUTE)) * 60;
            offsetMills = (offsetMills + cal.get(Calendar.SECOND)) * 1000;
            offsetMills = offsetMills + cal.get(Calendar.MILLISECOND);
        } else {   //仅整点时转换为毫秒
            cal = Calendar.getInstance();
            cal.setTime(new Date(offsetTimeStamp));
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.MILLISECOND, 0);
            hour = cal.get(Calendar.HOUR_OF_DAY);
            offsetMills = hour * 60 * 60 * 1000;
        }
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(new Date(nowTimeStamp));
        // A target on a different calendar day than now lies past midnight, so a full day is added
        // to keep the offset relative to today's midnight. Example: at 22:30, offset 3 gives
        // 01:30, so 5,400,000 + 86,400,000 = 91,800,000.
        if (cal.get(Calendar.DAY_OF_YEAR) != nowCal.get(Calendar.DAY_OF_YEAR)) {
            offsetMills += 24L * 60 * 60 * 1000;
        }

        RemindHourOption remindHourOption = new RemindHourOption();
        switch (offsetHours) {
            case 1:
                remindHourOption.setLabel("一小时后");
                break;
            case 2:
                remindHourOption.setLabel("两小时后");
                break;
            case 3:
                remindHourOption.setLabel("三小时后");
                break;
            default:
                // hour is the target's hour of day, already truncated for offsets above 3.
                remindHourOption.setLabel(HOUR_LABELS[hour]);
                break;
        }
        remindHourOption.setOffsetMillis(offsetMills);
        return remindHourOption;
    }

    /**
     * 获取未来的小时列表数据
     *
     * @return list
     */
    public static List<WheelView.WheelSelectModel> buildUpcomingHourList() {
        // Reads the current hour from server time, the same clock createRelativeHour uses for its
        // offsets.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(getServerTime()));
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        List<WheelView.WheelSelectModel> hourList = new ArrayList<>();
        // count is the number of hours left before the day's last hour, so offsets 1..count end at
        // 23:00 today. Example: at 14:xx count is 9, giving three relative entries followed by
        // 18:00 through 23:00.
        int count = 24 - 1 - hour;
        // A floor of 2 keeps the list non-empty late in the day: at 22:xx or 23:xx offsets 1 and 2
        // are used, and those that cross midnight get the extra day added in createRelativeHour.
        count = count < 2 ? 2 : count;
        for (int i = 1; i < count + 1; i++) {
            RemindHourOption option = createRelativeHour(i);

            WheelView.WheelSelectModel model = new WheelView.WheelSelectModel();
            model.setTitle(option.getLabel());
            // The option object rides along as the tag so the confirm handler can read its offset
            // back from the selected item.
            model.setTag(option);
            hourList.add(model);
        }
        return hourList;
    }

    /**
     * Offset from midnight for a fixed hour; hour must be 0 to 23 for the label lookup. Example: 9
     * gives 32,400,000 ms and the label 09:00.
     */
    private static RemindHourOption createFixedHour(int hour) {
        RemindHourOption remindHourOption = new RemindHourOption();
        remindHourOption.setOffsetMillis(hour * 60 * 60 * 1000);
        remindHourOption.setLabel(HOUR_LABELS[hour]);
        return remindHourOption;
    }

    /**
     * 获取 0 -- 23 小时列表
     *
     * @return list
     */
    public static List<WheelView.WheelSelectModel> buildAllHourList() {
        List<WheelView.WheelSelectModel> hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            RemindHourOption option = createFixedHour(i);
            WheelView.WheelSelectModel model = new WheelView.WheelSelectModel();
            model.setTitle(option.getLabel());
            model.setTag(option);
            hourList.add(model);
        }
        return hourList;
    }

    /**
     * 获取消息的提示文本
     *
     * @param msg 消息
     * @return 提示文本，消息为空时返回空字符串
     */
    public static String getMessagePreview(IMessage msg) {
        if (msg == null) {
            return "";
        }
        String title = "";
        IMsgPayload payload = msg.getPayload();
        // Maps the payload's numeric type to preview text, casting the payload to the interface
        // that matches each code; codes not listed yield an empty string.
        switch (msg.getPayload().getType()) {
            case 256: //文本
                ITextPayload textPayload = (ITextPayload) payload;
                title = textPayload.getMsgAlertValue();
                if (!TextUtils.isEmpty(title)) {
                    // An alert value is returned here directly, already trimmed and with carriage
                    // returns and line feeds removed, so it skips the 50-character cap applied at
                    // the end.
                    return title.trim().replaceAll("\r|\n", "");
                } else {
                    // Falls back to the raw content, which is cleaned and capped after the switch.
                    title = textPayload.getContent();
                }
                break;
            case 257: //图片
                title = "[图片]";
                break;
            case 258: //语音
                title = "[语音]";
                break;
            case 263: //@消息
                IAtTextPayload atPayload = (IAtTextPayload) payload;
                title = atPayload.getMsgAlertValue();
                if (!TextUtils.isEmpty(title)) {
                    return title.trim().replaceAll("\r|\n", "");
                } else {
                    title = atPayload.getContent();
                }
                break;
            case 260: //内部通知消息
                title = ((IInnerNotifyPayload) payload).getContent();
                break;
            case 261:
                title = "[个人名片]";
                break;
            case 262:
                title = "[订阅号名片]";
                break;
            case 259: //图文
                IImageTextPayload messageFirstImage = (IImageTextPayload) payload;
                // Only the first entry's title is used for the preview.
                IImageTextEntity entity = messageFirstImage.getList().get(0);
                title = entity.getTitle();
                break;
            case 268: //公众号图文
                IPublicForwardPayload pubForwardPayload = (IPublicForwardPayload) payload;
                title = "[图文]" + pubForwardPayload.getTitle();
                break;
            case 269: //公众号通知
                IPublicNotifyPayload pay = (IPublicNotifyPayload) payload;
                title = "[通知]" + pay.getTitle();
                break;
            case 264: //文件
                IFileLinkPayload filePayload = (IFileLinkPayload) payload;
                title = "[文件]" + filePayload.getTitle();
                break;
            case 265: //链接
                IWebLinkPayload linkPayload = (IWebLinkPayload) payload;
                title = "[链接]" + linkPayload.getTitle();
                break;
            case 275:
                IBusinessCardPayload businessCardPayload = (IBusinessCardPayload) payload;
                title = businessCardPayload.getDescription();
                // An empty description gets a fixed fallback text.
                if (TextUtils.isEmpty(title)) {
                    title = "发来一张名片";
                }
                break;
            case 271:
                IMergePayload mergePayload = (IMergePayload) payload;
                title = mergePayload.getTitle();
                break;
            case 278:
                IRedPacketPayload redPacketPayload = (IRedPacketPayload) payload;
                title = "[红包]" + redPacketPayload.getName();
                break;
            case 277:
                title = "[视频]";
                break;
            case 272:
                ICustomPayload customPayload = (ICustomPayload) payload;
                title = customPayload.getSummary();
                // Subtype 4 takes its file name from the JSON content parsed into a Map and
                // ignores the summary. Other subtypes keep the summary, or fall back to a notice
                // text for subtype 8 and a generic text otherwise.
                if (customPayload.getSubType() == 4) {
                    // 文件
                    String fileName = (String) GSON.global().fromJson(customPayload.getContent(), Map.class).get("fileName");
                    title = "[文件]" + fileName;
                } else if (TextUtils.isEmpty(title)) {
                    if (customPayload.getSubType() == 8) {
                        title = "你有一条新的通知";
                    } else {
                        title = "发来一条消息";
                    }
                }
                break;
            case 266:
                IBillPayload billPayload = (IBillPayload) payload;
                // Template types above 4 get an upgrade prompt; the others use the title text, or
                // an unknown-message placeholder when there is no title.
                if (billPayload.getTemplateType() > 4) {
                    title = "当前版本无法识别该消息，请下载新版本。";
                } else {
                    if (billPayload.getTitle() != null) {
                        title = billPayload.getTitle().getText();
                    } else {
                        title = "[未知消息]";
                    }
                }
                break;
            case 267:
                title = "[卡片消息]";
                break;
            case 511:
                IUnknownPayload unknownPayload = (IUnknownPayload) payload;
                title = unknownPayload.getTip();
                break;
            case 274:
                IMsgPayload imsPayload = msg.getPayload();
                // If the payload is not a call-history payload, the title stays empty.
                if (imsPayload != null && imsPayload instanceof ICallHistoryPayload) {
                    if (((ICallHistoryPayload) imsPayload).isVideoCall()) {
                        title = "[视频通话]";
                    } else {
                        title = "[语音通话]";
                    }
                }
                break;
            default:
                title = "";
                break;
        }
        // Final cleanup for non-empty titles: trim, drop CR and LF characters, then cap at 50
        // characters. Example: a 60-character single-line content becomes its first 50 characters.
        if (!TextUtils.isEmpty(title)) {

            title = TextUtils.isEmpty(title) ? "" : title.trim().replaceAll("\r|\n", "");
            if (title.length() > 50) {
                title = title.substring(0, 50);
            }
        }
        return title;
    }

    /**
     * Packs the reminder. remindTime is the absolute time in ms chosen in the popup, the summary
     * is the session name, and the elements hold the message's full timestamp and its preview.
     */
    public static VelviDorInfo buildRemindInfo(long remindTime, IMessage message, UISession session) {
        VelviDorInfo remindInfo = new VelviDorInfo();

        // The current account's open id, taken from the SystemInterface service, goes into the
        // payload.
        String openId = ZhServiceLocator.getService(SystemInterface.class).getOpenId();

        List<BaseRemindInfo.ElementsBean> list = new ArrayList<>();
        // Elements are added in order: message time first, then the preview text, both with the
        // same colour value.
        list.add(new BaseRemindInfo.ElementsBean("#565656", "消息时间：" + SessionTimeFormat.formatFullDateTime(message.getTime())));
        list.add(new BaseRemindInfo.ElementsBean("#565656", "消息内容：" + getMessagePreview(message)));



        // Custom-scheme jump link built from the message's target id, the message id and the
        // session's group type.
        String url = "exampleapp://targetjump?targetid=" + message.getTargetId() +
                "&messageid=" + message.getId() +
                "&grouptype=" + session.getGroupType();

        remindInfo.setUrl(url);
        remindInfo.setSummary(session.getSession().getName());
        remindInfo.setElements(list);

        remindInfo.setOpenId(openId);
        remindInfo.setTime(remindTime);
        return remindInfo;
    }

    /**
     * Does nothing when info is null or the MESSAGE_NOTIFY_URL config is empty, so in those cases
     * the user sees no toast. Otherwise the info is serialized with Gson and handed as a JSON body
     * to an authenticated request under the MESSAGE_RECORD system id.
     */
    private static void sendRemindInfo(VelviDorInfo remindInfo, Context context) {
        if (remindInfo != null) {
            String url = ZHOpenSDK.getManager(ConfigManager.class).getConfig(ConfigKey.MESSAGE_NOTIFY_URL);
            if (!TextUtils.isEmpty(url)) {

                AuthManager.getInstance()
                        .newAuthRequest(url)
                        .newTokenRequest("application/json; charset=utf-8", new Gson().toJson(remindInfo))
                        .fetchAuthToken(OutSysId.MESSAGE_RECORD, new TokenCallback() {

                            @Override
                            public void onFailed(String result) {
                                // The failure path shows the same toast text as a non-200
                                // response.
                                ToastUtils.showShortToast(context, "设置失败");
                            }

                            @Override
                            public void onResponse(ResponseBody responseBody, int code) {
                                // Only HTTP 200 counts as success; any other status shows the
                                // failure toast.
                                if(code == 200){
                                    ToastUtils.showShortToast(context, "设置成功");
                                }else{
                                    ToastUtils.showShortToast(context, "设置失败");
                                }
                            }
                        });
            }
        }
    }

    /**
     * Shows the picker at the bottom of parent's window; message and session are captured by the
     * confirm handler and passed to buildRemindInfo.
     */
    public static void showRemindPopup(Context context, View parent, IMessage message, UISession session) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.layout_msg_alert, null, false);

        // Full width, content height, and focusable from construction.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Touches that reach the root's listener dismiss the popup; returning false leaves the
        // event unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });


        WheelView dayWheelView = contentView.findViewById(R.id.dayWheelView);
        WheelView timeWheelView = contentView.findViewById(R.id.timeWheelView);
        Button cancelBtn = contentView.findViewById(R.id.cancle_btn);
        Button remindBtn = contentView.findViewById(R.id.remind_btn);


        // Resets the shared index because the day wheel below starts at position 0; a value left
        // from an earlier popup would skew the first swap decision.
        selectedDayIndex = 0;
        List<WheelView.WheelSelectModel> dayList = new ArrayList<>();
        // Seven day options, from today through six days ahead.
        for (int i = 0; i < 7; i++) {
            RemindDayOption remindDayOption = createDayOption(i);
            WheelView.WheelSelectModel model = new WheelView.WheelSelectModel();
            model.setTitle(remindDayOption.getLabel());
            model.setTag(remindDayOption);
            dayList.add(model);
        }

        // Both hour lists are built once per popup, so the upcoming hours reflect server time when
        // the popup opens, not when the user confirms.
        final List<WheelView.WheelSelectModel> upcomingHourList = buildUpcomingHourList();
        final List<WheelView.WheelSelectModel> allHourList = buildAllHourList();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        remindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tags are the option objects attached when the lists were built.
                RemindDayOption remindDayOption = (RemindDayOption) dayWheelView.getSelectItemTag();
                RemindHourOption remindHourOption = (RemindHourOption) timeWheelView.getSelectItemTag();

                long time = remindDayOption.getTimestamp();

                // Reminder time is the day's midnight plus the hour offset. Example: tomorrow's
                // midnight plus the 09:00 option adds 32,400,000 ms. Today plus a relative option
                // adds that option's exact time of day, including an extra day if it crossed
                // midnight.
                VelviDorInfo info = buildRemindInfo(time + remindHourOption.getOffsetMillis(), message, session);
                sendRemindInfo(info, context);

                // The popup closes right after the request starts; the result arrives later as a
                // toast.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }

            }
        });


        int textSize = DipPixUtil.dip2px(context, 16);
        int padding = DipPixUtil.dip2px(context, 12);

        // The day wheel shows three rows and starts at today, matching the upcoming hour list
        // given to the time wheel.
        dayWheelView.lists(dayList).fontSize(textSize).showCount(3).fontColor(context.getResources().getColor(R.color.common_black_3)).select(0).padding(padding).textGravity(5).listener(new WheelView.OnWheelViewItemSelectListener() {

            @Override
            public void onItemSelect(int position) {
                // Hour lists swap only when moving onto or away from today. Moving onto today
                // loads the upcoming hours at the first entry; moving away loads all hours at
                // index 12 (12:00). Between two later days the all-hours list and its selection
                // stay. Example: 0→2 swaps, 2→4 keeps, 4→0 swaps back.
                if (position == 0 || selectedDayIndex == 0) {
                    if (position == 0) {
                        timeWheelView.resetData(upcomingHourList, 0);
                    } else {
                        timeWheelView.resetData(allHourList, 12);
                    }
                }
                // Recorded after the check so the next callback compares against this position.
                selectedDayIndex = position;
            }
        }).build();

        // Starts with the upcoming hours because the day wheel begins on today.
        timeWheelView.lists(upcomingHourList).fontSize(textSize).showCount(3).select(0).fontColor(context.getResources().getColor(R.color.common_black_3)).padding(padding).textGravity(3).build();

        popupWindow.setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(false);

        // Shown at the bottom of the window that contains parent, with no offset.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }
}
