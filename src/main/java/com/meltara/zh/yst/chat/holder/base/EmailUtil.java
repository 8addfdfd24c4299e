/*
 * Turns a chat session's selected messages into an HTML email and then asks a server for an email
 * token that is handed back through a callback. sendChatRecordEmail first calls buildEmail, which
 * sorts the messages by time and writes the subject, the body and the attachment list. buildEmail
 * reports any problem by setting errStr on the returned Email rather than by throwing. If there is
 * no such error, the email is packed as JSON and posted through AuthManager to the URL that
 * getTokenUrl reads from server config. The callback receives -3 for build errors or a missing
 * URL, -2 for token-service failures and -1 when the response cannot be read.
 */
package com.meltara.zh.yst.chat.holder.base;

import android.text.TextUtils;
import android.util.Log;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.system.SystemManager;
import com.meltara.zh.sdk.im.api.system.constant.OutSysId;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.model.CustomFileBean;
import com.meltara.zh.yst.session.cache.UISession;

import com.meldenix.amoffice.application.AppHostImpl;

import app.account.SystemInterface;
import app.net.AuthManager;
import app.net.TokenCallback;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Stateless helper: every member is static, and each call builds its own Email and formatters.
 */
public class EmailUtil {

    /**
     * Each map value is the sender label printed above that message. The returned Email either
     * carries an errStr or, on success, has its content and attachInfo set; subject may be set in
     * both cases.
     */
    private static Email buildEmail(UISession session, Map<IMessage, String> messages) {
        // Both formatters use the default locale and time zone, so the day separators and times
        // follow the device settings.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat tf = new SimpleDateFormat("HH:mm");
        Email email = new Email();
        // For null or empty input only errStr is set, and subject, content and attachInfo stay
        // null.
        if (messages == null || messages.isEmpty()) {
            //发送邮件时未勾选任何聊天记录
            email.setErrStr("未选择消息，无法发送邮件");
        } else {
            StringBuilder contentBuilder = new StringBuilder();
            String way;
            // The entries are copied into a list so they can be sorted. Collections.sort is
            // stable, so messages with equal timestamps keep the map's iteration order.
            List<Map.Entry<IMessage, String>> infoIds = new ArrayList<>(messages.entrySet());
            //排序
            Collections.sort(infoIds, new Comparator<Map.Entry<IMessage, String>>() {
                @Override
                public int compare(Map.Entry<IMessage, String> o1, Map.Entry<IMessage, String> o2) {
                    // The sign of the difference is compared instead of casting it to int, so a
                    // gap wider than the int range cannot flip the order. Equal timestamps
                    // return 0.
                    long time = o1.getKey().getTime() - o2.getKey().getTime();
                    if (time < 0) {
                        return -1;
                    } else if (time > 0) {
                        return 1;
                    }
                    return 0;
                }
            });
            List<EmailAttachInfo> attachs = new ArrayList<>();
            // Running total in bytes of every attachment added below, checked against the limit
            // only after the loop.
            long size = 0;
            // date of the previous message, used to print a separator when the day changes
            String name = null;
            StringBuilder subBuilder = new StringBuilder();
            // For other target types subBuilder stays empty, so the email gets neither a subject
            // nor the header lines. `way` holds the login user's name here and is reused later for
            // per-message text.
            switch (session.getSession().getTargetType()) {
                case SINGLE:
                    //单聊
                    way = ZhServiceLocator.getService(SystemInterface.class).getLoginUserName();
                    subBuilder.append(session.getUser().getName()).append("与").append(way).append("的招乎聊天记录");
                    break;
                case GROUP:
                    //群聊
                    subBuilder.append(session.getGroup().getName()).append(" 招乎群的聊天记录");
                    break;
                case PUBLIC_PLATFORM:
                    //公共号
                    way = ZhServiceLocator.getService(SystemInterface.class).getLoginUserName();
                    subBuilder.append(session.getPublic().getName()).append("与").append(way).append("的招乎聊天记录");
                    break;
                default:
                    break;
            }
            // The subject field keeps the raw text, while the body copy is HTML-encoded because it
            // ends up inside markup.
            if (subBuilder.length() > 0) {
                email.setSubject(subBuilder.toString());
                contentBuilder.append(TextUtils.htmlEncode(subBuilder.toString())).append("如下，请查收。\n");
                contentBuilder.append("------------------").append(" 以下为聊天记录内容 ").append("------------------").append("\n");
            }
            for (Map.Entry<IMessage, String> entry : infoIds) {
                way = entry.getValue();
                IMessage message = entry.getKey();
                Date date = new Date(message.getTime());
                String dateStr = df.format(date);
                String timeStr = tf.format(date);
                // name starts as null, so the first message always prints a separator. Because the
                // list is sorted, each calendar day gets one separator; for example, messages on
                // two dates produce exactly two.
                if (!dateStr.equals(name)) {
                    name = dateStr;
                    contentBuilder.append("------------------").append(" ").append(dateStr).append(" ").append("------------------").append("\n");
                }
                // Sender and time go in bold. The label is encoded so that markup in a name shows
                // as text.
                contentBuilder.append("<b>").append(TextUtils.htmlEncode(way)).append(" ").append(timeStr).append("</b>").append("\n");
                IMsgPayload payload = message.getPayload();
                switch (payload.getType()) {
                    case PayloadTypeDef.TEXT:
                        //文本消息
                        contentBuilder.append(TextUtils.htmlEncode(((ITextPayload) payload).getContent())).append("\n");
                        break;
                    case PayloadTypeDef.IMAGE:
                        IImagePayload imagePayload = (IImagePayload) payload;
                        // The full image is tried first and then the thumbnail. If neither yields
                        // a URL, only a placeholder is written and nothing is added to the
                        // attachments or the size.
                        Result<IAttachment> result = ZHOpenSDK.getManager(AttachmentManager.class).getAttachment(imagePayload.getFileId());
                        IAttachment attachment;
                        if (!result.isSuc() || TextUtils.isEmpty(result.result().getUrl())) {
                            result = ZHOpenSDK.getManager(AttachmentManager.class).getAttachment(imagePayload.getThumbId());
                            if (!result.isSuc() || TextUtils.isEmpty(result.result().getUrl())) {
                                contentBuilder.append("[图片]");
                            } else {
                                attachment = result.result();
                                // The img src is the attachment's name, so the body points at the
                                // attachment by name. isInner=true marks it as an inline image.
                                contentBuilder.append("<img src='").append(TextUtils.htmlEncode(attachment.getName())).append("'></img>");
                                attachs.add(new EmailAttachInfo(attachment.getName(), attachment.getUrl(), true));
                                size = attachment.getSize() + size;
                            }
                        } else {
                            attachment = result.result();
                            contentBuilder.append("<img src='").append(TextUtils.htmlEncode(attachment.getName())).append("'></img>");
                            attachs.add(new EmailAttachInfo(attachment.getName(), attachment.getUrl(), true));
                            size = attachment.getSize() + size;
                        }
                        contentBuilder.append("\n");
                        break;
                    case PayloadTypeDef.AT_TEXT:
                        //@文本
                        contentBuilder.append(TextUtils.htmlEncode(((IAtTextPayload) payload).getContent())).append("\n");
                        break;
                    case PayloadTypeDef.FILE_LINK:
                        //文件
                        IFileLinkPayload content = (IFileLinkPayload) payload;
                        // The HTML-encoded title is used in the body text, while the
                        // attachment name keeps the original title.
                        way = TextUtils.htmlEncode(content.getTitle());
                        // The body gets only a note to see the attachments; the file itself is
                        // attached with isInner=false.
                        contentBuilder.append("[文件:").append(way).append("(请在附件中查看)]").append("\n");
                        attachs.add(new EmailAttachInfo(content.getTitle(), content.getUrl(), false));
                        size += content.getFileSize();
                        break;
                    case PayloadTypeDef.CUSTOM:
                        ICustomPayload content2 = (ICustomPayload) payload;
                        // Only the file subtype is parsed, from its JSON content into a
                        // CustomFileBean. Every other custom subtype gets the same placeholder as
                        // unknown payload types.
                        if (content2.getSubType() == ICustomPayload.SUBTYPE_FILE) {
                            CustomFileBean content3 = GSON.fromJson(content2.getContent(), CustomFileBean.class);
                            way = TextUtils.htmlEncode(content3.getFileName());
                            contentBuilder.append("[文件:").append(way).append("(请在附件中查看)]").append("\n");
                            attachs.add(new EmailAttachInfo(content3.getFileName(), content3.getFilePurl(), false));
                            size += content3.getFileSize();
                        } else {
                            contentBuilder.append("[其他消息]").append("\n");
                        }
                        break;
                    default:
                        contentBuilder.append("[其他消息]").append("\n");
                        break;
                }
            }
            // The limit is 50 × 1024 × 1024 = 52,428,800 bytes. When it is exceeded, content and
            // attachInfo stay unset even though the subject was already set.
            if (size > 50 * 1024 * 1024) {
                //附件总大小超过50M
                email.setErrStr("附件总大小不能超过50M");
            } else {
                String content = contentBuilder.toString();
                // "\r\n" is replaced first so each Windows line break becomes one <br/>. Replacing
                // "\n" first would turn "a\r\nb" into "a\r<br/>b", and the lone "\r" would then
                // add a second break.
                content = content.replaceAll("\r\n", "<br/>");
                content = content.replaceAll("\r", "<br/>");
                content = content.replaceAll("\n", "<br/>");
                content = content.replaceAll("\t", "  ");
                content = content.replaceAll("\b", "");
                content = content.replaceAll("\f", "");
                email.setContent(content);
                email.setAttachInfo(attachs);
            }
        }
        return email;
    }

