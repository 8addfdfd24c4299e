/*
 * Fetches pending subscription notices for a target and then tells the server which ones to clear.
 * NotifyFetchTask sends command 86 with sub-type 5. For each body it records the clear sequence
 * from header 25, then decodes the wrapped message through MessageCodec, with itself as listener.
 * onMsg links each decoded message's tag to the sequence of the body being processed. Results
 * arrive as onSesInfo then onGetMsgOk, or as onGetMsgEmpty. ClearNotifyTask sends sequences back
 * with sub-type 6 and reports through onClearMsgOk or onClearMsgFailed.
 */
package app.msg.sync;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.sdk.im.protocol.message.CheckCode;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.DetailFactory;
import com.meltara.zh.sdk.im.protocol.message.MessageCodec;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import app.context.ImClient;
import com.meltara.zh.sdk.im.protocol.message.model.info.IEntityDetail;
import com.meltara.zh.sdk.im.protocol.message.model.info.PublicDetail;

import request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NotifyCallback {

    /**
     * seqByKeyMessage maps each decoded message's tag to its body's clear sequence. clrSeqs holds
     * the sequences of bodies that parsed, minus decode failures. errClrSeqs holds the sequences
     * of bodies whose decoding threw.
     */
    public abstract void onGetMsgOk(boolean hasMore, Map<String, String> seqByKeyMessage, List<MessageInfo> messages,
                                    List<String> clrSeqs, List<String> errClrSeqs);

    public abstract void onGetMsgEmpty();

    public abstract void onGetMsgFailed(int errCode);

    public abstract void onSesInfo(List<IEntityDetail> sesInfos);

    public abstract void onClearMsgOk();

    public abstract void onClearMsgFailed(int errCode);

    public class NotifyFetchTask extends BaseRequest implements MessageCodec.MsgListener {

        /**
         * Holds the sequence of the body being processed. onResponseOk sets it before calling
         * handleMessage, so that onMsg can pair it with every message decoded from that body.
         */
        private String clrSeq;

        private long targetId;

        /**
         * Keyed by message tag; if a tag repeats, put keeps the last sequence.
         */
        private Map<String, String> seqByKeyMessage = new HashMap<String, String>();

        private List<MessageInfo> messages = new ArrayList<MessageInfo>();

        public NotifyFetchTask(long targetId) {
            this.targetId = targetId;
        }

        /**
         * Header 10 carries the device type. It is the fixed Android value when the
         * functionProfile flag isCmbMobile is set, and otherwise the type DeviceUtil derives from
         * the client context.
         */
        @Override
        public CinRequest createRequest() {
            // 请求命令字
            CinRequest rsp = new CinRequest((byte) 86);
            // 注册一个子类型Header
            rsp.addHeader(new CinHeader((byte) 13, (byte) 5));
            // 注册一个终端ID
            rsp.addHeader(new CinHeader((byte) 1, targetId));
            // 注册一个源端ID
            rsp.addHeader(new CinHeader((byte) 2, targetId));
            // 注册一个设备类型
            if (ImClient.getConfig().functionProfile.isCmbMobile) {
                rsp.addHeader(new CinHeader((byte) 10, DeviceUtil.DeviceType.DEVICE_TYPE_ANDROID.value()));
            } else {
                rsp.addHeader(new CinHeader((byte) 10, DeviceUtil.getDeviceType(ImClient.getContext()).value()));
            }
            return rsp;
        }

        @Override
        public void onResponseOk(CinResponse rsp) {
            // 没有包体，则是没有更多
            if (rsp.getBodys().isEmpty()) {
                NotifyCallback.this.onGetMsgEmpty();
            } else {
                // hasMore is set only when header 22 equals exactly 1.
                boolean hasMore = rsp.getLong((byte) 22) == 1L;

                List<String> errClrSeqs = new ArrayList<String>();
                List<String> clrSeqs = new ArrayList<String>();

                List<IEntityDetail> sesInfos = new ArrayList<IEntityDetail>();

                //遍历取出所有的消息
                for (CinBody body : rsp.getBodys()) {
                    CinMessage data = CinHelper.parseMsgFromBody(body);
                    // Unreadable outer bodies are logged and add no sequence to either list.
                    if (data == null) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG).content("订阅号离线通知消息body解析为空"));
                        continue;
                    }

                    //接收离线清除消息解析
                    //消息序列号
                    clrSeq = data.getStringHeader((byte) 25, "");
                    // An empty sequence is logged but is still added, so it is still returned in
                    // clrSeqs.
                    if (TextUtils.isEmpty(clrSeq)) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG).content("订阅号离线通知消息清除序列错误，clrSeq=" + clrSeq));
                    }
                    clrSeqs.add(clrSeq);

                    //通过body取原始消息
                    CinMessage originMsg = CinHelper.parseMsgFromBody(data.getBody());
                    // The sequence was already added, so a body whose inner message is unreadable
                    // stays listed for clearing even though nothing was decoded from it.
                    if (originMsg == null) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG).content("订阅号离线通知消息CinMessage为空！"));
                        continue;
                    }
                    //订阅号id
                    long sndId = originMsg.getInt64Header((byte) 1, 0L);
                    // The detail is parsed from the outer body, but its id is replaced by the
                    // sender id from header 1 of the inner message. It is kept only when that id
                    // is positive.
                    PublicDetail sesInfo = DetailFactory.parsePublicDetail(data, false);
                    sesInfo.id = sndId;
                    //会话对象解析
                    if (sesInfo.getId() > 0) {
                        sesInfos.add(sesInfo);
                    }

                    try {
                        //消息解析
                        MessageCodec.handleMessage(originMsg, this);
                    } catch (Exception e) {
                        //消息解析失败或者校验失败，也需要往下继续执行加载下一条
                        StringBuilder sb = new StringBuilder();
                        if (e instanceof CinException) {
                            // A decode failure removes the sequence from clrSeqs, while every
                            // failure adds it to errClrSeqs. For example, sequence "a" failing
                            // with DECODE_FAILED ends up only in errClrSeqs, but any other
                            // exception leaves "a" in both lists. remove drops only the first
                            // equal string.
                            if (CheckCode.DECODE_FAILED == ((CinException) e).getCode()) {
                                //订阅号通知seq校验不通过
                                clrSeqs.remove(clrSeq);
                            }

                            sb.append("【消息校验失败】");
                        } else {
                            sb.append("【消息解析失败】");
                        }

                        sb.append("订阅号离线通知消息解析异常！");
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG).content(sb.toString()).stack(e));
                        errClrSeqs.add(clrSeq);
                    }
                }

                // Only clrSeqs is checked here. If decode failures removed every entry,
                // onGetMsgEmpty is called and errClrSeqs isn't reported.
                if (clrSeqs.isEmpty()) {
                    // 没有需要清除的离线消息
                    NotifyCallback.this.onGetMsgEmpty();
                } else {
                    // Session details are delivered before the message list.
                    NotifyCallback.this.onSesInfo(sesInfos);
                    //通知拉取成功
                    NotifyCallback.this.onGetMsgOk(hasMore, seqByKeyMessage, messages, clrSeqs, errClrSeqs);
                }
            }
        }

        @Override
        public void onRespNotOk(byte cmdStatus, CinResponse rsp) {
            // The signed byte status widens to int, so values above 127 arrive negative.
            NotifyCallback.this.onGetMsgFailed(cmdStatus);
        }

        @Override
        public void onMsg(MessageInfo message) {
            // Called while handleMessage runs; it reads clrSeq as the sequence of the current
            // body.
            this.messages.add(message);
            seqByKeyMessage.put(message.tag, this.clrSeq);
        }
    }

    /**
     * Sends command 86 with sub-type 6, carrying one header 33 per clear sequence and one header
     * 32 per undo sequence, in list order. The response body isn't read.
     */
    public class ClearNotifyTask extends BaseRequest {

        // 头1、头2，会话ID（目标ID）
        private long targetId;

        // 头33，消息清除序列
        private List<String> clearSeqs;

        // 头32，消息撤回序列
        private List<String> undoSeqs;

        /**
         * Both lists are kept by reference and iterated in createRequest, so they must be non-null
         * by then. Empty lists simply add no headers.
         */
        public ClearNotifyTask(long targetId, List<String> clearSeqs, List<String> undoSeqs) {
            this.targetId = targetId;
            this.clearSeqs = clearSeqs;
            this.undoSeqs = undoSeqs;
        }

        @Override
        public CinRequest createRequest() {
            // 请求命令字
            CinRequest rsp = new CinRequest((byte) 86);
            // 注册一个子类型Header
            rsp.addHeader(new CinHeader((byte) 13, (byte) 6));
            // 注册一个终端ID
            rsp.addHeader(new CinHeader((byte) 1, targetId));
            // 注册一个源端ID
            rsp.addHeader(new CinHeader((byte) 2, targetId));
            // 注册一个设备类型
            if (ImClient.getConfig().functionProfile.isCmbMobile) {
                rsp.addHeader(new CinHeader((byte) 10, DeviceUtil.DeviceType.DEVICE_TYPE_ANDROID.value()));
            } else {
                rsp.addHeader(new CinHeader((byte) 10, DeviceUtil.getDeviceType(ImClient.getContext()).value()));
            }
            // 注册一个消息清除序列
            for (String clrSeq : clearSeqs) {
                // The list is sent as repeated headers with the same id, one entry per header.
                rsp.addHeader(new CinHeader((byte) 33, clrSeq));
            }

            // 注册一个消息撤回序列
            for (String undo : undoSeqs) {
                rsp.addHeader(new CinHeader((byte) 32, undo));
            }

            return rsp;
        }

        @Override
        public void onResponseOk(CinResponse rsp) {
            NotifyCallback.this.onClearMsgOk();
        }

        @Override
        public void onRespNotOk(byte cmdStatus, CinResponse rsp) {
            NotifyCallback.this.onClearMsgFailed(cmdStatus);
        }
    }
}
