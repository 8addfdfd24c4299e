/*
 * Wraps an ordered list of image-text entities plus a notify URL as one message payload. It
 * converts that payload between the keyed Record form, an Android Parcel and the protocol
 * ImageTextDetailMessage. writeTo and readFrom store the list as a record array at key 0 and the
 * URL at key 1, handing each item to ImageTextEntity. fromDetail and toDetail map item fields in
 * both directions. They encode the main image either as type 5 with only a file id, or as type 1
 * with file id, pre-signed URL and gateway URL, and the push image as a file id plus a gateway
 * URL.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.card.ImageTextDetailMessage;

import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextEntity;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;

import java.util.ArrayList;
import java.util.List;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class ImageTextPayload extends Payload<ImageTextDetailMessage> implements IImageTextPayload {

    /**
     * Null until set, filled by fromDetail or the parcel, or read from a record that has key 0.
     */
    private List<ImageTextEntity> list;
    // 通知地址
    private String notifyUrl;

    @Override
    public int getType() {
        return PayloadTypeDef.IMAGE_TEXT;
    }

    @Override
    public List<IImageTextEntity> getList() {
        // The double cast returns this same list instance, not a copy, so changes made through it
        // reach the payload; null when list is null.
        return (List<IImageTextEntity>) (List<?>) this.list;
    }

    @Override
    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setImageTextEntities(List<ImageTextEntity> imageTextEntities) {
        this.list = imageTextEntities;
    }

    @Override
    public void writeTo(Record.RecordWriter writer) {

        // A null list is passed on as a null array, which readFrom sees as a missing key 0 and so
        // leaves list null.
        ImageTextEntity[] entities = null;
        if (list != null) {
            // Copies the entities into an array in list order, the form putRecordAry takes.
            entities = new ImageTextEntity[list.size()];
            int i = 0;
            for (ImageTextEntity entity : list) {
                entities[i++] = entity;
            }
        }
        writer.putRecordAry(0, entities);
        writer.putStr(1, this.notifyUrl);
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        Record.RecordReader[] entityReader = reader.getRecordAry(0);
        if (entityReader != null) {
            list = new ArrayList<>(entityReader.length);
            for (int i = 0; i < entityReader.length; i++) {
                // A default entity stands in for a null element so that the i-th reader always
                // fills list.get(i).
                list.add(new ImageTextEntity());
                if (entityReader[i] != null) {
                    list.get(i).readFrom(entityReader[i]);
                }
            }
        }

        this.notifyUrl = reader.getStr(1);

        // 版本适配
        boolean useOldKey = false;
        // Always false; there is no legacy layout to adapt for this payload.
        return useOldKey;
    }

    @Override
    protected void fromDetail(ImageTextDetailMessage message) {
        // Replaces any existing list rather than appending to it.
        this.list = new ArrayList<>();
        for (ImageTextDetailMessage.ImageTextItem msg : message.items) {
            ImageTextEntity entity = new ImageTextEntity();
            entity.setTitle(msg.name);
            // Fields are paired across names (summary to url, title to description, name to
            // title); toDetail uses the same pairs in reverse, so a round trip keeps each value in
            // place.
            entity.setUrl(msg.summary);
            entity.setDescription(msg.title);
            entity.setDateTime(msg.endTime);
            entity.setModel(msg.level);
            entity.setImgTextId(msg.itemId);
            entity.setImgTextType(msg.category);
            entity.setPublicMsgId(msg.extraTag);
            entity.setCommunityIconUrl(msg.extraText);
            entity.setCommunityTitle(msg.tag);
            // subtitle wins when both are set: code "a" with subtitle "b" gives type 5 and fileId
            // "b", and code, textContent and linkUrl are dropped.
            if (!TextUtils.isEmpty(msg.code) || !TextUtils.isEmpty(msg.subtitle)) {
                Attachment attachment = new Attachment();
                // Size comes from startTime in both branches, and toDetail writes it back there.
                attachment.setSize(msg.startTime);
                if (!TextUtils.isEmpty(msg.subtitle)) {
                    attachment.setType(5);
                    attachment.setFileId(msg.subtitle);
                } else {
                    attachment.setType(1);
                    attachment.setFileId(msg.code);
                    attachment.setPreSignUrl(msg.textContent);
                    attachment.setGatewayUrl(msg.linkUrl);
                }
                entity.setImage(attachment);
            }

            // The push image is built only when both extraKey and extraValue are non-empty.
            if (!TextUtils.isEmpty(msg.extraKey) && !TextUtils.isEmpty(msg.extraValue)) {
                Attachment pushAttachment = new Attachment();
                pushAttachment.setType(1);
                pushAttachment.setFileId(msg.extraKey);
                pushAttachment.setGatewayUrl(msg.extraValue);
                entity.setPushImage(pushAttachment);
            }

            this.list.add(entity);
            // Assigned once per item, so notifyUrl only changes when items is non-empty; every
            // pass stores the same footerText.
            this.notifyUrl = message.footerText;
        }
    }

    @Override
    protected ImageTextDetailMessage toDetail() {
        ImageTextDetailMessage message = new ImageTextDetailMessage();
        // A null list yields an empty items list, and footerText is left unset.
        if (list == null) {
            message.items = new ArrayList<>();
            return message;
        }
        message.items = new ArrayList<>(list.size());
        int idx = 0;
        for (IImageTextEntity entity : list) {
            // Safe because list is declared as List<ImageTextEntity>; the cast reaches getImage
            // and getPushImage, which IImageTextEntity lacks.
            ImageTextEntity target = (ImageTextEntity) entity;
            ImageTextDetailMessage.ImageTextItem msg = new ImageTextDetailMessage.ImageTextItem();
            msg.itemId = entity.getImgTextId();
            msg.name = entity.getTitle();
            // The byte cast keeps the low 8 bits: model 300 becomes 44, and 200 becomes -56.
            msg.level = (byte) entity.getModel();
            msg.summary = entity.getUrl();
            // rank is the item's position: 0, 1, 2 and so on.
            msg.rank = idx++;
            msg.category = entity.getImgTextType();
            msg.endTime = entity.getDateTime();
            msg.title = entity.getDescription();
            msg.extraTag = entity.getPublicMsgId();
            msg.tag = entity.getCommunityTitle();
            msg.extraText = entity.getCommunityIconUrl();
            // An image with an empty fileId is skipped entirely, so its size and URLs are not
            // sent.
            if (target.getImage() != null && !TextUtils.isEmpty(target.getImage().getFileId())) {
                msg.startTime = target.getImage().getSize();
                // Type 5 maps back to subtitle, matching fromDetail's choice; any other type goes
                // to code with both URLs.
                if (target.getImage().getType() == 5) {
                    msg.subtitle = target.getImage().getFileId();
                } else {
                    msg.code = target.getImage().getFileId();
                    msg.textContent = target.getImage().getPreSignUrl();
                    msg.linkUrl = target.getImage().getGatewayUrl();
                }
            }
            // Copied whenever a push image exists, even if its fileId or gatewayUrl is null.
            if (target.getPushImage() != null) {
                msg.extraKey = target.getPushImage().getFileId();
                msg.extraValue = target.getPushImage().getGatewayUrl();
            }
            message.items.add(msg);
            message.footerText = notifyUrl;
        }
        return message;
    }

    /**
     * ---------------------------- Parcelable & Creator -------------------------
     */
    public static final Parcelable.Creator<ImageTextPayload> CREATOR = new Parcelable.Creator<ImageTextPayload>() {
        @Override
        public ImageTextPayload createFromParcel(Parcel source) {
            ImageTextPayload object = new ImageTextPayload();
            object.readFromParcel(source);
            return object;
        }

        @Override
        public ImageTextPayload[] newArray(int size) {
            return new ImageTextPayload[size];
        }
    };

    @Override
    protected void readFromParcel(Parcel source) {
        // Each element is recreated with ImageTextEntity's class loader; the order must match
        // writeToParcel.
        this.list = source.readArrayList(ImageTextEntity.class.getClassLoader());
        this.notifyUrl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each entity as a parcelable, followed by the URL.
        dest.writeList(this.list);
        dest.writeString(this.notifyUrl);
    }
}