    public static void sendChatRecordEmail(UISession session, Map<IMessage, String> messages,
                                           ResultCallback<String> callback) {
        // All validation happens in buildEmail; this method only ships its result.
        Email email = buildEmail(session, messages);
        // Build errors return -3. The callback is used here without the null checks found in the
        // token callbacks.
        if (!TextUtils.isEmpty(email.getErrStr())) {
            callback.onFailed(-3, email.getErrStr());
        } else {
            Map<String, Object> body = new HashMap<>();
            // The login user's open id is sent as ccAddress. The attachment list goes in as
            // objects, so the JSON serializer decides their field layout.
            body.put("ccAddress", ZhServiceLocator.getService(SystemInterface.class).getOpenId());
            body.put("subject", email.getSubject());
            body.put("body", email.getContent());
            body.put("attachs", email.getAttachInfo());
            String params = GSON.global().toJson(body);
            String tokenUrl = getTokenUrl();
            if (!TextUtils.isEmpty(tokenUrl)) {
                // The JSON body goes to the configured token URL, and the token is requested under
                // the EMAIL outer system id.
                AuthManager.getInstance().newAuthRequest(tokenUrl)
                        .setRequestBody("application/json", params)
                        .fetchAuthToken(OutSysId.EMAIL, new TokenCallback() {

                            @Override
                            public void onFailed(String ssoServiceError) {
                                if (callback != null) {
                                    // Failures from the token service reach the caller as -2 with
                                    // the service's error text.
                                    callback.onFailed(-2, ssoServiceError);
                                }
                            }

                            @Override
                            public void onResponse(ResponseBody responseBody, int i) {
                                try {
                                    // The body can be read only once. If it is not JSON or lacks
                                    // "emailToken", getString or the parser throws, and the caller
                                    // gets -1 with the stack trace as its message.
                                    String json = responseBody.string();
                                    JSONObject object = new JSONObject(json);
                                    String token = object.getString("emailToken");
                                    if (callback != null) {
                                        callback.onSuccess(token);
                                    }
                                } catch (Exception e) {
                                    if (callback != null) {
                                        callback.onFailed(-1, Log.getStackTraceString(e));
                                    }
                                }
                            }
                        });
            } else {
                // Reached when the config lookup failed or returned an empty value, since
                // getTokenUrl maps a failed lookup to "".
                callback.onFailed(-3, "获取邮件服务Token Url不存在");
            }
        }
    }

