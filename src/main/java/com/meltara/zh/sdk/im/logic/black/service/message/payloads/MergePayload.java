/*
 * Holds a merged-forward message: a title, a text summary and an ordered list of inner messages,
 * each paired with a sender display name. The list comes from setMsgList, fromDetail, readFrom or
 * the parcel, and setMsgList and fromDetail also rebuild the summary from the first entries
 * through getMergeMsgContent. verify rewrites the list so that each image-text entry becomes one
 * public-forward message per article. writeTo/readFrom, toDetail/fromDetail and the two parcel
 * methods are matched pairs, and each pair's field order must stay in step.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;

import app.card.MergeDetail;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.message.MessageParser;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.white.PublicAccountCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class MergePayload extends Payload<MergeDetail> implements IMergePayload {
    private String title;
    private String summary;
    private List<IMergePayload.MergedMessage> msgList;

    @Override
    public int getType() {
        return PayloadTypeDef.MERGE;
    }

    @Override
    public ZHResult<Void> verify() {
        // 处理特殊情况：合并消息时，包含图文消息，此时将每条图文展开为单独的公众号转发消息
        List<IMergePayload.MergedMessage> msgList = new ArrayList<>();
        if (!ListUtils.isNullorEmpty(this.msgList)) {
            for (IMergePayload.MergedMessage mm : this.msgList) {
                if (mm.message.getPayload().getType() != PayloadTypeDef.IMAGE_TEXT) {
                    // 非图文消息无需解包
                    msgList.add(mm);
                    continue;
                }

                // 图文消息需要展开为单独的消息
                List<IImageTextEntity> entities = ((ImageTextPayload) mm.message.getPayload()).getList();
                // An image-text message with no articles is dropped from the merged list.
                if (ListUtils.isNullorEmpty(entities)) {
                    continue;
                }

                for (IImageTextEntity entity : entities) {
                    IMergePayload.MergedMessage emm = new IMergePayload.MergedMessage();

                    // The lookup is repeated for each article, but the sender is the same for all
                    // of them, so a message's articles are either all kept or all dropped.
                    // Example: one text message plus one image-text message with 3 articles gives
                    // 4 entries when the account is found and 1 when it is not.
                    IPublic pubAccount = PublicAccountCache.getInstance().getFollowedPublic(mm.message.getSenderId());

                    // 无法找到公众号信息，直接忽略
                    if (pubAccount == null) {
                        continue;
                    }

                    PublicForwardPayload pfp = new PublicForwardPayload();
                    pfp.setSrc(entity, pubAccount);
                    // Each expanded message gets a new hex UUID id and copies status, sender,
                    // target, time and direction from the image-text message it came from.
                    ZHMessage msg = new ZHMessage(CinHelper.getHexUUID());
                    msg.setStatus(mm.message.getStatus());
                    msg.setSenderId(mm.message.getSenderId());
                    msg.setTargetId(mm.message.getTargetId());
                    msg.setTime(mm.message.getTime());
                    msg.setDirection(mm.message.getDirection());
                    msg.setPayload(pfp);
                    emm.message = msg;

                    pfp.getImage().setId(entity.getImageId());
                    // The sender name becomes the public account's name, not the original entry's
                    // name.
                    emm.senderName = pubAccount.getName();

                    msgList.add(emm);
                }
            }
        }

        this.msgList = msgList;
        return super.verify();
    }

    @Override
    public void createAttach(List<Attachment> list) {
        if (msgList != null && !msgList.isEmpty()) {
            for (IMergePayload.MergedMessage mm : msgList) {
                // 调用各子消息的createAttach方法
                ((Payload) mm.message.getPayload()).createAttach(list);
            }
        }
    }

    @Override
    public void writeTo(Record.RecordWriter writer) {
        // Record layout: slot 0 title, slot 1 summary, slot 2 a data blob with a count followed by
        // a sender name and a message record per entry.
        writer.putStr(0, title);
        writer.putStr(1, summary);

        Record.DataWriter dataWriter = writer.putData(2);
        if (msgList != null) {
            dataWriter.writeInt(msgList.size());

            for (IMergePayload.MergedMessage mm : msgList) {
                dataWriter.writeStr(mm.senderName);
                // The cast needs every message in the list to be a ZHMessage.
                dataWriter.writeRecord((ZHMessage) mm.message);
            }
        } else {
            // -1 marks a null list, so readFrom can tell it apart from an empty one, which is
            // written as 0.
            dataWriter.writeInt(-1);
        }
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        title = reader.getStr(0);
        summary = reader.getStr(1);

        Record.DataReader dataReader = reader.getData(2);
        int count = dataReader.readInt();
        if (count >= 0) {
            msgList = new ArrayList<>(count);

            for (int i = count; i > 0; i--) {
                IMergePayload.MergedMessage mm = new IMergePayload.MergedMessage();
                mm.senderName = dataReader.readStr();

                Record.RecordReader msgReader = dataReader.readRecord();
                // An entry whose record is absent is skipped after its name has been read, so the
                // list can be shorter than count. For example, 3 stored entries with one record
                // missing give 2 entries.
                if (msgReader == null) {
                    continue;
                }

                ZHMessage zhMessage = new ZHMessage();
                zhMessage.readFrom(msgReader);
                mm.message = zhMessage;
                msgList.add(mm);
            }

            return false;
        }

        // A negative count empties any existing list in place and leaves the field non-null.
        if (msgList != null) {
            msgList.clear();
        }

        return false;
    }

    /**
     * Builds the summary one line per shown item: "name:" followed by short text or a bracketed
     * tag, then a newline. The loop reads at most 4 messages and also stops once sum, the number
     * of lines written, reaches 4. The list must be non-null because its size is read directly.
     */
    private StringBuilder getMergeMsgContent(List<IMergePayload.MergedMessage> msgList) {
        StringBuilder sb = new StringBuilder();
        int sum = 0;
        for (int i = 0; i < msgList.size() && i < 4 && sum < 4; i++) {
            MergedMessage mm = msgList.get(i);
            IMsgPayload payload = mm.message.getPayload();
            sb.append(mm.senderName).append(":");
            sum++;

            switch (payload.getType()) {
                case PayloadTypeDef.TEXT:
                    sb.append(((TextPayload) payload).getContent());
                    break;
                case PayloadTypeDef.AT_TEXT:
                    sb.append(((AtTextPayload) payload).getContent());
                    break;
                case PayloadTypeDef.CUSTOM:
                    ICustomPayload custom = (ICustomPayload) payload;
                    // Only custom subtype 4 adds text. Its JSON content is read as a map, and the
                    // fileName value follows the 文件 tag. On a parse error the failure is logged
                    // and the line keeps just the name.
                    if (custom.getSubType() == 4) {
                        // 取出文件消息json中的fileName
                        try {
                            Map<String, String> map = GSON.global().fromJson(custom.getContent(), Map.class);
                            String fileUrl = map.get("fileName");
                            sb.append("[文件]").append(fileUrl);
                        } catch (Exception e) {
                            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_DATA_SUBTYPE_JSON)
                                    .content("文件消息json解析失败" + custom.getContent()).stack(e));
                        }
                    }
                    break;
                case PayloadTypeDef.FILE_LINK:
                    sb.append(((FileLinkPayload) payload).getTitle());
                    break;
                case PayloadTypeDef.WEB_LINK:
                    sb.append(((WebLinkPayload) payload).getTitle());
                    break;
                case PayloadTypeDef.USER_CARD:
                    sb.append("[个人名片]");
                    break;
                case PayloadTypeDef.PUBLIC_CARD:
                    sb.append("[公众号名片]");
                    break;
                case PayloadTypeDef.SHORT_VIDEO:
                    sb.append("[视频]");
                    break;
                case PayloadTypeDef.VOICE:
                    sb.append("[语音]");
                    break;
                case PayloadTypeDef.IMAGE:
                    sb.append("[图片]");
                    break;
                case PayloadTypeDef.IMAGE_TEXT:
                    // An image-text message counts one line per article, and every article after
                    // the first starts its own "name:" line. Example: a first message with 3
                    // articles makes sum 3, and a text message after it brings sum to 4, which
                    // ends the loop. A message with 6 articles writes all 6 lines.
                    sum--;
                    List<IImageTextEntity> entities = ((IImageTextPayload) payload).getList();
                    for (int j = 0; j < entities.size(); j++) {
                        sum++;
                        if (j > 0) {
                            sb.append('\n').append(mm.senderName).append(":");
                        }
                        sb.append(entities.get(j).getTitle());
                    }
                    break;
                case PayloadTypeDef.PUBLIC_FORWARD:
                    sb.append(((PublicForwardPayload) payload).getTitle());
                    break;
                default:
                    break;
            }
            sb.append('\n');
        }

        return sb;
    }

    @Override
    protected void fromDetail(MergeDetail detail) {
        title = detail.mergeId;

        msgList = new ArrayList<>(detail.items.size());
        for (MergeDetail.MergeItem item : detail.items) {
            MergedMessage mm = new MergedMessage();
            mm.message = MessageParser.parseReceived(item.msg);
            mm.senderName = item.ref;
            msgList.add(mm);
        }

        // The detail carries no summary, so it is rebuilt here from the parsed list.
        summary = getMergeMsgContent(msgList).toString();
    }

    @Override
    protected MergeDetail toDetail() {
        // Reverses fromDetail: mergeId comes from the title, and each entry is formatted through
        // MessageParser with its sender name as ref.
        MergeDetail detail = new MergeDetail();
        detail.mergeId = title;

        detail.items = new ArrayList<>(msgList.size());
        for (IMergePayload.MergedMessage mm : msgList) {
            MergeDetail.MergeItem item = new MergeDetail.MergeItem();
            item.ref = mm.senderName;
            item.msg = MessageParser.format(mm.message);
            detail.items.add(item);
        }

        return detail;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public List<IMergePayload.MergedMessage> getMergedMsgList() {
        return msgList;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public void setMsgList(List<IMergePayload.MergedMessage> msgList) {
        this.msgList = msgList;
        // Replaces any summary set earlier with a preview of the new list.
        this.summary = getMergeMsgContent(msgList).toString();//前四条消息内容获得
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Reads title, summary and list in the order writeToParcel writes them, using ZHMessage's
        // class loader for the elements.
        title = in.readString();
        summary = in.readString();
        msgList = in.readArrayList(ZHMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeList(msgList);
    }

    public static final Parcelable.Creator<MergePayload> CREATOR = new Parcelable.Creator<MergePayload>() {
        @Override
        public MergePayload createFromParcel(Parcel in) {
            MergePayload payload = new MergePayload();
            payload.readFromParcel(in);
            return payload;
        }

        @Override
        public MergePayload[] newArray(int size) {
            return new MergePayload[size];
        }
    };
}
