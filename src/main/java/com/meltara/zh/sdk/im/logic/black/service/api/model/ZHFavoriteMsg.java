/*
 * Wraps one favorited chat message with its storage key, status, timestamp and server-sync flag,
 * and converts it to and from the CIN bytes used for storage and upload. On the storage path
 * getValueBytes formats the ZHMessage into a CinRequest, then addExternalAttachmentInfo stamps a
 * format version on the outer request and copies local attachment ids into extra headers of the
 * body's inner message. parseBytes reverses this: the codec rebuilds the ZHMessage, then
 * parseExternalAttachmentInfo either restores empty attachment ids from those headers or, for data
 * lacking a matching version header, inserts new attachment records and writes the record back
 * through FavoriteService. The whole record can also move between components as a Parcelable.
 */
package com.meltara.zh.sdk.im.logic.black.service.api.model;

import app.context.ImClient;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.card.CardMsg;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessageReader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.file.AttachExt;
import com.meltara.zh.sdk.baselib.utils.lang.ListUtils;
import com.meltara.zh.sdk.im.api.favorite.model.IFavoriteMsg;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.model.IMsgPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IUserCardPayload;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.FavoriteService;
import com.meltara.zh.sdk.im.logic.black.service.message.MessageParser;
import com.meltara.zh.sdk.im.logic.black.service.message.ZHMessage;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImagePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ImageTextEntity;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.MergePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.PublicForwardPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.ShortVideoPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.VoicePayload;
import com.meltara.zh.sdk.im.logic.black.service.message.payloads.WebLinkPayload;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.protocol.message.MessageCodec;
import com.meltara.zh.sdk.im.protocol.message.MessageInfo;
import com.meltara.zh.sdk.im.utils.AttachNames;

import java.io.File;
import java.util.ArrayList;

import org.meltara.zhaohu.godseye.annotation.Darkness;
import org.meltara.zhaohu.godseye.annotation.Identity;
import org.meltara.zhaohu.godseye.annotation.Observable;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

@Observable
public class ZHFavoriteMsg implements IFavoriteMsg {

    /**
     * Only the message goes into the CIN bytes; this id and the other scalar fields travel only
     * through the Parcel or the setters.
     */
    private String messageId;
    private long key;
    /**
     * Backs both getSyncStatus, which widens it to long, and getStatus, so the two getters always
     * agree.
     */
    private int status;
    private long dateTime;
    private int syncServer;
    /**
     * Shared by the encode and decode paths: getValueBytes reads it, parseBytes replaces it, and
     * the parse helpers change its payload's attachment ids in place.
     */
    private ZHMessage message;

    /**
     * Written under FAV_HEADER_VERSION by addExternalAttachmentInfo and compared with
     * String.equals in parseExternalAttachmentInfo; changing it sends every favorite stored with
     * the old value down parseOldVersion.
     */
    private static final String VERSION = "1"; //当前版本
    private static final byte FAV_HEADER_VERSION = -96; //内部版本id，单独存放，不放在附件头中
    /**
     * These attachment header keys are written into the inner message by addExternalAttachmentInfo
     * and looked up by parseCurrentVersion; both sides must use the same key for each attachment
     * role, for example a short video's cover goes under the thumb key on both sides.
     */
    private static final byte FAV_ATTACHMENT_THUMB_ID = -95; //缩略图id
    private static final byte FAV_ATTACHMENT_FILE_ID = -94; //文件id
    private static final byte FAV_ATTACHMENT_ORIGIN_ID = -93; //原图id


    public static final String FAV_DIR = "favorite" + File.separator;


