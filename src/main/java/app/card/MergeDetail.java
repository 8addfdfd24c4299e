/*
 * Decodes and encodes a merged-forward message whose bodies each hold a complete child message.
 * When parsing, each body is turned into a CinMessage and passed to MessageCodec.handleMessage
 * with a MergeCollector listener. The listener wraps every decoded MessageInfo in a MergeItem,
 * stamps chatId and seqNo from the child's headers 1 and 2, and appends it to the list that items
 * also points to. When building, each item is re-encoded as one body of the outgoing request, and
 * mergeId goes back out as header 53, so buildRequest relies on what parseMessage filled in.
 */
package app.card;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.aop.CinCheck;
import com.meltara.zh.sdk.im.aop.verify.RuleType;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.CustomMessageBase;
import com.meltara.zh.sdk.im.protocol.message.MessageCodec;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MergeDetail extends CustomMessageBase {

    /**
     * Pairs one decoded child message with the ref string read from header 23 of the child's own
     * envelope.
     */
    public static class MergeItem {
        public MessageInfo msg;
        public String ref;
    }
    public String mergeId;
    public List<MergeItem> items;

    /**
     * The listener reads headers from parent inside onMsg, so parseMessage must point parent at
     * the current body's message before each handleMessage call.
     */
    private static class MergeCollector implements MessageCodec.MsgListener {
        ArrayList<MergeItem> collected;
        CinMessage parent;

        @Override
        public void onMsg(MessageInfo info) {
            MergeItem item = new MergeItem();
            item.msg = info;
            // The child's chatId and seqNo are overwritten from the envelope's headers 1 and 2,
            // and fall back to 0 when a header is absent.
            info.chatId = parent.getInt64Header((byte) 1, 0);
            info.seqNo = parent.getInt64Header((byte) 2, 0);
            item.ref = parent.getStringHeader((byte) 23, null);
            collected.add(item);
        }
    }

    @Override
    @CinCheck(type = RuleType.MERGE_FORWARD)
    protected void parseMessage(MessageInfo into, final CinMessage parent) throws CinException {
        List<CinBody> bodys = parent.getBodys();
        mergeId = parent.getStringHeader((byte) 53, null);

        MergeCollector collector = new MergeCollector();
        // Both names refer to one list, so children added by the listener show up in items
        // directly; the capacity equals the body count, but a body that fails adds nothing.
        items = collector.collected = new ArrayList<>(bodys.size());

        for (CinBody cinBody : bodys) {
            collector.parent = CinHelper.parseMsgFromBody(cinBody);
            // A failing child is logged and skipped so the remaining bodies still parse, which
            // means items can end up shorter than the body list; the log prefix separates
            // CinException from any other Throwable.
            try {
                MessageCodec.handleMessage(collector.parent, collector);
            } catch (Throwable e) {
                //子消息解析异常，记录错误并继续处理下一个消息
                StringBuilder stringBuilder = new StringBuilder();
                if (e instanceof CinException){
                    stringBuilder.append("【消息校验失败】");
                }else{
                    stringBuilder.append("【消息解析失败】");
                }
                stringBuilder.append("合并消息中的子消息解析异常,msgId=").append(into.tag);
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_MESSAGE_PARSE)
                        .content(stringBuilder.toString())
                        .stack(e));
            }
        }
    }

    @Override
    public int getMessageType() {
        return 16;
    }

    @Override
    protected CinRequest buildRequest(MessageInfo msg, CinRequest request) {
        // With null or empty items no bodies are added, but header 53 is still written below.
        if (items != null && items.size() > 0) {
            for (MergeItem item : items) {
                // Every item is marked read before it is encoded.
                item.msg.readFlag = true;

                // image-text messages are sent as one forwarded entry per item
                if(item.msg.getContent().getMessageType() == 12){
                    // An image-text child is expanded into one ForwardDetail body per entry, so a
                    // child with three entries yields three bodies. Each of them carries the
                    // parent item's chatId, ref and timestamp headers, not values from the entry.
                    for(ImageTextDetailMessage.ImageTextItem imageTextItem:((ImageTextDetailMessage)item.msg.getContent()).items){
                        MessageInfo messageInfo =item.msg.copy();
                        ForwardDetail forwardDetail = new ForwardDetail();
                        messageInfo.content =forwardDetail;
                        forwardDetail.msgId = imageTextItem.name;
                        forwardDetail.receiverName = imageTextItem.summary;
                        forwardDetail.senderName = imageTextItem.title;
                        forwardDetail.seqNo = item.msg.seqNo;
                        forwardDetail.tag = imageTextItem.itemId;
                        forwardDetail.msgType = imageTextItem.category;
                        forwardDetail.remark2 = imageTextItem.extraTag;
                        forwardDetail.chatId = imageTextItem.code;
                        forwardDetail.timestamp = imageTextItem.startTime;

                        // Headers 1, 23 and 6 are appended after MessageCodec.buildRequest in both
                        // branches, and the encoded bytes become one body of the outer request.
                        CinRequest request1 = MessageCodec.buildRequest(messageInfo);
                        request1.addHeader(new CinHeader((byte) 1,item.msg.chatId));
                        request1.addHeader(new CinHeader((byte) 23, item.ref));
                        request1.addHeader(new CinHeader((byte) 6, item.msg.timestamp));
                        request.addBody(request1.toBytes());
                    }
                }else{
                    CinRequest request1 = MessageCodec.buildRequest(item.msg);
                    request1.addHeader(new CinHeader((byte) 1,item.msg.chatId));
                    request1.addHeader(new CinHeader((byte) 23, item.ref));
                    request1.addHeader(new CinHeader((byte) 6, item.msg.timestamp));
                    request.addBody(request1.toBytes());
                }
            }
        }

        request.addHeader(new CinHeader((byte) 53, mergeId));
        return request;
    }

}