    /**
     * Picks the jump page by GlobalConf.isTest(), at this machine under the server setting.
     */
    public static String getEmailUrl() {
        // the one server setting (amoffice.server) points it at this machine, as the mail app's own address
        return AppHostImpl.url(GlobalConf.isTest()
                ? "https://203.0.113.10/ssopki/Jump.aspx?SysID=1614&NextAction=mailedit&type=outer&systemId=zhaohu"
                : "https://gw.oa.example/Login/Jump.aspx?SysID=971&type=outer&NextAction=mailedit&systemId=zhaohu");
    }

    /**
     * Reads the "MessageToMail" server config entry. A failed lookup returns an empty string,
     * never null, so callers only need an emptiness check.
     */
    private static String getTokenUrl() {
        Result<String> result = ZHOpenSDK.getManager(SystemManager.class)
                .getServerConfig("MessageToMail");
        return result.isSuc() ? result.result() : "";
    }

    /**
     * Result holder passed from buildEmail to sendChatRecordEmail. A non-empty errStr means
     * failure, and the other fields may then be null.
     */
    private static class Email implements Serializable {

        private String content;

        private List<EmailAttachInfo> attachInfo;

        private String subject;

        private String errStr;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<EmailAttachInfo> getAttachInfo() {
            return attachInfo;
        }

        public void setAttachInfo(List<EmailAttachInfo> attachInfo) {
            this.attachInfo = attachInfo;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getErrStr() {
            return errStr;
        }

        public void setErrStr(String errStr) {
            this.errStr = errStr;
        }
    }

    /**
     * One attachment entry placed in the request body. content holds the file's URL, not its
     * bytes.
     */
    private static class EmailAttachInfo implements Serializable {

        private String name;

        private String content;

        /**
         * The default is always overwritten, because the only constructor sets it: true for images
         * and false for files.
         */
        private boolean isInner = true;

        /**
         * Fixed for every entry; no code here changes it.
         */
        private String type = "2";

        public EmailAttachInfo(String name, String content, boolean isInner) {
            this.name = name;
            this.content = content;
            this.isInner = isInner;
        }
    }
}
