/*
 * Fetches a target's offline subscription messages and then confirms which ones to clear.
 * OfflineMsgFetchTask sends command 31 with sub-type 3. For each response body it records the
 * clear sequence from header 25, then sorts the wrapped message by sub-type. Sub-type 32 adds the
 * sender to an unfollow list. Sub-type 996 with header 36 equal to 1 records an undo by message
 * key. Anything else is decoded through MessageCodec, with the task as listener. Results go out in
 * the order onSesInfo, onGetMsgOk, onUndoMsg, onUnFollow, or else as onGetMsgEmpty.
 * ClearOfflineTask sends sequences back with sub-type 4.
 */
package app.msg.sync;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.android.DeviceUtil;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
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

/**
 * Each fetch response ends in onGetMsgEmpty, in onGetMsgFailed, or in the four-call success
 * sequence. Each clear request ends in onClearMsgOk or onClearMsgFailed.
 */
public abstract class OfflineMsgCallback {

    public abstract void onGetMsgOk(boolean hasMore, Map<String, String> seqByKeyMessage, List<MessageInfo> messages, List<String> clrSeqs, List<String> errClrSeqs);

    public abstract void onGetMsgEmpty();

    public abstract void onGetMsgFailed(int errCode);

    /**
     * Keys are sender ids above 0. Each list holds the non-empty message keys from header 18 of
     * that sender's undo entries, in arrival order.
     */
    public abstract void onUndoMsg(Map<Long, List<String>> undoSeqs);

    /**
     * Sender ids from header 1 of sub-type 32 entries, with duplicates kept and no check on the
     * id's value.
     */
    public abstract void onUnFollow(List<Long> unFollowTefs);

    public abstract void onSesInfo(List<IEntityDetail> sesInfos);

    public abstract void onClearMsgOk();

    public abstract void onClearMsgFailed(int errCode);

    public class OfflineMsgFetchTask extends BaseRequest implements MessageCodec.MsgListener {

        /**
         * Set by onResponseOk before each handleMessage call, and read by onMsg to tag the
         * messages decoded from the current body.
         */
        private String clrSeq;

        private long targetId;

        /**
         * Keyed by message tag; a repeated tag keeps the sequence of the body that decoded it
         * last.
         */
        private Map<String, String> seqByKeyMessage = new HashMap<String, String>();

        private List<MessageInfo> messages = new ArrayList<MessageInfo>();

        public OfflineMsgFetchTask(long targetId) {
            this.targetId = targetId;
        }

        /**
         * Header 10 takes the fixed Android value when isCmbMobile is set, and otherwise the type
         * derived from the client context.
         */
        @Override
        public CinRequest createRequest() {
            // 请求命令字
            CinRequest rsp = new CinRequest((byte) 31);
            // 注册一个子类型Header
            rsp.addHeader(new CinHeader((byte) 13, (byte) 3));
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
                OfflineMsgCallback.this.onGetMsgEmpty();
            } else {
                // True only when header 22 equals exactly 1.
                boolean hasMore = rsp.getLong((byte) 22) == 1L;

                List<String> errClrSeqs = new ArrayList<String>();
                List<String> clrSeqs = new ArrayList<String>();

                // Built per response, so undo keys from earlier responses aren't carried over.
                Map<Long, List<String>> undoSeqs = new HashMap<Long, List<String>>();

                List<IEntityDetail> sesInfos = new ArrayList<IEntityDetail>();

                List<Long> unFollowTefs = new ArrayList<Long>();

                //遍历取出所有的消息
                for (CinBody body : rsp.getBodys()) {
                    CinMessage data = CinHelper.parseMsgFromBody(body);
                    // Unreadable outer bodies are logged and contribute nothing to any result
                    // list.
                    if (data == null) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG).content("订阅号离线消息body解析为空"));
                        continue;
                    }