    public void setId(String id) {
        this.messageId = id;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setMessage(IMessage message) {
        // The cast means any IMessage that is not a ZHMessage fails here with ClassCastException;
        // null passes through and disables encoding.
        this.message = (ZHMessage) message;
    }

    public void setSyncServer(int syncServer){
        this.syncServer = syncServer;
    }

    @Darkness
    public byte[] getValueBytes() {
        byte[] body = null;
        try {
            if (message != null) {
                MessageInfo msg = MessageParser.format(message);
                msg.readFlag = true;

                CinRequest request = MessageCodec.buildRequest(msg);
                // The same header-1 rule, target id for groups and sender id otherwise, is
                // repeated in getUploadValueBytes; keep the two in step.
                if (message.getTargetType() == MsgActorType.GROUP) {
                    request.addHeader(new CinHeader((byte) 1, message.getTargetId()));
                } else {
                    request.addHeader(new CinHeader((byte) 1, message.getSenderId()));
                }
                // Must run after buildRequest has filled the body, because it re-decodes
                // request.getBody() to add the attachment-id headers; it hands back the same
                // request object.
                request = addExternalAttachmentInfo(request, message.getPayload());// 向附件子消息头中添加id等信息
                body = request.toBytes();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return body;
    }

    @Darkness
    public byte[] getUploadValueBytes() {
        byte[] body = null;
        if (message != null) {
            MessageInfo msg = MessageParser.format(message);
            msg.readFlag = true;

            CinRequest request = MessageCodec.buildRequest(msg);
            if (message.getTargetType() == MsgActorType.GROUP) {
                request.addHeader(new CinHeader((byte) 1, message.getTargetId()));
            } else {
                request.addHeader(new CinHeader((byte) 1, message.getSenderId()));
            }

            body = request.toBytes();
        }
        return body;
    }


    public void parseBytes(byte[] bytes) {
        // Reading the raw bytes happens before the try, so failures there are not logged here and
        // propagate to the caller.
        final CinMessage cinMsg = CinMessageReader.parse(bytes);

        try {
            cinMsg.isCheck = false;
            MessageCodec.handleMessage(cinMsg, new MessageCodec.MsgListener() {
                @Override
                public void onMsg(MessageInfo msg) {
                    // The decoded message is assigned first because parseExternalAttachmentInfo
                    // reads this.message's payload; parseBytes returns nothing, so callers read
                    // the result through getMsg.
                    message = MessageParser.parseReceived(msg);
                    // Receives the outer cinMsg rather than its body, because the version header
                    // sits on the outer message while the attachment ids live in the body's inner
                    // message.
                    parseExternalAttachmentInfo(cinMsg); //解析附件内部信息
                }
            });

        } catch (Throwable e) {
            // Any Throwable is caught and only logged, so after a failure message may keep its
            // earlier value or, if the callback already ran, hold a message whose attachment ids
            // were only partly restored.
            StringBuilder msg = new StringBuilder();

            // A CinException gets the validation-failure prefix and every other Throwable the
            // parse-failure prefix; both are logged under the same error code with the stack.
            if (e instanceof CinException) {
                msg.append("【消息校验失败】");
            } else {
                msg.append("【消息解析失败】");
            }

            msg.append("收藏模块消息数据解析发生异常");


            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.FAVORITE_SUBTYPE_MESSAGE_PARSE_WHEN_FAVORITE)
                    .content(msg.toString()).stack(e));
        }
    }


    @Override
    @Darkness
    @Identity
    public String getId() {
        return messageId;
    }

    @Override
    @Darkness
    public long getSyncStatus() {
        // Widens the int status field to long; same value getStatus returns.
        return status;
    }

    @Override
    @Darkness
    public ZHMessage getMsg() {
        return message;
    }

    @Override
    @Darkness
    public long getDateTime() {
        return dateTime;
    }

    @Darkness
    public long getKey() {
        return key;
    }

    @Darkness
    public int getStatus() {
        return status;
    }

    @Darkness
    public int getSyncServer(){
        return syncServer;
    }

    @Override
    @Darkness
    public int getSize() {
        // Expects message and its payload to be set. Text and custom payloads count the bytes of
        // their content in the platform default charset; image, voice and short video take the
        // attachment size cast to int, so a size beyond Integer.MAX_VALUE wraps; cards count the
        // encoded card body. Any other payload type, such as merge or web link, yields 0.
        int size = 0;
        switch (message.getPayload().getType()) {
            case PayloadTypeDef.TEXT:
                size = ((ITextPayload) message.getPayload()).getContent().getBytes().length;
                break;
            case PayloadTypeDef.IMAGE:
                size = (int) ((ImagePayload) message.getPayload()).getFile().getSize();
                break;
            case PayloadTypeDef.VOICE:
                size = (int) ((VoicePayload) message.getPayload()).getVoice().getSize();
                break;
            case PayloadTypeDef.USER_CARD:
                IUserCardPayload uCardPayload = (IUserCardPayload)message.getPayload();
                // The size is the length of the encoded card body, not the sum of the field
                // lengths; the fifth argument is passed as an empty string.
                CinBody body = CardMsg.buildBody(uCardPayload.getUserId(),uCardPayload.getUserName(),
                        uCardPayload.getMobile(), uCardPayload.getDepartment(),"",uCardPayload.getUrl());
                size = body.getValue().length;
                break;
            case PayloadTypeDef.PUBLIC_CARD:
                IPublicCardPayload pCardPayload = (IPublicCardPayload)message.getPayload();
                // Only the public id and name are filled; the other four slots are empty strings,
                // so the size covers just those two values plus the encoding.
                CinBody pBody = CardMsg.buildBody(pCardPayload.getPublicId(), pCardPayload.getPublicName(),"","","","");
                size = pBody.getValue().length;
                break;
            case PayloadTypeDef.CUSTOM:
                size = ((ICustomPayload)message.getPayload()).getContent().getBytes().length;
                break;
            case PayloadTypeDef.SHORT_VIDEO:
                size = (int) ((ShortVideoPayload) message.getPayload()).getVideo().getSize();
                break;
        }
        return size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match createFromParcel exactly; a new field has to be written
        // and read at the same position on both sides.
        dest.writeString(messageId);
        dest.writeLong(key);
        dest.writeInt(status);
        dest.writeLong(dateTime);
        dest.writeInt(syncServer);
        dest.writeParcelable(message, flags);
    }

    public static final Parcelable.Creator<ZHFavoriteMsg> CREATOR = new Parcelable.Creator<ZHFavoriteMsg>() {
        @Override
        public ZHFavoriteMsg createFromParcel(Parcel source) {
            // Fills the fields directly rather than through the setters, so setMessage's cast is
            // not applied to the restored message.
            ZHFavoriteMsg msg = new ZHFavoriteMsg();
            msg.messageId = source.readString();
            msg.key = source.readLong();
            msg.status = source.readInt();
            msg.dateTime = source.readLong();
            msg.syncServer = source.readInt();
            // Uses ZHMessage's class loader so the nested Parcelable can be instantiated; a null
            // message written by writeParcelable reads back as null.
            msg.message = source.readParcelable(ZHMessage.class.getClassLoader());

            return msg;
        }

        @Override
        public ZHFavoriteMsg[] newArray(int size) {
            return new ZHFavoriteMsg[size];
        }
    };



    /**
     * Does nothing unless both request and payload are non-null. Otherwise it adds the version
     * header to the outer request, and if header 10 is present it adds attachment-id headers to
     * the inner message decoded from the body and writes that message back. The subtype picks the
     * payload cast, so it must agree with the payload's class; a subtype with no case leaves only
     * the version header added.
     */
    private CinRequest addExternalAttachmentInfo(CinRequest request, IMsgPayload payload) {
        if (request != null && payload != null) {
            request.addHeader(new CinHeader(FAV_HEADER_VERSION, VERSION));
            // This local shadows the message field; it is the inner message decoded from
            // request.getBody(), and edits to it reach the request only through body.setValue.
            CinMessage message = CinHelper.parseMsgFromBody(request.getBody());
            // 10: 消息子类型
            if (request.containsHeader((byte) 10)) {

                // The header value is read as a 64-bit integer and narrowed to int before matching
                // the cases below.
                int subType = (int) request.getHeader((byte) 10).getInt64();
                if (message != null) {
                    CinBody body = null;
                    switch (subType) {
                        case 1: // 语音消息
                            VoicePayload voicePayload = (VoicePayload) payload;
                            Attachment voice = voicePayload.getVoice();
                            if (voice != null) {
                                message.addHeader(new CinHeader(FAV_ATTACHMENT_FILE_ID, voice.getId()));
                            }
                            body = request.getBody();
                            // Re-encoding the inner message into the same CinBody is what keeps
                            // the added headers; without setValue they would be lost when the
                            // request is turned into bytes.
                            body.setValue(message.toBytes());
                            break;
                        case 0: // 图片
                            // Adds up to three headers, thumb, file and origin, each only when
                            // that attachment exists; parseCurrentVersion reads them back by the
                            // same keys.
                            ImagePayload imagePayload = (ImagePayload) payload;
                            //在消息头中添加 缩略图id
                            if (imagePayload.getThumb() != null) {
                                message.addHeader(new CinHeader(FAV_ATTACHMENT_THUMB_ID, imagePayload.getThumb().getId()));
                            }
                            //在消息头中添加 图片文件id
                            if (imagePayload.getFile() != null) {
                                message.addHeader(new CinHeader(FAV_ATTACHMENT_FILE_ID, imagePayload.getFile().getId()));
                            }
                            if (imagePayload.getOrigin() != null) {
                                message.addHeader(new CinHeader(FAV_ATTACHMENT_ORIGIN_ID, imagePayload.getOrigin().getId()));
                            }
                            body = request.getBody();
                            body.setValue(message.toBytes());
                            break;
                        case 9: //短视频 存储封面图, 存储短视频文件
                            // Subtype 9 changes the body only when the payload really is a short
                            // video. The video goes under the file key and the cover, returned by
                            // getFile, under the thumb key.
                            if (payload.getType() == PayloadTypeDef.SHORT_VIDEO) {
                                ShortVideoPayload shortVideoPayload = (ShortVideoPayload) payload;
                                if (shortVideoPayload.getVideo() != null) {
                                    message.addHeader(new CinHeader(FAV_ATTACHMENT_FILE_ID, shortVideoPayload.getVideo().getId()));
                                }
                                if (shortVideoPayload.getFile() != null) {
                                    message.addHeader(new CinHeader(FAV_ATTACHMENT_THUMB_ID, shortVideoPayload.getFile().getId()));
                                }
                                body = request.getBody();
                                body.setValue(message.toBytes());
                            }
                            break;
                        case 12: //图文消息
                            IImageTextPayload imageTextPayload = (IImageTextPayload) payload;
                            // Adds one file-key header per entity that has an image, in list
                            // order, so the headers form an ordered list; entities with images A,
                            // none, B give headers [A, B]. An empty list leaves the body
                            // unchanged.
                            if (!ListUtils.isNullorEmpty(imageTextPayload.getList())) {
                                for (IImageTextEntity entity : imageTextPayload.getList()) {
                                    ImageTextEntity imageTextEntity = (ImageTextEntity) entity;
                                    Attachment attachment = imageTextEntity.getImage();
                                    if (attachment != null) {
                                        message.addHeader(new CinHeader(FAV_ATTACHMENT_FILE_ID, attachment.getId()));
                                    }
                                }
                                body = request.getBody();
                                body.setValue(message.toBytes());
                            }
                            break;
                        case 16: { //合并转发消息
                            // Children are matched to bodies by index, and only when both lists
                            // are non-empty and equal in length; otherwise nothing is added. Each
                            // child body is decoded as a request, processed recursively, which
                            // also stamps the version header on it, and re-encoded in place. The
                            // inner message decoded above is not written back here.
                            MergePayload mergePayload = (MergePayload) payload;
                            ArrayList<CinBody> bodys = request.getBodys();
                            if (!ListUtils.isNullorEmpty(mergePayload.getMergedMsgList()) && !ListUtils.isNullorEmpty(bodys) && mergePayload.getMergedMsgList().size() == bodys.size()) {
                                for (int i = 0; i < bodys.size(); i++) {
                                    body = bodys.get(i);
                                    CinRequest subRequest = CinHelper.parseMsgFromBody(body).toRequest();
                                    IMsgPayload subPayload = mergePayload.getMergedMsgList().get(i).message.getPayload();
                                    subRequest = addExternalAttachmentInfo(subRequest, subPayload);
                                    body.setValue(subRequest.toBytes());
                                }
                            }
                        }
                        break;
                        case 13: { //公众号特色消息
                            // The body is re-encoded even when there is no image, in which case it
                            // gains no header.
                            Attachment attachment = ((PublicForwardPayload) payload).getImage();
                            if (attachment != null) {
                                message.addHeader(new CinHeader(FAV_ATTACHMENT_FILE_ID, attachment.getId()));
                            }
                            body = request.getBody();
                            body.setValue(message.toBytes());
                        }
                        break;
                        case 56: { //图文链接
                            // A payload that is not a WebLinkPayload gets no header, but the body
                            // is still re-encoded.
                            if (payload instanceof WebLinkPayload) {
                                WebLinkPayload webLinkPayload = (WebLinkPayload) payload;
                                Attachment attachment = webLinkPayload.getImage();
                                if (attachment != null) {
                                    message.addHeader(new CinHeader(FAV_ATTACHMENT_FILE_ID, attachment.getId()));
                                }
                            }
                            body = request.getBody();
                            body.setValue(message.toBytes());
                        }
                        break;
                    }
                }
            }
        }

        // Returns the same request it was given, which is null when null was passed.
        return request;
    }

    private void parseExternalAttachmentInfo(CinMessage message) {
        // A missing header or any value other than exactly VERSION counts as the old format. Both
        // branches act on this.message's payload, which parseBytes has just set.
        if(message.containsHeader(FAV_HEADER_VERSION) && VERSION.equals(message.getHeader(FAV_HEADER_VERSION).getString())){
            //新版收藏
            parseCurrentVersion(message, this.message.getPayload());

        }else{
            //老版收藏
            parseOldVersion(message, this.message.getPayload());
        }
    }

    //在已保存内部id的情况下，解析数据
    private void parseCurrentVersion(CinMessage message, IMsgPayload payload){
        // Only fills ids that are empty, so ids already present in the decoded payload win over
        // the stored headers, and a missing header leaves the id empty. Nothing is written back to
        // storage on this path.
        if(message != null && payload != null){
            CinMessage rawMsg = CinHelper.parseMsgFromBody(message.getBody());
            if(rawMsg != null){
                switch (payload.getType()) {
                    case PayloadTypeDef.VOICE:
                        VoicePayload voicePayload = (VoicePayload) payload;
                        Attachment voice = voicePayload.getVoice();
                        if (voice != null && TextUtils.isEmpty(voice.getId())) {
                            if(rawMsg.containsHeader(FAV_ATTACHMENT_FILE_ID))
                                voice.setId(rawMsg.getHeader(FAV_ATTACHMENT_FILE_ID).getString());
                        }
                        break;
                    case PayloadTypeDef.IMAGE:
                        ImagePayload imagePayload = (ImagePayload) payload;
                        if (imagePayload.getThumb() != null && TextUtils.isEmpty(imagePayload.getThumb().getId())) {
                            if(rawMsg.containsHeader(FAV_ATTACHMENT_THUMB_ID))
                                imagePayload.getThumb().setId(rawMsg.getHeader(FAV_ATTACHMENT_THUMB_ID).getString());
                        }
                        if (imagePayload.getFile() != null && TextUtils.isEmpty(imagePayload.getFile().getId())) {
                            if(rawMsg.containsHeader(FAV_ATTACHMENT_FILE_ID))
                                imagePayload.getFile().setId(rawMsg.getHeader(FAV_ATTACHMENT_FILE_ID).getString());
                        }
                        if (imagePayload.getOrigin() != null && TextUtils.isEmpty(imagePayload.getOrigin().getId())) {
                            if(rawMsg.containsHeader(FAV_ATTACHMENT_ORIGIN_ID))
                                imagePayload.getOrigin().setId(rawMsg.getHeader(FAV_ATTACHMENT_ORIGIN_ID).getString());
                        }
                        break;
                    case PayloadTypeDef.PUBLIC_FORWARD: {
                        Attachment attachment = ((PublicForwardPayload) payload).getImage();
                        if (attachment != null && TextUtils.isEmpty(attachment.getId())) {
                            if(rawMsg.containsHeader(FAV_ATTACHMENT_FILE_ID))
                                attachment.setId(rawMsg.getHeader(FAV_ATTACHMENT_FILE_ID).getString());
                        }
                    }
                    break;
                    case PayloadTypeDef.WEB_LINK: {
                        WebLinkPayload webLinkPayload = (WebLinkPayload) payload;
                        Attachment attachment = webLinkPayload.getImage();
                        if (attachment != null && TextUtils.isEmpty(attachment.getId())) {
                            if(rawMsg.containsHeader(FAV_ATTACHMENT_FILE_ID))
                                attachment.setId(rawMsg.getHeader(FAV_ATTACHMENT_FILE_ID).getString());
                        }
                    }
                    break;
                    case PayloadTypeDef.IMAGE_TEXT:
                        IImageTextPayload imageTextPayload = (IImageTextPayload) payload;
                        if (!ListUtils.isNullorEmpty(imageTextPayload.getList())) {
                            // Headers are consumed in order and the index advances only for
                            // entities that have an image, mirroring how addExternalAttachmentInfo
                            // wrote them. With images A, none, B and headers [a, b], A gets a and
                            // B gets b; an entity whose id is already set still uses up its
                            // header.
                            ArrayList<CinHeader> fileHeaders = rawMsg.getHeaders(FAV_ATTACHMENT_FILE_ID);
                            int fileIndex = 0;
                            for (IImageTextEntity entity : imageTextPayload.getList()) {
                                ImageTextEntity imageTextEntity = (ImageTextEntity) entity;
                                Attachment attachment = imageTextEntity.getImage();
                                if (attachment != null) {
                                    if (TextUtils.isEmpty(attachment.getId()) && fileHeaders != null && fileIndex < fileHeaders.size())
                                        attachment.setId(fileHeaders.get(fileIndex).getString());
                                    fileIndex++;
                                }
                            }
                        }
                        break;
                    case PayloadTypeDef.MERGE:
                        MergePayload mergePayload = (MergePayload) payload;
                        // Reads the outer message's bodies rather than rawMsg, pairing each with
                        // the merged child at the same index when the counts match. Each body is
                        // decoded as a request, processed recursively, and re-encoded into the
                        // same body.
                        ArrayList<CinBody> rawBodys = message.getBodys();
                        if (!ListUtils.isNullorEmpty(mergePayload.getMergedMsgList()) && !ListUtils.isNullorEmpty(rawBodys) && mergePayload.getMergedMsgList().size() == rawBodys.size()) {
                            for (int i = 0; i < rawBodys.size(); i++) {
                                CinBody rawBody = rawBodys.get(i);
                                CinMessage rawsubMsg = CinHelper.parseMsgFromBody(rawBody);
                                CinRequest rawRequest = rawsubMsg.toRequest();
                                parseCurrentVersion(rawRequest, mergePayload.getMergedMsgList().get(i).message.getPayload());
                                rawBody.setValue(rawRequest.toBytes());
                            }
                        }
                        break;
                    case PayloadTypeDef.SHORT_VIDEO:
                        ShortVideoPayload shortVideoPayload = (ShortVideoPayload) payload;
                        // The video is restored from the file key and the cover, held by getFile,
                        // from the thumb key, matching the write side.
                        if (shortVideoPayload.getVideo() != null && TextUtils.isEmpty(shortVideoPayload.getVideo().getId())) {
                            if(rawMsg.containsHeader(FAV_ATTACHMENT_FILE_ID))
                                shortVideoPayload.getVideo().setId(rawMsg.getHeader(FAV_ATTACHMENT_FILE_ID).getString()); //短视频文件
                        }
                        if (shortVideoPayload.getFile() != null && TextUtils.isEmpty(shortVideoPayload.getFile().getId())) {
                            if(rawMsg.containsHeader(FAV_ATTACHMENT_THUMB_ID))
                                shortVideoPayload.getFile().setId(rawMsg.getHeader(FAV_ATTACHMENT_THUMB_ID).getString());  //封面图
                        }
                        break;
                }
            }
        }
    }

    //老版本的消息的解析
    private void parseOldVersion(CinMessage message, IMsgPayload payload){
        // Runs when the stored bytes lack the current version header. It ignores any stored ids:
        // each attachment gets a freshly inserted AttachmentInfo and takes its id, overwriting the
        // old one, while an attachment whose insert fails keeps its id.
        if (message != null && payload != null) {
            // Stamps the version header on the in-memory message; for merge children it is kept
            // because the child request is re-encoded into its body afterwards.
            message.addHeader(new CinHeader(FAV_HEADER_VERSION,VERSION ));
            CinMessage rawMsg = CinHelper.parseMsgFromBody(message.getBody());
            if(rawMsg != null){
                switch (payload.getType()) {
                    case PayloadTypeDef.VOICE:
                        VoicePayload voicePayload = (VoicePayload) payload;
                        Attachment voice = voicePayload.getVoice();
                        if (voice != null) {
                            AttachmentInfo attachmentInfo = createAttachmentInfo(voice);
                            if(attachmentInfo != null){
                                voice.setId(attachmentInfo.getId());
                            }
                        }
                        break;
                    case PayloadTypeDef.IMAGE:
                        ImagePayload imagePayload = (ImagePayload) payload;
                        if (imagePayload.getThumb() != null) {
                            AttachmentInfo attachmentInfo = createAttachmentInfo(imagePayload.getThumb());
                            if(attachmentInfo != null){
                                imagePayload.getThumb().setId(attachmentInfo.getId());
                            }
                        }
                        if (imagePayload.getFile() != null) {
                            AttachmentInfo attachmentInfo = createAttachmentInfo(imagePayload.getFile());
                            if(attachmentInfo != null){
                                imagePayload.getFile().setId(attachmentInfo.getId());
                            }
                        }
                        if (imagePayload.getOrigin() != null) {
                            AttachmentInfo attachmentInfo = createAttachmentInfo(imagePayload.getOrigin());
                            if(attachmentInfo != null){
                                imagePayload.getOrigin().setId(attachmentInfo.getId());
                            }
                        }
                        break;
                    case PayloadTypeDef.PUBLIC_FORWARD:
                        Attachment attachment = ((PublicForwardPayload) payload).getImage();
                        if (attachment != null) {
                            AttachmentInfo attachmentInfo = createAttachmentInfo(attachment);
                            if(attachmentInfo != null){
                                attachment.setId(attachmentInfo.getId());
                            }
                        }
                        break;
                    case PayloadTypeDef.WEB_LINK:
                        WebLinkPayload webLinkPayload = (WebLinkPayload) payload;
                        Attachment linkImage = webLinkPayload.getImage();
                        if (linkImage != null) {
                            AttachmentInfo attachmentInfo = createAttachmentInfo(linkImage);
                            if(attachmentInfo != null){
                                linkImage.setId(attachmentInfo.getId());
                            }
                        }
                        break;
                    case PayloadTypeDef.IMAGE_TEXT:
                        IImageTextPayload imageTextPayload = (IImageTextPayload) payload;
                        if (!ListUtils.isNullorEmpty(imageTextPayload.getList())) {
                            for (IImageTextEntity entity : imageTextPayload.getList()) {
                                ImageTextEntity imageTextEntity = (ImageTextEntity) entity;
                                Attachment entityImage = imageTextEntity.getImage();
                                // createAttachmentInfo returns null for a missing image, so
                                // entities without one are skipped without a separate null check
                                // here.
                                AttachmentInfo entityImageInfo = createAttachmentInfo(entityImage);
                                if(entityImageInfo != null){
                                    entityImage.setId(entityImageInfo.getId());
                                }
                            }
                        }
                        break;
                    case PayloadTypeDef.MERGE:
                        MergePayload mergePayload = (MergePayload) payload;
                        ArrayList<CinBody> rawBodys = message.getBodys();
                        if (!ListUtils.isNullorEmpty(mergePayload.getMergedMsgList()) && !ListUtils.isNullorEmpty(rawBodys) && mergePayload.getMergedMsgList().size() == rawBodys.size()) {
                            for (int i = 0; i < rawBodys.size(); i++) {
                                CinBody rawBody = rawBodys.get(i);
                                CinMessage rawsubMsg = CinHelper.parseMsgFromBody(rawBody);
                                CinRequest rawRequest = rawsubMsg.toRequest();
                                parseOldVersion(rawRequest, mergePayload.getMergedMsgList().get(i).message.getPayload());
                                rawBody.setValue(rawRequest.toBytes());
                            }
                        }

                        // A merge writes back once here after all children; children that are not
                        // merges also write back in their own recursive call, so a merge of three
                        // plain children reaches updateFavoriteMsg four times.
                        ImClient.lookupService(FavoriteService.class).updateFavoriteMsg(this);
                        break;
                    case PayloadTypeDef.SHORT_VIDEO:
                        ShortVideoPayload shortVideoPayload = (ShortVideoPayload) payload;
                        if (shortVideoPayload.getVideo() != null) {
                            AttachmentInfo videoInfo= createAttachmentInfo(shortVideoPayload.getVideo());
                            if(videoInfo != null){
                                shortVideoPayload.getVideo().setId(videoInfo.getId());
                            }
                        }
                        if (shortVideoPayload.getFile() != null) {
                            AttachmentInfo coverInfo = createAttachmentInfo(shortVideoPayload.getFile());
                            if(coverInfo != null){
                                shortVideoPayload.getFile().setId(coverInfo.getId());
                            }
                        }
                        break;
                }
                //完成一次存储进行一次数据回写 存储
                if(payload.getType() != PayloadTypeDef.MERGE){
                    ImClient.lookupService(FavoriteService.class).updateFavoriteMsg(this);
                }
            }
        }
    }

    //创建一个数据入库
    private AttachmentInfo createAttachmentInfo(Attachment attachment){
        // Null input yields null, which every caller treats as leaving the attachment id
        // unchanged.
        if (attachment == null) {
            return null;
        }

        AttachmentInfo attachmentInfo = new AttachmentInfo();
        attachmentInfo.setType(attachment.getType());
        attachmentInfo.setSize(attachment.getSize());
        attachmentInfo.setName(attachment.getName());
        attachmentInfo.setFileId(attachment.getFileId());
        // getId is read only after createNew, and the stored path is built from that id; the same
        // extension argument is used for every attachment kind, including voice and video.
        attachmentInfo.createNew(AttachExt.IMG_THUMB);
        attachmentInfo.setPath(AttachNames.getFilePath(attachmentInfo.getId()));
        // The new record is returned only when the insert-or-replace reports success; on failure
        // callers keep the attachment's earlier id.
        if(ImClient.lookupService(AttachmentService.class).insertOrReplaceAttachment(attachmentInfo).isSuc()){
            return attachmentInfo;
        }else{
            return null;
        }
    }

}
