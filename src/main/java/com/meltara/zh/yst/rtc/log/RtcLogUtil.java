/*
 * Static helpers that write RTC text logs to ZLog under the RTC_LOG tag and build business-log
 * records. writeModeBusinessLog and logUiEvent pick a meeting or point-to-point parameter object
 * from the mode, then hand off to writeBusinessLog, which fills a new RtcBusinessLog through its
 * chained setters and calls write.
 */
package com.meltara.zh.yst.rtc.log;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;

public class RtcLogUtil {

    private static String clickUnLoadTag = "ClickUnLoad";

    public static void logWidgetAndChat(String widgetNO, String chatId) {
        // Builds a fresh bean on every call, so widget number and chat id never carry over from an
        // earlier log.
        submitLog(newLogBean().widgetNo(widgetNO).chatID(chatId));
    }

    public static void logWidget(String widgetNO) {
        submitLog(newLogBean().widgetNo(widgetNO));

    }

    private static void submitLog(RTCLogBean logBean) {

    }

    private static RTCLogBean newLogBean() {
        return new RTCLogBean();
    }

    public static void logInfo(String msg) {
        ZLog.I("RTC_LOG", msg);
    }

    public static void logError(String msg) {
        ZLog.E("RTC_LOG", msg);
    }

    /**
     * 业务日志打印方法
     * @param busEvent 事件
     * @param param 入参
     * @param subType 子类型
     * @param target 具体事件内容
     * @param results 结果集
     */
    public static void writeBusinessLog(BusinessEvent busEvent,BaseRtcLogParam param,String subType,String target,String results){
        new RtcBusinessLog()
                .setEventId(busEvent)
                .setParams(param)
                .setSubType(subType)
                .setTarget(target)
                .setResults(results)
                .write();
    }

    /**
     * 不同模式进行区分打印业务日志
     * @param model 0 为会议模式，其他为点对点模式
     * @param busEvent 事件
     * @param extra 附加参数
     * @param results 结果集
     */
    public static void writeModeBusinessLog(int model, BusinessEvent busEvent, RtcExtraLogParam extra, String results){

        // Only model 0 selects the meeting parameter; any other value, such as 1 or -1, selects
        // point-to-point. Both read extra's unique id, so extra must not be null.
        BaseRtcLogParam rtcLogParam = model == 0 ? new MeetingRtcLogParam(extra.getUniqueId()) : new P2pRtcLogParam(extra.getUniqueId());

        // Subtype is fixed at "01" here, while logUiEvent uses "02".
        writeBusinessLog(busEvent,rtcLogParam,"01",extra.getTarget(),results);
    }

    /**
     * UI 事件打印
     * @param model 0 为会议模式，其他为点对点模式
     * @param extra 附加参数
     */
    public static void logUiEvent(int model,RtcExtraLogParam extra){
        BaseRtcLogParam rtcLogParam = model == 0 ? new MeetingRtcLogParam(extra.getUniqueId()) : new P2pRtcLogParam(extra.getUniqueId());
        // UI events always use the RTC_UI event, subtype "02" and a fixed result of "1".
        writeBusinessLog(BusinessEvent.RTC_UI,rtcLogParam,"02",extra.getTarget(),"1");
    }

}
