/*
 * Bridges calls from a web page into native app features. Most entry points read a JSONObject of
 * arguments, validate it, start a screen or an SDK request, and report the outcome to an
 * SDKApi.OpenZHResult through reply. reply serializes responseCode, zhFunc, errmsg and
 * responseData to JSON, using 200 for success, 201 when the user cancels a share picker and 400
 * for bad input or failures. The class is a lazily created singleton, so its fields are shared
 * across calls: createGroup writes activity and selectedUsers, and asynchronous user-fetch
 * callbacks and openGroupEdit read them later. Share flows hand data to SelectForShareActivity or
 * SelectContactActivity and get results back through callbacks set statically on those classes.
 */
package com.meltara.zh.yst.api.zhnative;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.ext_yst.BoardMenuInfo;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.MsgManager;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.user.UserInfoResult;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.rtc.api.ZHRtcConfig;
import com.meltara.zh.sdk.rtc.api.model.Channel;
import com.meltara.zh.sdk.rtc.api.model.FuncType;
import com.meltara.zh.ui.lib.ui.ZHToast;
import com.meltara.zh.yst.chat.fragment.EmotionCache;
import com.meltara.zh.yst.chat.group.TextElementEditActivity;
import com.meltara.zh.yst.common.HailUtils;
import com.meltara.zh.yst.common.forward.ForwardCustomCard;
import com.meltara.zh.yst.common.forward.ForwardCustomFile;
import com.meltara.zh.yst.common.forward.ForwardImage;
import com.meltara.zh.yst.common.forward.ForwardShareLink;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.model.CustomCrmCardBean;
import com.meltara.zh.yst.model.CustomFileBean;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.jionmeeting.MeetingListActivity;
import com.meltara.zh.yst.session.share.SelectForShareActivity;
import com.meltara.zh.yst.session.share.model.SelectSession;

