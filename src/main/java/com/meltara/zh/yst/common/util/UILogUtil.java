/*
 * Builds "|"-separated parameter strings for logging message events, logs a parsed location
 * result, and records how long app startup took and how it was launched. Each message method
 * starts from the buffer returned by MsgLogUtil.getParams(p) and appends its own fields, most of
 * them ending with a business source that getBusinessSource derives from the payload type.
 * Location JSON goes through parserLocation first, and logLocation then picks an operation or
 * error log from the result. The startup methods share three static fields: setStartupTime should
 * run before recordAppStartupLog, and only the first setStartupIncome call decides the launch type
 * written to the log.
 */
package com.meltara.zh.yst.common.util;

import android.text.TextUtils;

import app.util.StringUtil;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.OperationEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.statistics.model.AmOfficeLocationPo;
import com.meltara.zh.sdk.frame.statistics.model.StatLocationPo;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IOrderPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicNotifyPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IUserCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.yst.model.ApprovalBean;
import com.meltara.zh.yst.model.CustomNotifyBean;
import com.meltara.zh.yst.model.VoteContent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UILogUtil {
    /**
     * Launch source for the startup log; value() is written as the first field of the startup
     * parameter (ICON 0, NOTIFY 1, SHARE 2).
     */
    public enum LAUNCH_TYPE{
        ICON(0),NOTIFY(1),SHARE(2);

        private int value;
        private LAUNCH_TYPE(int value){
            this.value=value;
        }

        public int value(){
            return this.value;
        }

    }

    /**
     * Epoch millis set by setStartupTime; if it is never set it stays 0, so the startup duration
     * becomes the current epoch time.
     */
    private static long appStartTime = 0;
    /**
     * Stays ICON unless setStartupIncome is called.
     */
    private static LAUNCH_TYPE incomingType = LAUNCH_TYPE.ICON;
    /**
     * One-way latch: nothing in this class resets it, so later launch types are ignored for the
     * rest of the process.
     */
    private static boolean hasSetLaunch = false;
    /**
     * Field order differs from parameter order because chatType comes before userId, e.g. ("Hi",
     * 5, "u1", "m1", "single", "txt") gives "Hi|5|single|u1|m1|txt"; a null argument becomes the
     * text "null".
     */
    public static String getNotifyMessageParams(String title,long at,String userId,String messageId,String chatType,String body) {
        return title+"|"+at+"|"+chatType+"|"+userId+"|"+messageId+"|"+body;
    }
    /**
     * Appends url, imgTextId, imgId and the business source, then a trailing "|". isPublic is
     * unboxed, so it must not be null when p is non-null.
     */
    public static String getImageTextParams(IMessage p, Boolean isPublic,IImageTextEntity imageText) {
        StringBuffer sb = MsgLogUtil.getParams(p);
        String url = "";
        String imgTextId = "";
        String imgId = "";
        if (p != null) {
            // A public forward payload fills url and imgId, but imgTextId stays empty, so that
            // slot is blank for public messages.
            if(isPublic){
                url = ((IPublicForwardPayload) p.getPayload()).getUrl();
                imgId = ((IPublicForwardPayload) p.getPayload()).getImgTextId();
            }else if (imageText != null) {
                imgTextId = imageText.getPublicMsgId();
                url = imageText.getUrl();
                imgId = imageText.getImgTextId();
            }
        }
        // Empty values are still appended, so every field keeps the same position whichever branch
        // ran.
        sb.append("|").append(url).append("|").append(imgTextId).append("|").append(imgId).append("|").append(getBusinessSource(p)).append("|");
        return sb.toString();
    }

    /**
     * Passes an empty source, so the label always comes from the payload, and p must be non-null.
     */
    private static String getBusinessSource(IMessage p) {
        return getBusinessSource(p,"");
    }

    /**
     * A non-empty source wins; otherwise the payload type decides: web link gives its "from",
     * public notify gives its title, and custom payloads are parsed as JSON by subtype. Any other
     * type, or an unmatched custom subtype, yields "".
     */
    private static String getBusinessSource(IMessage p,String source) {
        String businessSource = "";
        if (!TextUtils.isEmpty(source)){
            businessSource=source;
        }else{
            switch (p.getPayload().getType()) {
                case PayloadTypeDef.WEB_LINK:
                    businessSource = ((IWebLinkPayload) p.getPayload()).getFrom();
                    break;
                case PayloadTypeDef.PUBLIC_NOTIFY:
                    businessSource = ((IPublicNotifyPayload) p.getPayload()).getTitle();
                    break;
                case PayloadTypeDef.CUSTOM://自定义消息
                    ICustomPayload icp= (ICustomPayload) p.getPayload();
                    String content = icp.getContent();
                    if(icp.getSubType()== ICustomPayload.SUBTYPE_MESSAGE_NOTIFY){//事件
                        // Notify-event content holds a nested title object whose text is used.
                        CustomNotifyBean pr = GSON.fromJson(content, CustomNotifyBean.class);
                        businessSource = pr.getTitle().getText();
                    }else if(icp.getSubType()== ICustomPayload.SUBTYPE_APPROVAL_CARD){//审批
                        ApprovalBean ab= GSON.fromJson(content, ApprovalBean.class);
                        businessSource = ab.getBizFrom();
                    }else if(icp.getSubType()== ICustomPayload.SUBTYPE_VOTE){//投票
                        VoteContent vc=GSON.fromJson(content, VoteContent.class);
                        businessSource = vc.getPluginid();
                    }
                    break;
            }
        }
        return businessSource;
    }

    /**
     * Appends the business source and then, outside the conversation list, the card payload's URL;
     * unlike most methods here there is no trailing "|".
     */
    public static String getCardMessageParams(IMessage p,Boolean isConversationList) {
        StringBuffer sb = MsgLogUtil.getParams(p);
        sb.append("|").append(getBusinessSource(p));
        if (p != null && !isConversationList) {
            String uid = ((IUserCardPayload) p.getPayload()).getUrl();
            sb.append("|").append(uid);
        }
        return sb.toString();
    }

    public static String getMessageParams(IMessage p,String params) {
        return MsgLogUtil.getParams(p).append("|").append(getBusinessSource(p)).append("|").append(params).toString();
    }

    /**
     * The extra "|" leaves an empty slot before the source, e.g. base + "||src|", so the source
     * sits one field later than in getMessageParams.
     */
    public static String getVoteMessageParams(IMessage p) {
        return MsgLogUtil.getParams(p).append("|").append("|").append(getBusinessSource(p)).append("|").toString();
    }

    /**
     * Common layout: base + "|source|".
     */
    public static String getMessageParams(IMessage p) {
        return MsgLogUtil.getParams(p).append("|").append(getBusinessSource(p)).append("|").toString();
    }
    /**
     * A caller-supplied non-empty source replaces the payload-derived one.
     */
    public static String getRichTextMessageParams(IMessage p,String source) {
        return MsgLogUtil.getParams(p).append("|").append(getBusinessSource(p,source)).append("|").toString();
    }

    public static String getImageMessageParams(IMessage p) {
        return MsgLogUtil.getParams(p).append("|").append(getBusinessSource(p)).append("|").toString();
    }

    public static String getVoiceMessageParams(IMessage p) {
        return MsgLogUtil.getParams(p).append("|").append(getBusinessSource(p)).append("|").toString();
    }

    /**
     * The URL field is always appended and is empty when p is null, so the field count stays
     * fixed.
     */
    public static String getOrderMessageParams(IMessage p){
        StringBuffer sb = MsgLogUtil.getParams(p);
        sb.append("|").append(getBusinessSource(p));
        String url = "";
        if (p != null) {
            url = ((IOrderPayload) p.getPayload()).getUrl();
        }
        sb.append("|").append(url);
        return sb.toString();
    }

    public static String getOutLinkMessageParams(IMessage p,String params) {
        return MsgLogUtil.getParams(p).append("|").append(getBusinessSource(p)).append("|").append(params).toString();
    }

    /**
     * Only for image-text messages sent by a public platform, each article's imgTextId becomes its
     * own field, so the count varies: two articles "a" and "b" give base + "|a|b|src|".
     */
    public static String getPublicNotificationParams(IMessage p) {
        StringBuffer sb = MsgLogUtil.getParams(p);
        if (p != null && MsgActorType.typeOfValue(p.getTargetType().getValue()) == MsgActorType.PUBLIC_PLATFORM && p.getPayload().getType()==PayloadTypeDef.IMAGE_TEXT) {
            List<IImageTextEntity> list = ((IImageTextPayload) p.getPayload()).getList();
            for (IImageTextEntity imageText : list) {
                sb.append("|"+imageText.getImgTextId());
            }
        }
        sb.append("|").append(getBusinessSource(p)).append("|");
        return sb.toString();
    }
    /**
     * 日志打点,统计定位信息
     * @param location
     */
    public static void logLocation(String location){
        // A null result means parsing failed and the error was already logged, so nothing more is
        // logged. A retCode of "1" with data logs the joined location, and any other code logs an
        // error carrying retMsg.
        ZLog.D("location:" + location);
        AmOfficeLocationPo po = parserLocation(location);
        if(po != null){
            if(TextUtils.equals(po.getRetCode(),"1")){
                StatLocationPo.Location data = po.getData();
                if(data == null){
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_EXT_INTERFACE).content("统计任务地理位置移事通设置错误"));
                }else{
                    // Joined order is longitude, latitude, country, province, city, district,
                    // street, detail.
                    ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.LOCATION_REQUEST).result(StringUtil.join(data.getLongitude(),data.getLatitude(),data.getCountry(),data.getProvince(),data.getCity(),data.getDistrict(),data.getStreet(),data.getDetail())));
                }
            }else{
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_ENV_SUBTYPE_EXT_INTERFACE).content("统计任务地理位置获取失败,errorMsg："+po.getRetMsg()));
            }
        }
    }
    /**
     * Any missing key makes getString or getJSONObject throw, and the whole result becomes null,
     * including data that had already been parsed. The JSON key "name" is stored as detail.
     */
    private static AmOfficeLocationPo parserLocation(String location) {
        AmOfficeLocationPo cardMessagePayload = new AmOfficeLocationPo();
        try {
            JSONObject jsonObject = new JSONObject(location);
            String retCode = jsonObject.getString("retCode");
            if (!TextUtils.isEmpty(retCode) && retCode.equals("1")) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                StatLocationPo.Location data = new StatLocationPo.Location();
                data.setCity(dataObject.getString("city"));
                data.setCountry(dataObject.getString("country"));
                data.setDetail(dataObject.getString("name"));
                data.setDistrict(dataObject.getString("district"));
                data.setLatitude(dataObject.getString("latitude"));
                data.setLongitude(dataObject.getString("longitude"));
                data.setProvince(dataObject.getString("province"));
                data.setStreet(dataObject.getString("street"));
                cardMessagePayload.setData(data);
            }
            // retMsg is required even on success; if it is missing, the populated data is thrown
            // away by the catch below.
            cardMessagePayload.setRetCode(jsonObject.getString("retCode"));
            cardMessagePayload.setRetMsg(jsonObject.getString("retMsg"));
        } catch (JSONException e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("统计任务地理位置解析失败").stack(e).level(ErrLevel.ERROR));
            cardMessagePayload=null;
        }
        return cardMessagePayload;
    }

    public static void setStartupTime(){
        // Baseline that recordAppStartupLog subtracts from the current time.
        appStartTime = System.currentTimeMillis();
    }

    public static void setStartupIncome(LAUNCH_TYPE type){
        // First call wins; for example a NOTIFY set before a later ICON stays NOTIFY.
        if(!UILogUtil.hasSetLaunch){
            ZLog.D("startup source " + type);
            incomingType = type;
            hasSetLaunch = true;
        }
    }

    /**
     * param is "launchValue|display", and result is "1|startup suc|ms" or "0|error|ms". For
     * example, a NOTIFY launch with no error after 1200 ms gives param "1|<display>" and result
     * "1|startup suc|1200". A business LOGIN entry with subtype "02" is logged, then an APP_START
     * operation.
     */
    public static void recordAppStartupLog(String error){
        long usedTime = System.currentTimeMillis() - appStartTime;
        String param = String.valueOf(incomingType.value())+"|" + DeviceUtil.getDISPLAY();
        String msg = "";
        if(TextUtils.isEmpty(error)){
            msg = "1|startup suc";
        }else{
            msg = "0|" + error;
        }
        msg = msg+"|"+usedTime;
        ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.LOGIN).subType("02").param(param).result(msg));
        ZhLog.operate(ZhLog.OprBuilder.create(OperationEvent.APP_START));
    }
}
