/*
 * Pages through a conversation's chat history. A HistoryFetchTask builds a command-2 request whose
 * headers carry the target id, the page limits and the resume position, then unpacks the response
 * and reports to the enclosing callback. Each response body holds one session message, and that
 * message's inner bodies wrap the stored messages. Only wrapped messages of sub-type 0 are
 * decoded, and they reach the task's list through onMsg because the task passes itself to the
 * codec as listener. Session details go out through onSesInfo first; the decoded list, a count and
 * the next position then go to onGetMsgOk.
 */
package app.msg.sync;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ZHUtils;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.DetailFactory;
import com.meltara.zh.sdk.im.protocol.message.MessageCodec;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import com.meltara.zh.sdk.im.protocol.message.model.info.IEntityDetail;

import request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * For each response handled, subclasses receive either onGetMsgEmpty, or onGetMsgFailed, or
 * onSesInfo followed by onGetMsgOk.
 */
public abstract class HistoryCallback {

    /**
     * hasMore is true when the response lacked header 20. receivedHistoryCount counts every
     * wrapped body seen, including ones dropped for not parsing or for an unknown sub-type, so it
     * can exceed atPinMsgs.size(). nextEndSeq is header 19 of the response, or 0 when that header
     * is absent.
     */
    public abstract void onGetMsgOk(boolean hasMore, List<MessageInfo> atPinMsgs, int receivedHistoryCount, long nextEndSeq);

    public abstract void onGetMsgEmpty();

    public abstract void onGetMsgFailed(int errCode);

    public abstract void onSesInfo(List<IEntityDetail> sesInfos);

    /**
     * 聊天历史消息task
     */
    public class HistoryFetchTask extends BaseRequest implements MessageCodec.MsgListener {

        //头1、头2，会话id
        private long targetId;

        //头11，结束seq
        private long endSeq;

        //头10，下一个seq
        private long nextSeq;

        //头12，页面大小
        private int pageSize;

        //头18，获取消息的最大条数
        private int maxCount;

        /**
         * Filled through onMsg while handleMessage runs; this same list object is handed to
         * onGetMsgOk.
         */
        private List<MessageInfo> messages = new ArrayList<MessageInfo>();

        public HistoryFetchTask(long targetId, long endSeq, long nextSeq, int pageSize, int maxCount) {
            this.targetId = targetId;
            this.endSeq = endSeq;
            this.nextSeq = nextSeq;
            this.pageSize = pageSize;
            this.maxCount = maxCount;
        }

        /**
         * Headers 1 and 2 both carry targetId. Header 18 is always sent, even when maxCount is 0,
         * while headers 10, 11 and 12 are sent only for positive values. For example, (targetId,
         * endSeq 500, nextSeq 0, pageSize 20, maxCount 50) yields headers 13, 1, 2, 18, 11 and 12,
         * but no 10.
         */
        @Override
        public CinRequest createRequest() {
            // 请求命令字
            CinRequest rsp = new CinRequest((byte) 2);
            // 注册一个子类型Header
            rsp.addHeader(new CinHeader((byte) 13, (byte) 115));
            // 注册一个终端ID
            rsp.addHeader(new CinHeader((byte) 1, targetId));
            // 注册一个源端ID
            rsp.addHeader(new CinHeader((byte) 2, targetId));
            //注册一个最大条数
            rsp.addHeader(new CinHeader((byte) 18, maxCount));
            if (nextSeq > 0) {
                rsp.addHeader(new CinHeader((byte) 10, nextSeq));
            }
            if (endSeq > 0) {
                // 注册一个结束消息序列号
                rsp.addHeader(new CinHeader((byte) 11, endSeq));
            }
            if (pageSize > 0) {
                rsp.addHeader(new CinHeader((byte) 12, pageSize));
            }
            return rsp;
        }