import app.chat.ChatNavigator;
import app.rtc.RecordApi;
import org.meltara.zh.moonold.PageRouter;
import org.meltara.zh.moonold.RouterException;
import plugin.PluginHost;
import plugin.PluginTask;
import session.SessionAction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenZHCache {

    /**
     * Double-checked locking: the outer check skips the class lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static OpenZHCache getInstance() {
        if (instance == null) {
            synchronized (OpenZHCache.class) {
                if (instance == null) {
                    instance = new OpenZHCache();
                }
            }
        }
        return instance;
    }

    /**
     * Created on the first getInstance call, so the state in the fields below is shared by every
     * caller of the singleton.
     */
    private static OpenZHCache instance;

    /**
     * Builds a map with responseCode always present and zhFunc, errmsg and responseData only when
     * non-null, then passes it as a JSON string. For example, a cancel with no data gives
     * responseCode 201, zhFunc and errmsg, and no responseData key. A null result makes the call
     * do nothing.
     */
    void reply(SDKApi.OpenZHResult result, String respCode, String zhFunc, String errmsg, Object data) {
        if (result != null) {
            Map<String, Object> reply = new HashMap<>();
            reply.put("responseCode", respCode);
            if (zhFunc != null) {
                reply.put("zhFunc", zhFunc);
            }
            if (errmsg != null) {
                reply.put("errmsg", errmsg);
            }
            if (data != null) {
                reply.put("responseData", data);
            }
            result.result(GSON.global().toJson(reply));
        }
    }

    // 发送消息 给指定用户
    public void sendTextMessageToUser(JSONObject msgJson, final String zhFunc, final SDKApi.OpenZHResult result) {
        try {
            // optString returns an empty string for an absent key, so a missing openId or message
            // is passed on rather than rejected here.
            final String openId = msgJson.optString("openId");
            final String msg = msgJson.optString("message");
            // Resolves openId to a user asynchronously, so the outcome is reported from the
            // callback, not from this method.
            ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfo(openId, new ResultCallback() {
                @Override public void onSuccess(Object data) {
                    IUser user = (IUser) data;
                    onUserFetched(user);

                }

                // Any fetch failure becomes a 400 with the same send-failed message; the SDK code
                // and description are not included.
                @Override public void onFailed(int code, String description) {
                    reply(result, "400", zhFunc, "发送消息失败", null);
                }

                public void onUserFetched(IUser user) {
                    // createSession hands the session to the lambda, which sends msg. The 200
                    // reply below follows the createSession call and does not wait for the text to
                    // be sent.
                    SessionCache.inst().createSession(user, -1, sessionCache -> {
                        MsgCache.inst().sendTextMessage(sessionCache, msg);
                    });
                    reply(result, "200", zhFunc, null, null);
                }
            });

        } catch (Exception e) {
            // Synchronous failures, such as a null msgJson, are reported here as 400 with the
            // send-failed message.
            e.printStackTrace();
            reply(result, "400", zhFunc, "发送消息失败", null);
        }
    }

    /**
     * 视频面试，初始化RTC
     */
    public void joinVideoInterview(JSONObject jsonObject, String zhFunc, Activity activity, SDKApi.OpenZHResult result) {
        // Login is checked first because the RTC uid below comes from the logged-in user; without
        // a login no argument is examined.
        Result<IUser> user = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        if (!user.isSuc()) {
            reply(result, "400", zhFunc, "招呼未登录", null);
            return;
        }

        // meetingId, title and encryptKey are checked in turn. The first missing one ends the call
        // with a 400 and a log entry, so each call reports at most one error.
        if (jsonObject == null) {
            reply(result, "400", zhFunc, "参数异常", null);
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                    .content("解析外部数据异常，JSONObject为空"));
        } else {
            // 会议id
            String meetingId = jsonObject.optString("meetingId");
            if (TextUtils.isEmpty(meetingId)) {
                reply(result, "400", zhFunc, "参数异常", null);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                        .content("解析外部数据异常，meetingJSON参数为空"));
            } else {
                //面试主题
                String title = jsonObject.optString("title");
                if (TextUtils.isEmpty(title)) {
                    reply(result, "400", zhFunc, "参数异常", null);
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                            .content("解析外部数据异常，meetingJSON参数为空"));
                } else {
                    String encryptKey = jsonObject.optString("encryptKey");
                    if(TextUtils.isEmpty(encryptKey)){
                        reply(result, "400", zhFunc, "参数异常", null);
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                                .content("解析外部数据异常，meetingJSON参数为空"));
                    }else{
                        // The config is built only once all three fields are present. The uid is
                        // the login user's numeric id converted to a string.
                        ZHRtcConfig config = new ZHRtcConfig();
                        config.setChannel(Channel.AGORA);
                        config.setFuncType(FuncType.FUNC_VIDEO_INTERVIEW);
                        config.setEncryptKey(encryptKey);
                        config.setMeetingId(meetingId);
                        config.setTitle(title);
                        config.setUid(String.valueOf(user.result().getId()));
                        // RTC setup starts on the given activity, and 200 is replied as soon as
                        // initRtc returns.
                        ZhServiceLocator.getService(RecordApi.class).initRtc(activity, config);
                        reply(result, "200", zhFunc, null, null);
                    }

                }
            }
        }
    }

    /**
     * 发送自定义卡片消息
     */
    public void sendCustomCard(Activity activity, JSONObject msgJSON, final String zhFunc, final SDKApi.OpenZHResult result) {
        //消息体
        JSONObject messageJSON = msgJSON.optJSONObject("message");

        // 会话id
        String targetID = msgJSON.optString("targetID");

        // 构造crm发送过来的消息对象
        ICustomPayload payload = buildCrmCardPayload(messageJSON);

        // buildCrmCardPayload returns null both for a missing message object and for a card that
        // fails validation, so both cases end here as a 400.
        if (payload == null) {
            // 投递消息体为空，返回参数异常
            reply(result, "400", zhFunc, "参数异常", null);
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("外部消息发送失败，消息体为空"));
        } else {
            // With no targetID the user picks the recipients. The reply waits for the picker to
            // call onSelected (200) or onCancel (201).
            if (TextUtils.isEmpty(targetID)) {
                // 会话id为空，需要选择转发的会话对象
                selectForwardTarget(activity, payload, new SelectCallback() {
                    @Override
                    public void onSelected(List<SelectSession> sessions) {
                        reply(result, "200", zhFunc, null, null);
                    }

                    @Override
                    public void onCancel() {
                        reply(result, "201", zhFunc, "用户取消发送", null);
                    }
                });
            } else {
                try {
                    // targetID must parse as a decimal long. For example, "12345" sends to session
                    // 12345, while "abc" throws NumberFormatException and the 400 reply names the
                    // bad id.
                    long id = Long.parseLong(targetID);
                    // The reply is deferred to the send callback, so here 200 means the send
                    // reported success.
                    MsgCache.inst().sendCustomCardMessage(id, payload, new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            reply(result, "200", zhFunc, null, null);
                        }

                        @Override
                        public void onFailed(int code, String description) {
                            // 发送消息失败，返回400
                            reply(result, "400", zhFunc, "发送消息失败", null);
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                                    .content("外部消息发送失败"));
                        }
                    });
                } catch (NumberFormatException e) {
                    reply(result, "400", zhFunc, "会话id转换失败，会话id =" + targetID, null);
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FORWARD_MESSAGE)
                            .content("外部消息发送失败"));
                }

            }
        }
    }

    /**
     * 添加面板菜单
     */
    synchronized public void addBoardMenu(JSONObject jsonObject, final String zhFunc, final SDKApi.OpenZHResult result) {
        //解析参数
        BoardMenuInfo boardMenu = HailUtils.parseBoardMenuInfo(jsonObject);

        // 参数校验
        boolean validate = !TextUtils.isEmpty(boardMenu.getSystemID()) && !TextUtils.isEmpty(boardMenu.getIcon())
                && !TextUtils.isEmpty(boardMenu.getMenuID()) && !TextUtils.isEmpty(boardMenu.getTargetUrl())
                && !TextUtils.isEmpty(boardMenu.getTitle());
        // All five fields must be non-empty before the icon is decoded. The log line records each
        // field's value so the missing one can be seen.
        if (!validate) {
            // 参数校验不合法
            reply(result, "400", zhFunc, "参数异常", null);
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                    .content("解析外部数据异常，" + "systemId =" + boardMenu.getSystemID() + ",icon =" + boardMenu.getIcon() + ",menuID =" + boardMenu.getMenuID() + ",targetUrl =" + boardMenu.getTargetUrl() + ",title =" + boardMenu.getTitle()));
        } else {
            //图片大小校验，限制10kb
            String icon = boardMenu.getIcon();
            // The icon is Base64 image data, and the limit applies to the decoded byte count, not
            // the string length. A 10240-byte image passes and a 10241-byte one fails.
            byte[] bytes = Base64.decode(icon, Base64.DEFAULT);
            if (bytes.length > 10240) {
                reply(result, "400", zhFunc, "参数异常,图片大小超过10KB", null);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                        .content("解析外部数据异常，图片大小超过10KB"));
            } else {
                //长度校验，限制长度为150
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds makes decodeByteArray fill only outWidth and outHeight
                // without allocating pixels, so the size check costs no bitmap memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                // Either side over 150 fails: 150x150 passes, while 151x20 is rejected.
                if (options.outWidth > 150 || options.outHeight > 150) {
                    reply(result, "400", zhFunc, "参数异常,图片宽高超过150", null);
                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                            .content("解析外部数据异常，图片宽高超过150"));
                } else {
                    //保存信息
                    Result res = EmotionCache.addMenu(boardMenu);
                    // addMenu stores the menu. Failure code 204032 is mapped to the
                    // more-than-ten-menus message, and any other failure appends its description
                    // to the generic message. The method is synchronized on the singleton, so
                    // concurrent adds cannot interleave their checks and store.
                    if (res.isSuc()) {
                        //添加成功，返回200
                        reply(result, "200", zhFunc, null, null);
                    } else if (res.code() == 204032) {
                        //添加失败， 需要具体问题具体分析
                        reply(result, "400", zhFunc, "菜单个数超过10个", null);
                    } else {
                        reply(result, "400", zhFunc, "操作失败" + res.description(), null);
                    }
                }
            }
        }
    }

    /**
     * 分享图片
     */
    public void shareImages(JSONObject jsonObject, final String zhFunc, Activity activity, final SDKApi.OpenZHResult result) {
        // images must hold 1 to 9 entries. An absent key gives null, and any other count, such as
        // 0 or 10, is rejected as 400 with the array logged.
        JSONArray imageArray = jsonObject.optJSONArray("images");
        if (imageArray != null && imageArray.length() != 0 && imageArray.length() <= 9) {
            List<ForwardImage> iForwardList = new ArrayList<>();
            for (int i = 0; i < imageArray.length(); i++) {
                JSONObject image = imageArray.optJSONObject(i);
                // Each entry is an object whose image field holds Base64 data.
                String imageStr = image.optString("image");
                // 保存路径
                String imagePath = ContextUtil.DirectoryBuilder.DIR_IMAGE + "webShare" + File.separator;
                File imageFile = new File(imagePath);
                if (!imageFile.exists()) {
                    imageFile.mkdirs();
                }
                // 保存文件
                String imageName = System.currentTimeMillis() + "_" + i + ".jpg";
                saveBase64ToFile(imageStr, imagePath + imageName);
                // The ForwardImage refers to the saved file by its path, not to the decoded bytes.
                ForwardImage forwardImage = new ForwardImage(imagePath + imageName);
                iForwardList.add(forwardImage);
            }
            Intent intent = new Intent();
            intent.setClass(activity, SelectForShareActivity.class);
            HashMap<String, String> map = new HashMap<>();
            map.put("mode", "hail_fwd");
            intent.putExtra("param_map", map);
            // The cast holds because iForwardList was created as an ArrayList. The picker gets the
            // paths through iForward and mode hail_fwd through param_map.
            intent.putExtra("iForward", (ArrayList<ForwardImage>) iForwardList);
            activity.startActivity(intent);

            // 返回200
            reply(result, "200", zhFunc, null, null);
        } else {
            reply(result, "400", zhFunc, "参数异常", null);
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                    .content("解析外部数据异常，imageArray =" + imageArray));
        }
    }

    /**
     * 选择联系人
     */
    public void selectContact(JSONObject jsonObject, final String zhFunc, Activity activity, final SDKApi.OpenZHResult result) {
        // Only a null argument is rejected; the object's contents are not read.
        if (jsonObject == null) {
            reply(result, "400", zhFunc, "参数异常", null);
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                    .content("解析外部数据异常，JSONObject为空"));
        } else {
            // The callback is set statically on SelectContactActivity before the screen starts, so
            // a later selectContact call replaces it. The result comes from the static contactInfo
            // field, and the isSuc flag is not consulted.
            SelectContactActivity.setCallback(new ContactCallback() {
                @Override
                public void onResult(boolean isSuc) {
                    String contactInfo = SelectContactActivity.contactInfo;
                    ZLog.I("devtester", "onSelectContact ： contactInfo: " + contactInfo);
                    if (!TextUtils.isEmpty(contactInfo)) {
                        // A non-empty contactInfo string is returned as responseData with 200;
                        // otherwise the reply is 400.
                        reply(result, "200", zhFunc, null, contactInfo);
                    } else {
                        reply(result, "400", zhFunc, "contactInfo 为空", null);
                    }
                    // Clearing the shared field after replying keeps the next selection from
                    // seeing this contact.
                    SelectContactActivity.contactInfo = "";
                    ZLog.I("devtester", "final: ++" + SelectContactActivity.contactInfo);
                }
            });
            Intent intent = new Intent(activity, SelectContactActivity.class);
            activity.startActivity(intent);
        }

    }

    /**
     * 分享链接
     */
    public void shareLink(JSONObject jsonObject, final String zhFunc, Activity activity, final SDKApi.OpenZHResult result) {
        //图片
        String imageStr = jsonObject.optString("image");

        //标题
        String title = jsonObject.optString("title");

        //链接
        String url = jsonObject.optString("url");

        //备注
        String remark = jsonObject.optString("subject");

        //请求码
        int requestCode = jsonObject.optInt("requestCode");

        // The image is written only when decoding yields bytes. Otherwise imagePath stays empty
        // and the link is shared without a local image.
        byte[] bytes = Base64.decode(imageStr, Base64.DEFAULT);
        String imagePath = "";
        if (bytes != null && bytes.length > 0) {
            //保存路径
            String path = ContextUtil.DirectoryBuilder.DIR_IMAGE + "ShareYST" + File.separator;
            // The name is the current time in milliseconds, so each share writes its own file in
            // the ShareYST folder.
            String fileName = System.currentTimeMillis() + ".jpg";
            imagePath = path + fileName;
            FileUtils.saveByteToFile(new File(imagePath), bytes);
        }

        // The decoded byte count is passed as the second argument, along with title, url, remark
        // and the saved path.
        ForwardShareLink forwardShareLink = new ForwardShareLink(title, bytes.length, url, remark, null, "移事通", imagePath);
        Intent intent = new Intent();
        intent.setClass(activity, SelectForShareActivity.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("mode", "hail_fwd");
        intent.putExtra("param_map", map);
        intent.putExtra("iForward", forwardShareLink);
        // requestCode is sent both as an extra and as the startActivityForResult code; optInt
        // gives 0 when the key is absent.
        intent.putExtra("requestCode", requestCode);

        activity.startActivityForResult(intent, requestCode);

        // This replaces the picker's static callback on every shareLink call. onSelected returns
        // the chosen sessions as responseData, and onCancel gives 201.
        SelectForShareActivity.setCallBack(new SelectCallback() {
            @Override
            public void onSelected(List<SelectSession> sessions) {
                reply(result, "200", zhFunc, null, sessions);
            }

            @Override
            public void onCancel() {
                reply(result, "201", zhFunc, "用户取消发送", null);
            }
        });


    }


    /**
     * 分享文件
     */
    public void shareFile(JSONObject jsonObject, final String zhFunc, Activity activity, final SDKApi.OpenZHResult result) {
        // fileId
        String fileId = jsonObject.optString("fileId");

        //文件大小
        int fileSize = jsonObject.optInt("fileSize");

        //文件名称
        String fileName = jsonObject.optString("fileName");

        String filePurl = jsonObject.optString("filePurl");

        // Fields are copied from the JSON without checks: a missing fileSize becomes 0 and missing
        // strings become empty.
        CustomFileBean customFileBean = new CustomFileBean();
        customFileBean.setFileSize(fileSize);
        customFileBean.setFileId(fileId);
        customFileBean.setFileName(fileName);
        customFileBean.setFilePurl(filePurl);

        ForwardCustomFile forwardC = new ForwardCustomFile(customFileBean);

        Intent intent = new Intent();
        intent.setClass(activity, SelectForShareActivity.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("mode", "hail_fwd");
        intent.putExtra("param_map", map);
        intent.putExtra("iForward", forwardC);
        activity.startActivity(intent);
        // 200 is replied as soon as the picker starts, before the user chooses anything.
        // shareLink, by contrast, waits for the picker callback.
        reply(result, "200", zhFunc, null, null);
    }

    /**
     * 选择需要转发给的会话对象
     */
    public void selectForwardTarget(Activity activity, ICustomPayload message, SelectCallback callback) {
        // Wraps the card payload for the share picker. The picker is started first and the
        // callback is registered after; sendCustomCard relies on this callback for its 200 or 201
        // reply.
        ForwardCustomCard forwardCustomCard = new ForwardCustomCard(message);
        Intent intent = new Intent();
        intent.setClass(activity, SelectForShareActivity.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("mode", "hail_fwd");
        intent.putExtra("param_map", map);
        intent.putExtra("iForward", forwardCustomCard);
        activity.startActivity(intent);

        SelectForShareActivity.setCallBack(callback);
    }

    /**
     * 提取CRM的消息内容
     */
    public ICustomPayload buildCrmCardPayload(JSONObject messageJSON) {
        // A new custom payload is requested first. If that fails or messageJSON is null, the
        // method returns null without logging.
        Result result = ZHOpenSDK.getManager(MsgManager.class).newPayload(PayloadTypeDef.CUSTOM);
        if (result.isSuc() && messageJSON != null) {
            String summary = messageJSON.optString("summary");
            String notification = messageJSON.optString("notification");

            // Gson解析保存需要转发的信息
            CustomCrmCardBean crmCardmodel = GSON.fromJson(messageJSON.toString(), CustomCrmCardBean.class);
            // The card needs a non-empty title and 1 to 10 details. Ten details pass; 0 or 11 fail
            // and are logged with the title and details.
            boolean validate = !TextUtils.isEmpty(crmCardmodel.getTitle()) && crmCardmodel.getDetails().size() != 0 && crmCardmodel.getDetails().size() <= 10;
            if (validate) {
                ICustomPayload customPayload = (ICustomPayload) result.result();
                // The payload is marked as a custom-card subtype with notification shown. Its
                // content is the parsed card serialized back to JSON, so unknown JSON keys are
                // dropped.
                customPayload.setDisplayType(0);
                customPayload.setShowNotification(true);
                customPayload.setNotification(notification);
                customPayload.setSubType(ICustomPayload.SUBTYPE_CUSTOM_CARD);
                customPayload.setSummary(summary);
                customPayload.setContent(GSON.toJson(crmCardmodel));
                return customPayload;
            } else {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                        .content("解析外部数据异常，" + "title =" + crmCardmodel.getTitle() + ",details =" + crmCardmodel.getDetails().toString()));
            }
        }
        return null;
    }

    /**
     * 选择会话对象回调
     */
    public interface SelectCallback {
        /**
         * Receives the sessions the user picked in SelectForShareActivity.
         */
        void onSelected(List<SelectSession> sessions);

        /**
         * Called when the user leaves the picker without choosing.
         */
        void onCancel();
    }

    /**
     * 外部系统的枚举，目前只有CRM系统
     */
    public enum OutSystem {
        /**
         * The only constant; getSystemID returns its system id string.
         */
        CRM("CRMSystemID");

        OutSystem(String systemID) {
            this.systemID = systemID;
        }

        private String systemID;

        public String getSystemID() {
            return systemID;
        }
    }

    /**
     * Set by createGroup and read by the user-fetch callbacks in createGroupChat, which have no
     * activity parameter of their own.
     */
    private Activity activity;

    /**
     * @说明：业务需求 webview群聊
     */
    private ArrayList<String> selectedUsers = new ArrayList<>();

    /**
     * @说明：javascript 创建群聊
     * @param: users 群成员OpenNo列表
     */
    public void createGroup(JSONObject jsonObject, final String zhFunc, Activity activity, final SDKApi.OpenZHResult result) {
        // Each JS entry point logs a JSSDK business event with its own subType; this one uses 01.
        ZhLog.business(
                ZhLog.BizBuilder.create(BusinessEvent.JSSDK)
                        .subType("01"));
        this.activity = activity;
        String users = jsonObject.optString("users");
        // users is a single string that HailUtils.parseOpenNos splits into open numbers. An absent
        // key arrives as an empty string and is caught here.
        if (users == null || users.length() == 0) {
            reply(result, "400", zhFunc, "联系人参数为空", null);
        } else {
            List<String> usersOpid = HailUtils.parseOpenNos(users);
            // isValidUserList chooses between a one-to-one chat and a group. One id, or two ids
            // where one is the logged-in user, opens a single chat; anything else builds a group.
            if(isValidUserList(usersOpid)){
                Result<IUser> loginUser = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
                // Picks the other party. For [me, bob] the first id is me, so bob is chosen. For
                // [bob, me] and for a lone [bob], the first id, bob, is chosen.
                String targetOpid = usersOpid.size() == 2 && loginUser.isSuc()
                        && usersOpid.get(0).equals(loginUser.result().getOpenId()) ? usersOpid.get(1) : usersOpid.get(0);
                ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfo(targetOpid, new ResultCallback() {
                    @Override public void onSuccess(Object data) {
                        IUser user = (IUser) data;
                        onUserFetched(user);
                    }

                    @Override public void onFailed(int code, String description) {
                        reply(result, "400", zhFunc, "获取用户信息异常" + code + description, null);
                    }

                    public void onUserFetched(IUser user) {
                        // The chat opens with the fetched user's numeric id, and 200 follows that
                        // call. A fetch failure instead replies 400 with the code and description
                        // appended.
                        ZhServiceLocator.getService(ChatNavigator.class).openSingleChatWithUserInfo(activity, user.getId());
                        reply(result, "200", zhFunc, null, null);
                    }
                });

            }else{
                // Group creation only starts an asynchronous naming flow, so 200 here means that
                // flow was started.
                createGroupChat(usersOpid);
                reply(result, "200", zhFunc, null, null);
            }
        }
    }

    /**
     * Returns true for exactly one id, or for two ids that include the logged-in user's openId. If
     * the login lookup fails, a two-id list is never valid and goes to group creation.
     */
    private boolean isValidUserList(List<String> usersOpid) {
        Result<IUser> user = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        IUser currentInfo = null;
        if(user.isSuc()){
            currentInfo = user.result();
        }
        return usersOpid.size() == 1 || (usersOpid.size() == 2 && currentInfo != null && usersOpid.contains(currentInfo.getOpenId()));
    }

    /**
     * Only the first four ids are fetched for the default group name, while selectedUsers keeps
     * the full list for the edit screen. For six ids, the name is the login user's name followed
     * by up to four fetched names, joined with the Chinese enumeration comma.
     */
    private void createGroupChat(List<String> usersOpid) {
        Result<IUser> user = ZHOpenSDK.getManager(SystemManager.class).getLoginUser();
        //目前最多支持五人群
        selectedUsers.clear();
        // selectedUsers is cleared and refilled on each call, so openGroupEdit sends the ids of
        // the latest request.
        selectedUsers.addAll(usersOpid);
        // If the login user cannot be read, nothing further happens and no edit screen opens.
        if (user.isSuc()) {
            final StringBuilder names = new StringBuilder(user.result().getName());
            int size = usersOpid.size();
            if (size > 4) {
                size = 4;
            }
            List<String> openUsersNotMe = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                openUsersNotMe.add(usersOpid.get(i));
            }
            ZLog.D("createGroup-usersOpid:",openUsersNotMe.toString());

            ZHOpenSDK.getManager(UserManager.class).fetchOpenUserInfos(openUsersNotMe, new ResultCallback() {
                @Override public void onSuccess(Object data) {
                    UserInfoResult<String> usersByNames = (UserInfoResult<String>) data;
                    onUsersFetched( usersByNames);
                }

                @Override public void onFailed(int code, String description) {
                    // A failed fetch still opens the edit screen, with only the login user's name
                    // as the default.
                    openGroupEdit(activity, names.toString());
                }

                public void onUsersFetched(UserInfoResult<String> usersByNames) {
                    for(IUser userByName:usersByNames.getUsers() ){
                        names.append("、");//中文顿号
                        names.append(userByName.getName());
                        ZLog.D("createGroup-usersName:",userByName.getName());
                    }
                    openGroupEdit(activity, names.toString());
                }
            });


        }
    }

    /**
     * Opens TextElementEditActivity with type 4101, the default name and the ids in selectedUsers.
     * The activity passed in is the one stored by createGroup.
     */
    private void openGroupEdit(Activity activity, String names) {
        Intent intent = new Intent(activity, TextElementEditActivity.class);
        intent.putExtra("type", 4101);
        intent.putExtra("name", names);
        intent.putExtra("list", selectedUsers);
        activity.startActivity(intent);
    }

    /**
     * @说明：javascript 查询群聊
     */
    public void openGroupList(final String zhFunc, Activity activity, final SDKApi.OpenZHResult result) {
        ZhLog.business(
                ZhLog.BizBuilder.create(BusinessEvent.JSSDK)
                        .subType("04"));
        try {
            // Routes to the grouplist page with a plugin hook that shows a not-logged-in toast
            // when a plugin named find2GroupListInterceptor attaches. The hook's start does
            // nothing.
            PageRouter.getInstance().page("grouplist").plugin(new PluginTask() {
                @Override
                public void attach(PluginHost pluginHost) {
                    if ("find2GroupListInterceptor".equals(pluginHost.getPlugin().getName())) {
                        ZHToast.create(activity).setText("用户未登录").setDuration(0).show();
                    }
                }

                @Override
                public void start() {

                }
            }).start(activity);
            // 200 means routing started. Only a RouterException gives 400, and that reply carries
            // no errmsg.
            reply(result, "200", zhFunc, null, null);
        } catch (RouterException e) {
            reply(result, "400", zhFunc, null, null);
        }
    }

    /**
     * @说明：javascript 查看公众号列表
     */
    public void openPublicAccountList(final String zhFunc, Activity activity, final SDKApi.OpenZHResult result) {
        ZhLog.business(
                ZhLog.BizBuilder.create(BusinessEvent.JSSDK)
                        .subType("03"));
        // The list URL comes from server config under publicAccountListUrlNew. A failed lookup and
        // an empty URL both reply 400 with the same message.
        Result<String> publicAccountNewUrl = ZHOpenSDK.getManager(SystemManager.class).getServerConfig("publicAccountListUrlNew");
        if (publicAccountNewUrl.isSuc()) {
            String url = publicAccountNewUrl.result();
            if (TextUtils.isEmpty(url)) {
                reply(result, "400", zhFunc, "订阅号列表url为空", null);
            } else {
                try {
                    // Opens the common web view with the URL, AUTHORIZE_TYPE 3 and TRANSMIT_FLAG
                    // false. A routing failure returns the exception message as errmsg.
                    PageRouter.getInstance()
                            .page("commonwebview")
                            .param("URL", url)
                            .param("AUTHORIZE_TYPE", 3)
                            .param("TRANSMIT_FLAG", false)
                            .start(activity);
                    reply(result, "200", zhFunc, null, null);
                } catch (RouterException e) {
                    reply(result, "400", zhFunc, e.getMessage(), null);

                }
            }
        } else {
            reply(result, "400", zhFunc, "订阅号列表url为空", null);
        }
    }

    /**
     * @说明：javascript 打开会议列表页面
     */
    public void openMeetingList(final String zhFunc, Activity activity, final SDKApi.OpenZHResult result) {
        ZhLog.business(
                ZhLog.BizBuilder.create(BusinessEvent.JSSDK)
                        .subType("02"));
        // No checks are made: the meeting list screen starts and 200 is replied at once.
        Intent intent = new Intent();
        intent.setClass(activity, MeetingListActivity.class);
        activity.startActivity(intent);
        reply(result, "200", zhFunc, null, null);
    }

    /**
     * 保存图片
     */
    public static boolean saveBase64ToFile(String imageStr, String imagePath) {
        // Returns true only when the stream opened, wrote and flushed without an exception. A
        // missing parent directory gives FileNotFoundException and a false result.
        boolean result = false;
        // Base64解码
        byte[] bytes = Base64.decode(imageStr, Base64.DEFAULT);
        for (int i = 0; i < bytes.length; ++i) {
            if (bytes[i] < 0) {
                bytes[i] += 256;
            }
        }
        // 生成jpeg图片
        OutputStream out = null;
        try {
            out = new FileOutputStream(imagePath);
            out.write(bytes);
            out.flush();
            // close is also called in finally so the stream is released on the failure path. A
            // second close on an already closed FileOutputStream has no effect.
            out.close();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Implemented in selectContact, which ignores the success flag and reads the static
     * contactInfo field instead.
     */
    interface ContactCallback {
        void onResult(boolean success);
    }

    /**
     * @说明：javascript 空间清理
     */
    public void openSpaceClean(final String zhFunc, Activity activity, final SDKApi.OpenZHResult result) {
        ZhLog.business(
                ZhLog.BizBuilder.create(BusinessEvent.JSSDK)
                        .subType("06"));
        try {
            // Follows the same pattern as openGroupList, with page spaceclean, plugin name
            // SpaceCleanInterceptor and subType 06.
            PageRouter.getInstance().page("spaceclean").plugin(new PluginTask() {
                @Override
                public void attach(PluginHost pluginHost) {
                    if ("SpaceCleanInterceptor".equals(pluginHost.getPlugin().getName())) {
                        ZHToast.create(activity).setText("用户未登录").setDuration(0).show();
                    }
                }

                @Override
                public void start() {

                }
            }).start(activity);
            reply(result, "200", zhFunc, null, null);
        } catch (RouterException e) {
            reply(result, "400", zhFunc, null, null);
        }
    }

    /**
     * @说明：javascript 公共号
     */
    public void openPublicList(final String zhFunc, Activity activity, final SDKApi.OpenZHResult result) {
        ZhLog.business(
                ZhLog.BizBuilder.create(BusinessEvent.JSSDK)
                        .subType("05"));
        try {
            // Follows the same pattern as openGroupList, with page publiclist, plugin name
            // find2PublicList and subType 05.
            PageRouter.getInstance().page("publiclist").plugin(new PluginTask() {
                @Override
                public void attach(PluginHost pluginHost) {
                    if ("find2PublicList".equals(pluginHost.getPlugin().getName())) {
                        ZHToast.create(activity).setText("用户未登录").setDuration(0).show();
                    }
                }

                @Override
                public void start() {

                }
            }).start(activity);
            reply(result, "200", zhFunc, null, null);
        } catch (RouterException e) {
            reply(result, "400", zhFunc, null, null);
        }
    }


    /**
     * @说明：javascript 自动回复
     */
    public void openAutoReply(final String zhFunc, Activity activity, final SDKApi.OpenZHResult result) {
        ZhLog.business(
                ZhLog.BizBuilder.create(BusinessEvent.JSSDK)
                        .subType("07"));
        try {
            // Routes to autoreplay with no plugin hook: 200 once start returns, 400 without errmsg
            // on a RouterException.
            PageRouter.getInstance().page("autoreplay").start(activity);
            reply(result, "200", zhFunc, null, null);
        } catch (RouterException e) {
            reply(result, "400", zhFunc, null, null);
        }
    }

    public void openModule(final String zhFunc, Activity activity, final SDKApi.OpenZHResult result) {
        ZhLog.business(
                ZhLog.BizBuilder.create(BusinessEvent.JSSDK)
                        .subType("08"));
        // Hands control to the SessionAction service with the activity and a null second argument,
        // then replies 200 without waiting for any result.
        ZhServiceLocator.getService(SessionAction.class).execute(activity, null);
        reply(result, "200", zhFunc, null, null);
    }


}
