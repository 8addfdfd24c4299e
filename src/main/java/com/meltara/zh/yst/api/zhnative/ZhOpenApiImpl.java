/*
 * Implements the open API by starting a web-view activity, binding avatars, and dispatching JSON
 * commands from a JS bridge. Each dispatcher parses the JSON and checks, in order, that a function
 * name is present, that a user is logged in, that a params object exists, and that any given
 * userID matches the logged-in openId. It then looks the name up in JsApiRegistry before falling
 * back to a switch of built-in cases, most of them handled by OpenZHCache. Each failure is
 * answered through OpenZHCache.reply; an exception while parsing or dispatching is logged and
 * answered with 400.
 */
package com.meltara.zh.yst.api.zhnative;

import app.account.SystemInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.util.ToastUtils;
import com.meltara.zh.yst.rtc.RtcSession;
import com.meltara.zh.yst.rtc.log.RtcExtraLogParam;
import com.meltara.zh.yst.rtc.log.RtcLogUtil;
import com.meltara.zh.yst.rtc.model.StringPairBean;
import com.meltara.zh.yst.webview.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhOpenApiImpl implements ZhOpenApi {

    @Override
    public boolean openWebPage(Context context, String url, String name) {
        // A null or empty URL shows a toast and returns false without starting anything.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShortToast(context, "URL is not right，please try later");
            return false;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        // The redirect flag is added as a further query parameter after any existing ones.
        intent.putExtra("URL", url + (url.contains("?") ? "&" : "?") + "redirect=zhu");
        intent.putExtra("AUTHORIZE_TYPE", 5);
        intent.putExtra("TITLE", name);
        // NEW_TASK is added because context need not be an Activity, and starting an activity from
        // a non-activity Context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public void bindAvatar(ImageView imageView, long id) {
        AvatarBinder.create(imageView).bind(id);
    }

    /**
     * Expects JSON of the form {sysId, inputParam:{zhFunc, params}}; sysId is passed as the action
     * argument to a registry handler.
     */
    @Override
    public void openZHHandle(String jsonParam, Activity activity, SDKApi.OpenZHResult result) {
        RtcLogUtil.logInfo("openZHHandle---> js = " + jsonParam);
        // Replies sent before zhFunc is known pass null as the function name.
        if (TextUtils.isEmpty(jsonParam)) {
            OpenZHCache.getInstance().reply(result, "400", null, "参数异常", null);
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("jsonParam为null"));
            return;
        }

        try {
            JSONObject jsObject = new JSONObject(jsonParam);
            String sysId = jsObject.optString("sysId");
            JSONObject inputParam = jsObject.optJSONObject("inputParam");
            // If inputParam is absent, optJSONObject returns null and this line throws
            // NullPointerException, which the outer catch answers with 400 "操作失败".
            JSONObject params = inputParam.optJSONObject("params");
            String zhFunc = inputParam.optString("zhFunc");
            if (TextUtils.isEmpty(zhFunc)) {
                OpenZHCache.getInstance().reply(result, "400", null, "参数异常", null);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("func为null" + jsonParam));
                return;
            }
            // 检查入参是否正常
            String openId = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
            // The login check comes before the params check, so a logged-out user gets "招呼未登录"
            // even when params is missing. From here on, error replies carry zhFunc.
            if (TextUtils.isEmpty(openId)) {
                OpenZHCache.getInstance().reply(result, "400", zhFunc, "招呼未登录", null);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER).content("openid非当前登录用户" + jsonParam));
                return;
            }
            if (params == null) {
                OpenZHCache.getInstance().reply(result, "400", zhFunc, "参数异常", null);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("params为null" + jsonParam));
                return;
            }
            // userID is optional. When it is absent, the request runs as whoever is logged in;
            // when it is present, it must equal openId exactly, or the reply is code 500.
            String userID = params.optString("userID");
            if (!TextUtils.isEmpty(userID) && !TextUtils.equals(openId, userID)) {
                OpenZHCache.getInstance().reply(result, "500", zhFunc, "用户不匹配", null);
                return;
            }
            // Registry handlers take precedence, so a name registered there never reaches the
            // switch below.
            if (JsApiRegistry.getHandler(zhFunc) != null) {
                JsApiRegistry.getHandler(zhFunc).handle(activity, sysId, params, result);
                return;
            }
            // Most cases hand result and zhFunc to OpenZHCache, which replies itself; only
            // audioFilesInfo is handled inline here.
            switch (zhFunc) {
                case "sendTextMessage":
                    OpenZHCache.getInstance().sendTextMessageToUser(params, zhFunc, result);
                    break;
                case "sendInfocardMessage":
                    OpenZHCache.getInstance().sendCustomCard(activity, params, zhFunc, result);
                    break;
                case "addKeyBoardMenu":
                    OpenZHCache.getInstance().addBoardMenu(params, zhFunc, result);
                    break;
                case "shareImage":
                    OpenZHCache.getInstance().shareImages(params, zhFunc, activity, result);
                    break;
                case "selectContacts":
                    OpenZHCache.getInstance().selectContact(params, zhFunc, activity, result);
                    break;
                case "joinInterviewMeeting":
                    OpenZHCache.getInstance().joinVideoInterview(params, zhFunc, activity, result);
                    break;
                case "sendShareLink":
                    OpenZHCache.getInstance().shareLink(params, zhFunc, activity, result);
                    break;
                case "audioFilesInfo":
                    RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.TTS_REQUEST, "1");
                    // Each audioInfoList entry becomes a pair of audioUrl and text, with missing
                    // fields read as empty strings. A missing audioInfoList makes optJSONArray
                    // return null, so the loop throws and the catch replies 400.
                    String meetingId = params.optString("meetingId");
                    JSONArray audioList = params.optJSONArray("audioInfoList");
                    List<StringPairBean> s = new ArrayList<>();
                    for (int i = 0; i < audioList.length(); i++) {
                        JSONObject obj = audioList.getJSONObject(i);
                        StringPairBean one = new StringPairBean();
                        one.setFirst(obj.optString("audioUrl"));
                        one.setSecond(obj.optString("text"));
                        s.add(one);
                    }
                    // A positive return counts as success and is logged as "1". Zero or a negative
                    // value is logged as "0" and answered with 400 and the meeting message.
                    int ret = RtcSession.dispatchAudioFiles(s, meetingId);
                    RtcLogUtil.writeModeBusinessLog(0, BusinessEvent.MEETING, RtcExtraLogParam.TTS_REQUEST_RESULT, ret > 0 ? "1" : "0");
                    if (ret > 0) {
                        OpenZHCache.getInstance().reply(result, "200", zhFunc, "成功", null);
                    } else {
                        OpenZHCache.getInstance().reply(result, "400", zhFunc, "会议不存在或者不匹配", null);
                    }
                    break;
                case "sendCustomFile":
                    OpenZHCache.getInstance().shareFile(params, zhFunc, activity, result);
                    break;
                // Unknown names get 400 with a null function name, unlike the earlier validation
                // failures, which include zhFunc.
                default:
                    OpenZHCache.getInstance().reply(result, "400", null, "参数异常", null);
            }

        } catch (Exception e) {
            // Catches JSONException from parsing and any exception thrown synchronously by a
            // registry handler or an OpenZHCache call.
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("数据解析异常，jsonParam=" + jsonParam).stack(e).level(ErrLevel.ERROR));
            OpenZHCache.getInstance().reply(result, "400", null, "操作失败", null);
        }
    }

    /**
     * Variant for top-level JSON {zhFunc, params}. With no sysId, registry handlers receive an
     * empty action string, and its switch covers a different set of names.
     */
    @Override
    public void openZHHandleByParams(String jsonParam, Activity activity, SDKApi.OpenZHResult result) {
        if (TextUtils.isEmpty(jsonParam)) {
            OpenZHCache.getInstance().reply(result, "400", null, "参数异常", null);
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("jsonParam为null"));
            return;
        }
        try {
            JSONObject jsObject = new JSONObject(jsonParam);
            JSONObject inputParam = jsObject.optJSONObject("params");
            String zhFunc = jsObject.optString("zhFunc");
            if (TextUtils.isEmpty(zhFunc)) {
                OpenZHCache.getInstance().reply(result, "400", null, "参数异常", null);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("func为null" + jsonParam));
                return;
            }
            // 检查入参是否正常
            String openId = ZhServiceLocator.getService(SystemInterface.class).getOpenId();
            // Logged only after the openId lookup, so the line records the current openId, empty
            // or not, alongside the request.
            RtcLogUtil.logInfo(openId + "  js = " + jsonParam);
            if (TextUtils.isEmpty(openId)) {
                OpenZHCache.getInstance().reply(result, "400", zhFunc, "招呼未登录", null);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.BASIC_SUBTYPE_GET_LOGIN_USER).content("openid非当前登录用户" + jsonParam));
                return;
            }
            // Here a missing params object gets a proper 400 reply instead of throwing, because
            // params is read directly from the top level.
            if (inputParam == null) {
                OpenZHCache.getInstance().reply(result, "400", zhFunc, "参数异常", null);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("params为null" + jsonParam));
                return;
            }
            String userID = inputParam.optString("userID");
            if (!TextUtils.isEmpty(userID) && !TextUtils.equals(openId, userID)) {
                OpenZHCache.getInstance().reply(result, "500", zhFunc, "用户不匹配", null);
                return;
            }
            if (JsApiRegistry.getHandler(zhFunc) != null) {
                JsApiRegistry.getHandler(zhFunc).handle(activity, "", inputParam, result);
                return;
            }
            // Only createGroup uses inputParam; the other cases receive just zhFunc, activity and
            // result.
            switch (zhFunc) {
                case "createGroup":
                    OpenZHCache.getInstance().createGroup(inputParam, zhFunc, activity, result);
                    break;
                case "initiateMeeting":
                    OpenZHCache.getInstance().openMeetingList(zhFunc, activity, result);
                    break;
                case "addPublic":
                    OpenZHCache.getInstance().openPublicAccountList(zhFunc, activity, result);
                    break;
                case "queryGroupList":
                    OpenZHCache.getInstance().openGroupList(zhFunc, activity, result);
                    break;
                case "queryPublicList":
                    OpenZHCache.getInstance().openPublicList(zhFunc, activity, result);
                    break;
                case "cleanSpace":
                    OpenZHCache.getInstance().openSpaceClean(zhFunc, activity, result);
                    break;
                case "autoReply":
                    OpenZHCache.getInstance().openAutoReply(zhFunc, activity, result);
                    break;
                case "queryfavorite":
                    OpenZHCache.getInstance().openModule(zhFunc, activity, result);
                    break;
                // As in openZHHandle, unknown names are answered with a null function name.
                default:
                    OpenZHCache.getInstance().reply(result, "400", null, "参数异常", null);
            }

        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON).content("数据解析异常，jsonParam=" + jsonParam).stack(e).level(ErrLevel.ERROR));
            OpenZHCache.getInstance().reply(result, "400", null, "操作失败", null);
        }
    }
}