        @Override
        public void onResponseOk(CinResponse rsp) {
            // 没有包体，则是没有更多
            if (rsp.getBodys().isEmpty()) {
                // An empty body list ends here with no session or count callback, and nextSeq
                // keeps the value it had when the request was built.
                HistoryCallback.this.onGetMsgEmpty();
            } else {
                // 没有body内没有更多标记
                boolean hasMore = !rsp.containsHeader((byte) 20);
                //拿到下一个拉取位置
                nextSeq = rsp.getInt64Header((byte) 19, 0L);

                // Details are gathered across all bodies and reported in one onSesInfo call,
                // before onGetMsgOk.
                List<IEntityDetail> sesInfos = new ArrayList<IEntityDetail>();

                //收到的消息数量
                int historyCount = 0;

                IEntityDetail sesInfo = null;

                //遍历取出所有的消息
                for (CinBody body : rsp.getBodys()) {
                    // An outer body that doesn't parse is skipped whole, so its wrapped messages
                    // add nothing to historyCount.
                    CinMessage data = CinHelper.parseMsgFromBody(body);
                    if (data == null) {
                        continue;
                    }

                    // 获取会话ID
                    long sndId = data.getInt64Header((byte) 1, 0L);
                    // Reset on each pass so that a detail parsed for an earlier body isn't added
                    // again when this sender is neither a group id nor a user id.
                    sesInfo = null;

                    // The sender id from header 1 picks the parser; an id that matches neither
                    // check yields no detail.
                    if (ZHUtils.isGroupId(sndId)) {
                        //群会话
                        sesInfo = DetailFactory.parseGroupDetail(data, false);
                    } else if (ZHUtils.isUserId(sndId)) {
                        //用户会话
                        sesInfo = DetailFactory.parseUserDetail(data, false);
                    }

                    //会话对象解析
                    if (sesInfo != null && sesInfo.getId() > 0) {
                        sesInfos.add(sesInfo);
                    }

                    for (CinBody msgBody : data.getBodys()) {
                        // Counted before parsing, so unreadable or discarded entries still count.
                        // For example, three wrapped bodies with one unparseable give historyCount
                        // 3.
                        historyCount ++;

                        CinMessage msg = CinHelper.parseMsgFromBody(msgBody);

                        if (msg == null) {
                            continue;
                        }
                        //消息类别
                        int subType = (int) msg.getInt64Header((byte) 10, 0L);

                        //通过body取原始消息
                        CinMessage originMsg = CinHelper.parseMsgFromBody(msg.getBody());
                        // A wrapper whose own body doesn't parse is logged and skipped, but it has
                        // already been counted.
                        if (originMsg == null) {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_HISTORY_MESSAGE).content("聊天历史消息CinMessage为空！"));
                            continue;
                        }

                        // Only sub-type 0 is decoded, and that is also the value when header 10 is
                        // missing. Every other value is logged and dropped.
                        switch (subType) {
                            case 0: {
                                //普通消息类型
                                //消息序号
                                long seq = originMsg.getInt64Header((byte) 21, 0L);

                                // A failure here is logged and the loop goes on to the next entry.
                                // A CinException is tagged as a check failure; any other exception
                                // is tagged as a parse failure.
                                try {
                                    //消息解析
                                    MessageCodec.handleMessage(originMsg, this);
                                } catch (Exception e) {
                                    //消息解析失败或者校验失败，也需要往下继续执行加载下一条
                                    StringBuilder sb = new StringBuilder();
                                    if (e instanceof CinException) {
                                        sb.append("【消息校验失败】");
                                    } else {
                                        sb.append("【消息解析失败】");
                                    }

                                    sb.append("聊天历史消息解析异常！");
                                    ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_HISTORY_MESSAGE).content(sb.toString()).stack(e));

                                    // seq, taken from header 21, is used only to log an extra
                                    // error when it isn't positive.
                                    if (seq <= 0) {
                                        //seq错误
                                        ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_HISTORY_MESSAGE).content("聊天历史消息seq错误，seq=" + seq));
                                        break;
                                    }
                                }
                                break;
                            }
                            default: {
                                //都丢弃
                                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_FETCH_HISTORY_MESSAGE).content("聊天历史消息收到未知类别，丢弃！type=" + subType));
                                break;
                            }
                        }
                    }
                }
                //回调会话对象
                HistoryCallback.this.onSesInfo(sesInfos);
                //通知拉取成功
                HistoryCallback.this.onGetMsgOk(hasMore, messages, historyCount, nextSeq);
            }
        }

        /**
         * cmdStatus is a signed byte, so status values above 127 reach onGetMsgFailed as negative
         * ints.
         */
        @Override
        public void onRespNotOk(byte cmdStatus, CinResponse rsp) {
            HistoryCallback.this.onGetMsgFailed(cmdStatus);
        }

        @Override
        public void onMsg(MessageInfo message) {
            // Every decoded history message is flagged revoked before it is stored, so each entry
            // passed to onGetMsgOk carries that flag.
            message.revoked = true;
            this.messages.add(message);
        }
    }
}
