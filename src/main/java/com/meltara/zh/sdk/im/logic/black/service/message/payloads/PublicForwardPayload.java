/*
 * Holds a forwarded image-text message. Its data is a title, url, description, public id and name,
 * an image-text id and type, a message id, one image Attachment and a local source path. It
 * converts to and from a ForwardDetail and writes a version-1 Record; when it reads a version-0
 * Record it moves the old image data into a new attachment entry. It also reads and writes itself
 * through a Parcel. Before sending, verify requires an image with a file id, then createAttach
 * adds that image to the outgoing attachment list. The three setSrc overloads fill the payload
 * from another entity, and each builds a fresh type 1 image attachment.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.card.ForwardDetail;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.baselib.utils.file.AttachExt;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.publicplatform.model.IPublic;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.utils.AttachNames;

import java.io.File;
import java.util.List;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class PublicForwardPayload extends Payload<ForwardDetail> implements IPublicForwardPayload {

    private String title;

    private String url;

    private String description;

    private long publicId;

    private String publicName;

    private String imgTextId;

    private int imgTextType;

    private String publicMsgId;

    /**
     * May stay null when nothing supplied an image. verify, createAttach, writeTo, toDetail and
     * getImageId each check for null before using it.
     */
    private Attachment image;

    /**
     * Local file the image is copied from when the attachment service cannot find it locally. It
     * is kept in both the Record and Parcel forms.
     */
    private String srcPath;

    @Override
    public int getType() {
        return PayloadTypeDef.PUBLIC_FORWARD;
    }

    /**
     * Fails with code 201020 and a message when there is no image or the image has no file id.
     * Otherwise createNew is called on the image with the thumbnail extension before the base
     * verification runs.
     */
    @Override
    public ZHResult<Void> verify() {
        ZHResult<Void> ret;
        if (null == image) {
            ret = new ZHResult<>(201020,
                    "发送图文转发附件原始附件不存在");
        } else if (TextUtils.isEmpty(image.getFileId())) {
            ret = new ZHResult<>(201020,
                    "发送图文转发原始附件id不存在");
        } else {
            image.createNew(AttachExt.IMG_THUMB);
            ret = super.verify();
        }
        return ret;
    }

    @Override
    public void createAttach(List<Attachment> list) {
        if (null == image) {
            return;
        }
        // A locally present image is added as is. Otherwise it is added only when srcPath passes
        // FileUtils.checkFilePath, after a copy is attempted. When neither holds, nothing is
        // added.
        ZHResult<Void> ret = ImAppClient.findService(AttachmentService.class).checkLocalAttach(image);
        if (!ret.isSuc()) {
            if (FileUtils.checkFilePath(srcPath)) {
                // createImage logs and catches copy errors itself, so the image is still added to
                // the list after a failed copy.
                createImage();
                list.add(image);
            }
        } else {
            list.add(image);
        }
    }

    private void createImage() {
        // The destination path comes from the image id. The size is then read from the copied
        // file, so the attachment records the length of what was actually written.
        String target = AttachNames.getFilePath(image.getId());
        try {
            FileUtils.copyFile(srcPath, target);
            File file = new File(target);
            image.setSize(file.length());
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG)
                    .content("发送图文转发消息生成附件异常").stack(e));
        }
    }

    @Override
    public void writeTo(Record.RecordWriter channel) {
        // Version 1 marks the layout in which field 9 holds a full Attachment record. readFrom
        // checks this version to pick between this layout and the old one.
        channel.setVersion(1);
        channel.putStr(0, title);
        channel.putStr(1, url);
        channel.putStr(2, description);
        channel.putStr(3, publicName);
        channel.putStr(4, imgTextId);
        channel.putStr(5, publicMsgId);
        channel.putStr(6, srcPath);
        channel.putLong(7, publicId);
        channel.putInt(8, imgTextType);
        // Field 9 is left out when there is no image, so readFrom finds no record there and does
        // not assign image.
        if (null != image) {
            channel.putRecord(9, image);
        }
    }

    @Override
    public boolean readFrom(Record.RecordReader channel) throws MalformedRecordException {
        title = channel.getStr(0);
        url = channel.getStr(1);
        description = channel.getStr(2);
        publicName = channel.getStr(3);
        imgTextId = channel.getStr(4);
        publicMsgId = channel.getStr(5);
        srcPath = channel.getStr(6);
        // An absent public id or image-text type reads back as 0.
        publicId = channel.getLong(7, 0L);
        imgTextType = channel.getInt(8, 0);
        if (channel.getVersion() == 0) {
            // Old format: the image was stored as an AttachmentInfo and is migrated to a new thumbnail attachment
            Record.RecordReader recordReader = channel.getRecord(9);
            if (recordReader != null) {
                image = new Attachment();
                AttachmentInfo attachmentInfo = new AttachmentInfo();
                attachmentInfo.readFrom(recordReader);

                // The migrated attachment gets a new id, a hex UUID plus "_THUMB", and the old id
                // becomes its file id. The same id, file id, name, type and size go on both the
                // stored AttachmentInfo and the in-memory Attachment, so they describe one entry.
                String myrandom = CinHelper.getHexUUID() + "_THUMB";

                attachmentInfo.setFileId(attachmentInfo.getId());
                attachmentInfo.setId(myrandom);

                image.setId(myrandom);
                image.setFileId(attachmentInfo.getFileId());
                image.setName(attachmentInfo.getName());
                image.setType(attachmentInfo.getType());
                image.setSize(attachmentInfo.getSize());
                String filePath = attachmentInfo.getPath();
                // Status is adjusted only when the old entry had a path. An existing file counts
                // as transferred if its type is 5 or its length equals the recorded size. A
                // missing file or a size mismatch marks it failed with 0 bytes transferred; for
                // example, a recorded size of 2048 with a 1024-byte file gives FAILED.
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        if (attachmentInfo.getType() == 5
                                || file.length() == attachmentInfo.getSize()) {
                            attachmentInfo.setStatus(AttachmentStatus.TRANSFERRED);
                            attachmentInfo.setTransferredSize(attachmentInfo.getSize());
                        } else {
                            attachmentInfo.setStatus(AttachmentStatus.FAILED);
                            attachmentInfo.setTransferredSize(0);
                        }
                    } else {
                        attachmentInfo.setStatus(AttachmentStatus.FAILED);
                        attachmentInfo.setTransferredSize(0);
                    }
                }
                // The migrated entry is saved under its new id whether or not it had a path.
                ImClient.lookupService(AttachmentService.class).insertOrReplaceAttachment(attachmentInfo);
            }
            // Returns true only on this version-0 path. Version 1 and any other version fall
            // through to false.
            return true;
        } else if (channel.getVersion() == 1) {
            Record.RecordReader recordReader = channel.getRecord(9);
            if (recordReader != null) {
                image = new Attachment();
                image.readFrom(recordReader);
            }
        }
        return false;
    }

    @Override
    protected void fromDetail(ForwardDetail detail) {
        title = detail.msgId;
        url = detail.receiverName;
        description = detail.senderName;
        publicId = detail.seqNo;
        publicName = detail.ownerId;
        imgTextId = detail.tag;
        imgTextType = detail.msgType;
        publicMsgId = detail.remark2;
        // forwardContent wins over chatId. A non-empty forwardContent gives a type 5 image with
        // only a file id and size. Otherwise a non-empty chatId gives a type 1 image that also
        // carries the pre-signed and gateway URLs. When both are empty, image is not assigned.
        if(!TextUtils.isEmpty(detail.forwardContent)){
            image = new Attachment();
            image.setFileId(detail.forwardContent);
            image.setType(5);
            image.setSize(detail.timestamp);
        }else if(!TextUtils.isEmpty(detail.chatId)){
            image = new Attachment();
            image.setFileId(detail.chatId);
            image.setType(1);
            image.setSize(detail.timestamp);
            image.setPreSignUrl(detail.richText);
            image.setGatewayUrl(detail.attachment);
        }
    }

    @Override
    protected ForwardDetail toDetail() {
        ForwardDetail publicForwardDetail = new ForwardDetail();
        publicForwardDetail.msgId = title;
        publicForwardDetail.receiverName = url;
        publicForwardDetail.senderName = description;
        publicForwardDetail.seqNo = publicId;
        publicForwardDetail.ownerId = publicName;
        publicForwardDetail.tag = imgTextId;
        publicForwardDetail.msgType = imgTextType;
        publicForwardDetail.remark2 = publicMsgId;
        // The image goes into the detail only when it has both an id and a file id. Type 5 is
        // written back to forwardContent; any other type goes to chatId together with the two
        // URLs, matching the split in fromDetail.
        if (null != image && !TextUtils.isEmpty(image.getId()) &&
                !TextUtils.isEmpty(image.getFileId())) {
            publicForwardDetail.timestamp = image.getSize();
            if(image.getType() == 5){
                publicForwardDetail.forwardContent = image.getFileId();
            }else{
                publicForwardDetail.chatId = image.getFileId();
                publicForwardDetail.richText = image.getPreSignUrl();
                publicForwardDetail.attachment = image.getGatewayUrl();
            }
        }
        return publicForwardDetail;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public long getPublicId() {
        return publicId;
    }

    @Override
    public String getPublicName() {
        return publicName;
    }

    @Override
    public String getImgTextId() {
        return imgTextId;
    }

    @Override
    public int getImgTextType() {
        return imgTextType;
    }

    @Override
    public String getPublicMsgId() {
        return publicMsgId;
    }

    public Attachment getImage() {
        return image;
    }

    @Override
    public String getImageId(){
        return image != null ? image.getId() : null;
    }

    @Override
    public void setSrc(IImageTextEntity imageTextEntity, IPublic publicAsPersonal) {
        // Casts to the concrete ImageTextEntity, so another implementation of the interface throws
        // ClassCastException. The source image's file id, size, name and both URLs are copied into
        // a new type 1 Attachment, which then gets createNew with the thumbnail extension. The
        // source entity's attachment object is therefore not reused.
        ImageTextEntity iteMsg = (ImageTextEntity) imageTextEntity;
        this.title = iteMsg.getTitle();
        this.url = iteMsg.getUrl();
        this.description = iteMsg.getDescription();
        this.publicId = publicAsPersonal.getId();
        this.publicName = publicAsPersonal.getName();
        this.imgTextId = iteMsg.getImgTextId();
        this.imgTextType = iteMsg.getImgTextType();
        this.publicMsgId = iteMsg.getPublicMsgId();
        Attachment image = new Attachment();
        image.setFileId(iteMsg.getImage().getFileId());
        image.setSize(iteMsg.getImage().getSize());
        image.setName(iteMsg.getImage().getName());
        image.setPreSignUrl(iteMsg.getImage().getPreSignUrl());
        image.setGatewayUrl(iteMsg.getImage().getGatewayUrl());
        image.setType(1);
        image.createNew(AttachExt.IMG_THUMB);
        this.image = image;
    }

    @Override
    public void setSrc(IImageTextEntity imageTextEntity) {
        // Same as the overload above but without a public account: publicId is set to the fixed
        // value 600000000000 and publicName to an empty string.
        ImageTextEntity iteMsg = (ImageTextEntity) imageTextEntity;
        this.title = iteMsg.getTitle();
        this.url = iteMsg.getUrl();
        this.description = iteMsg.getDescription();
        this.publicId = 600000000000L;
        this.publicName = "";
        this.imgTextId = iteMsg.getImgTextId();
        this.imgTextType = iteMsg.getImgTextType();
        this.publicMsgId = iteMsg.getPublicMsgId();
        Attachment image = new Attachment();
        image.setFileId(iteMsg.getImage().getFileId());
        image.setSize(iteMsg.getImage().getSize());
        image.setName(iteMsg.getImage().getName());
        image.setPreSignUrl(iteMsg.getImage().getPreSignUrl());
        image.setGatewayUrl(iteMsg.getImage().getGatewayUrl());
        image.setType(1);
        image.createNew(AttachExt.IMG_THUMB);
        this.image = image;
    }

    @Override
    public void setSrc(IPublicForwardPayload iteMsg) {
        this.title = iteMsg.getTitle();
        this.url = iteMsg.getUrl();
        this.description = iteMsg.getDescription();
        this.publicId = iteMsg.getPublicId();
        this.publicName = iteMsg.getPublicName();
        this.imgTextId = iteMsg.getImgTextId();
        this.imgTextType = iteMsg.getImgTextType();
        this.publicMsgId = iteMsg.getPublicMsgId();
        // Needs the concrete PublicForwardPayload to reach getImage, and that image must be
        // non-null for the copy below.
        PublicForwardPayload publicForwardMsg = (PublicForwardPayload)iteMsg;
        Attachment image = new Attachment();
        image.setFileId(publicForwardMsg.getImage().getFileId());
        image.setSize(publicForwardMsg.getImage().getSize());
        image.setName(publicForwardMsg.getImage().getName());
        image.setPreSignUrl(publicForwardMsg.getImage().getPreSignUrl());
        image.setGatewayUrl(publicForwardMsg.getImage().getGatewayUrl());
        image.setType(1);
        image.createNew(AttachExt.IMG_THUMB);
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPublicId(long publicId) {
        this.publicId = publicId;
    }

    public void setPublicName(String publicName) {
        this.publicName = publicName;
    }

    public void setImgTextId(String imgTextId) {
        this.imgTextId = imgTextId;
    }

    public void setImgTextType(int imgTextType) {
        this.imgTextType = imgTextType;
    }

    public void setPublicMsgId(String publicMsgId) {
        this.publicMsgId = publicMsgId;
    }

    public void setImage(Attachment image) {
        this.image = image;
    }

    @Override
    protected void readFromParcel(Parcel parcel) {
        // The read order must match writeToParcel field for field, including where publicId and
        // imgTextType sit between the strings.
        title = parcel.readString();
        url = parcel.readString();
        description = parcel.readString();
        publicId = parcel.readLong();
        publicName = parcel.readString();
        imgTextId = parcel.readString();
        imgTextType = parcel.readInt();
        publicMsgId = parcel.readString();
        image = parcel.readParcelable(Attachment.class.getClassLoader());
        srcPath = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(description);
        parcel.writeLong(publicId);
        parcel.writeString(publicName);
        parcel.writeString(imgTextId);
        parcel.writeInt(imgTextType);
        parcel.writeString(publicMsgId);
        // A null image is written as a null parcelable, and readFromParcel gets null back for it.
        parcel.writeParcelable(image, flags);
        parcel.writeString(srcPath);
    }

    /**
     * Android uses this creator to rebuild payloads. Each one starts as a fresh instance filled
     * through readFromParcel.
     */
    public static final Parcelable.Creator<PublicForwardPayload> CREATOR = new Parcelable.Creator<PublicForwardPayload>() {
        @Override
        public PublicForwardPayload createFromParcel(Parcel parcel) {
            PublicForwardPayload payload = new PublicForwardPayload();
            payload.readFromParcel(parcel);
            return payload;
        }

        @Override
        public PublicForwardPayload[] newArray(int size) {
            return new PublicForwardPayload[size];
        }
    };

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }
}