                    //接收离线清除消息解析
                    //消息序列号
                    clrSeq = data.getStringHeader((byte) 25, "");
                    // An empty sequence is only logged; it is still added below.
                    if (TextUtils.isEmpty(clrSeq)) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG).content("订阅号离线消息清除序列错误，clrSeq=" + clrSeq));
                    }
                    // Added before the sub-type is known, so undo and unfollow entries, and bodies
                    // with empty sequences, are all returned in clrSeqs.
                    clrSeqs.add(clrSeq);

                    //通过body取原始消息
                    CinMessage originMsg = CinHelper.parseMsgFromBody(data.getBody());
                    // The sequence stays in clrSeqs even though no inner message was read.
                    if (originMsg == null) {
                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG).content("订阅号离线消息CinMessage为空！"));
                        continue;
                    }
                    //收到的subType
                    int subType = (int) originMsg.getInt64Header((byte) 10, 0L);
                    //订阅号id
                    long sndId = originMsg.getInt64Header((byte) 1, 0L);

                    // The sub-type comes from header 10 of the inner message, and is 0 when that
                    // header is absent. For example, sub-type 996 with header 36 equal to 0 fails
                    // the second test and falls to the last branch, where it is decoded like any
                    // other message.
                    if (subType == 32) {
                        //取关信令
                        unFollowTefs.add(sndId);
                    } else if (subType == 996 && originMsg.getInt64Header((byte) 36, 0L) == 1L) {
                        // 订阅号消息撤回
                        String msgKey = originMsg.getString((byte) 18);
                        // Entries with an empty key or a sender id of 0 or less are dropped
                        // without a log, and their sequence stays in clrSeqs.
                        if (!TextUtils.isEmpty(msgKey) && sndId > 0L) {
                            // 缓存撤回的消息
                            if (undoSeqs.get(sndId) == null) {
                                // The first undo for a sender creates that sender's list.
                                undoSeqs.put(sndId, new ArrayList<String>());
                            }
                            // One business event is logged for each undo that is recorded.
                            ZhLog.business(ZhLog.BizBuilder.create(BusinessEvent.NOTIFY_MSG).subType("02").target(String.valueOf(sndId))
                                    .param(MsgLogUtil.NOTIFY_MESSAGE_UNDO_NOTIFY).result("1"));
                            undoSeqs.get(sndId).add(msgKey);
                        }
                    } else {
                        // Only this branch yields session details and decoded messages; undo and
                        // unfollow entries add neither.
                        PublicDetail sesInfo = DetailFactory.parsePublicDetail(data, false);
                        sesInfo.id = sndId;
                        //会话对象解析
                        if (sesInfo.getId() > 0) {
                            sesInfos.add(sesInfo);
                        }
                        // A decode failure here still lets the loop go on to the next body.
                        try {
                            //消息解析
                            MessageCodec.handleMessage(originMsg, this);
                        } catch (Exception e) {
                            //消息解析失败或者校验失败，也需要往下继续执行加载下一条
                            StringBuilder sb = new StringBuilder();
                            if (e instanceof CinException) {
                                // DECODE_FAILED moves the sequence out of clrSeqs, and any failure
                                // adds it to errClrSeqs. A sequence therefore lands in both lists
                                // only for other exceptions. remove drops just the first equal
                                // string.
                                if (CheckCode.DECODE_FAILED == ((CinException) e).getCode()) {
                                    //解码失败
                                    clrSeqs.remove(clrSeq);
                                }

                                sb.append("【消息校验失败】");
                            } else {
                                sb.append("【消息解析失败】");
                            }

                            sb.append("订阅号离线消息解析异常！");
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_OFFLINE_MSG).content(sb.toString()).stack(e));
                            errClrSeqs.add(clrSeq);
                        }
                    }
                }

                // Every collected body adds a sequence to one of the lists, so both are empty only
                // when all bodies were unreadable. Undo and unfollow lists are then empty too.
                if (clrSeqs.isEmpty() && errClrSeqs.isEmpty()) {
                    // 没有需要清除的离线消息
                    OfflineMsgCallback.this.onGetMsgEmpty();
                } else {
                    // Session details are delivered before the message list.
                    OfflineMsgCallback.this.onSesInfo(sesInfos);
                    //通知拉取成功
                    OfflineMsgCallback.this.onGetMsgOk(hasMore, seqByKeyMessage, messages, clrSeqs, errClrSeqs);
                    // Undo and unfollow results are sent after onGetMsgOk, possibly as an empty
                    // map and list, and only on this path.
                    OfflineMsgCallback.this.onUndoMsg(undoSeqs);
                    OfflineMsgCallback.this.onUnFollow(unFollowTefs);
                }
            }
        }

        @Override
        public void onRespNotOk(byte cmdStatus, CinResponse rsp) {
            // The signed byte status widens to int, so values above 127 arrive negative.
            OfflineMsgCallback.this.onGetMsgFailed(cmdStatus);
        }

        @Override
        public void onMsg(MessageInfo message) {
            // Runs inside handleMessage, pairing the message tag with the current body's sequence.
            this.messages.add(message);
            seqByKeyMessage.put(message.tag, this.clrSeq);
        }
    }

    /**
     * Sends command 31 with sub-type 4, carrying header 33 for each clear sequence and header 32
     * for each undo sequence. The response body isn't read.
     */
    public class ClearOfflineTask extends BaseRequest {

        // 头1、头2，会话ID（目标ID）
        private long targetId;

        // 头33，消息清除序列
        private List<String> clearSeqs;

        // 头32，消息撤回序列
        private List<String> undoSeqs;

        /**
         * Both lists are iterated in createRequest, so they must be non-null when the request is
         * built. Empty lists add no headers.
         */
        public ClearOfflineTask(long targetId, List<String> clearSeqs, List<String> undoSeqs) {
            this.targetId = targetId;
            this.clearSeqs = clearSeqs;
            this.undoSeqs = undoSeqs;
        }

        @Override
        public CinRequest createRequest() {
            // 请求命令字
            CinRequest rsp = new CinRequest((byte) 31);
            // 注册一个子类型Header
            rsp.addHeader(new CinHeader((byte) 13, (byte) 4));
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
                // One header per sequence, with the same id repeated, in list order.
                rsp.addHeader(new CinHeader((byte) 33, clrSeq));
            }

            // 注册一个消息撤回序列
            for (String undo : undoSeqs) {
                // Undo sequences follow all the clear sequences in the header order.
                rsp.addHeader(new CinHeader((byte) 32, undo));
            }

            return rsp;
        }

        @Override
        public void onResponseOk(CinResponse rsp) {
            // Success is reported with nothing read from the response.
            OfflineMsgCallback.this.onClearMsgOk();
        }

        @Override
        public void onRespNotOk(byte cmdStatus, CinResponse rsp) {
            OfflineMsgCallback.this.onClearMsgFailed(cmdStatus);
        }
    }
}
