/*
 * Builds and carries a short-video message made of a cover attachment, a video attachment, the
 * local source paths of both, a duration and a compression flag. verify checks the local video
 * against size and duration limits, makes sure both attachments exist and prepares them, fills in
 * the summary and notification text, and then runs the superclass check. createAttach comes after
 * that: each attachment is passed to the attachment service, and when the service rejects it the
 * local source is copied to a path derived from the attachment's id. The same state travels three
 * ways: a tagged Record (writeTo/readFrom), a CustomMsg whose content is a JSON ShortVideoBean
 * (toDetail/fromDetail), and an Android Parcel.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import app.card.CustomMsg;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record;
import com.meltara.zh.sdk.baselib.utils.file.AttachExt;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.im.api.message.payloads.IShortVideoPayload;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.message.NotifyPayload;
import com.meltara.zh.sdk.im.logic.black.service.message.model.ShortVideoBean;
import com.meltara.zh.sdk.im.utils.AttachNames;

import java.io.File;
import java.util.List;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class ShortVideoPayload extends NotifyPayload<CustomMsg> implements IShortVideoPayload {
    // 封面
    private Attachment cover;
    // 视频文件
    private Attachment video;
    private String summary;
    /**
     * Starts at 0 and travels unchanged through record tag 3, the detail's flags field and the
     * parcel.
     */
    private int displayType = 0;

    // 视频本地地址
    private String videoPath;
    // 视频封面本地地址
    private String coverPath;

    /**
     * verify rejects any value above 300000. toDetail writes it into the JSON bean as a decimal
     * string.
     */
    private long duration;

    /**
     * Only stored and carried through record tag 9 and the parcel. toDetail and fromDetail do not
     * map it.
     */
    private boolean needCompress;

    @Override
    public int getType() {
        return PayloadTypeDef.SHORT_VIDEO;
    }

    @Override
    public ZHResult<Void> verify() {
        if (!TextUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            // The size limit is 1024*1024*50 = 52,428,800 bytes. A 60 MB file fails, and so does a
            // 40 MB file whose duration is 310000. Neither limit is checked when videoPath is
            // empty.
            if (file.length() > 1024 * 1024 * 50 || duration > 300000L) {
                return new ZHResult<Void>(201020, "视频太大");
            }
        }
        // Both attachments are created here if absent. This lets createAttach, getFileId and
        // getVideoId find them after a successful size check. createNew runs on every call,
        // whether the attachment was supplied or just made.
        if (video == null) {
            video = new Attachment();
        }
        // Types 6 and 1 are the same values fromDetail assigns to the video and the cover.
        video.setType(6);
        video.createNew(AttachExt.VIDEO);
        if (cover == null) {
            cover = new Attachment();
        }
        cover.setType(1);
        cover.createNew(AttachExt.IMG_THUMB);
        // Overwrites any summary or notification set earlier through the setters, so values set
        // before verify do not survive it.
        this.summary = "[视频]";
        this.notification = "发来一段视频";
        return super.verify();
    }

    @Override
    public void createAttach(List<Attachment> attachments) {
        // 处理附件
        if (cover != null) {
            // When the service accepts the cover, it is added as is. Otherwise it is added only if
            // coverPath passes checkFilePath and the copy succeeds. The cover is handled before
            // the video, so the list receives cover then video.
            ZHResult<Void> ret = ImAppClient.findService(AttachmentService.class).checkLocalAttach(cover);
            if (!ret.isSuc()) {
                // 拷贝至指定目录
                if (FileUtils.checkFilePath(coverPath)) {
                    // A copy failure is logged and the cover is then not added.
                    if (createCoverAttach()) {
                        attachments.add(cover);
                    }
                }
            } else {
                attachments.add(cover);
            }
        }
        if (video != null) {
            // Same rule as for the cover, using videoPath and createVideoAttach.
            ZHResult<Void> ret = ImAppClient.findService(AttachmentService.class).checkLocalAttach(video);
            if (!ret.isSuc()) {
                // 拷贝至指定目录
                if (FileUtils.checkFilePath(videoPath)) {
                    if (createVideoAttach()) {
                        attachments.add(video);
                    }
                }
            } else {
                attachments.add(video);
            }
        }
    }

    /**
     * Copies the cover source to the path derived from the cover id, then records the size of the
     * copy. False when the copy fails.
     */
    private boolean createCoverAttach() {
        // The size is taken from the copied file at destPath rather than from the source. A copy
        // that returns false leaves the size unchanged.
        String destPath = AttachNames.getFilePath(cover.getId());
        try {
            if (!FileUtils.copyFile(coverPath, destPath)) {
                return false;
            }
            File file = new File(destPath);
            cover.setSize(file.length());
            return true;
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("处理短视频封面异常").stack(e));
            return false;
        }
    }

    /**
     * Mirrors createCoverAttach for the video: copies videoPath to the path derived from the video
     * id, sets the size from the copy, and logs and returns false on an exception.
     */
    private boolean createVideoAttach() {
        String destPath = AttachNames.getFilePath(video.getId());
        try {
            if (!FileUtils.copyFile(videoPath, destPath)) {
                return false;
            }
            File file = new File(destPath);
            video.setSize(file.length());
            return true;
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("处理短视频文件异常").stack(e));
            return false;
        }
    }

    @Override
    public void writeTo(Record.RecordWriter writer) {
        // Tags 0–9 must match the tags readFrom uses. Booleans are stored as byte 1 or 0.
        writer.setVersion(1);
        writer.putByte(0, (byte)(showNotification ? 1 : 0));
        writer.putStr(1, notification);
        writer.putStr(2, summary);
        writer.putInt(3, displayType);

        writer.putStr(4, videoPath);
        writer.putStr(5, coverPath);
        writer.putRecord(6, cover);
        writer.putRecord(7, video);
        writer.putLong(8, duration);
        writer.putByte(9, (byte)(needCompress ? 1 : 0));
    }

    @Override
    public boolean readFrom(Record.RecordReader reader) throws MalformedRecordException {
        // Absent tags fall back to the defaults shown: 0 gives false, displayType 0 and duration
        // 0. Any byte other than 1 reads as false.
        this.showNotification = reader.getByte(0, (byte) 0) == (byte) 1;
        this.notification = reader.getStr(1);
        this.summary = reader.getStr(2);
        this.displayType = reader.getInt(3, 0);
        this.videoPath = reader.getStr(4);
        this.coverPath = reader.getStr(5);

        // Fresh Attachment objects are always created and filled from sub-records 6 and 7,
        // replacing any existing ones.
        this.cover = new Attachment();
        this.cover.readFrom(reader.getRecord(6));
        this.video = new Attachment();
        this.video.readFrom(reader.getRecord(7));
        this.duration = reader.getLong(8, 0l);
        this.needCompress = reader.getByte(9, (byte)0) == (byte)1;
        // Returns false whatever was read.
        return false;
    }

    @Override
    protected void fromDetail(CustomMsg detail) {
        // Maps ok, remark, title3 and flags to showNotification, notification, summary and
        // displayType. The local paths are not touched.
        showNotification = detail.ok;
        notification = detail.remark;
        summary = detail.title3;
        displayType = detail.flags;
        // With empty content, cover, video and duration keep their previous values. The bean's id
        // becomes the cover's fileId and its fileId becomes the video's fileId.
        if (!TextUtils.isEmpty(detail.content)) {
            ShortVideoBean shortVideoBean = GSON.fromJson(detail.content, ShortVideoBean.class);
            cover = new Attachment();
            cover.setFileId(shortVideoBean.getId());
            cover.setGatewayUrl(shortVideoBean.getCoverUrl());
            cover.setType(1);
            video = new Attachment();
            video.setFileId(shortVideoBean.getFileId());
            video.setGatewayUrl(shortVideoBean.getVideoUrl());
            video.setType(6);
            duration = shortVideoBean.getDuration();
        }
    }

    @Override
    protected CustomMsg toDetail() {
        CustomMsg detail = new CustomMsg();
        detail.ok = showNotification;
        detail.remark = notification;
        detail.title3 = summary;
        // A fixed textType is set on every outgoing detail. fromDetail does not read it back.
        detail.textType = 10;
        detail.flags = displayType;

        // The bean is built even when an attachment is null; that attachment's fields are then
        // left unset. Duration is always written, for example 15000 becomes "15000".
        ShortVideoBean shortVideoBean = new ShortVideoBean();
        if (cover != null) {
            shortVideoBean.setId(cover.getFileId());
            shortVideoBean.setCoverUrl(cover.getGatewayUrl());
        }
        if (video != null) {
            shortVideoBean.setFileId(video.getFileId());
            shortVideoBean.setVideoUrl(video.getGatewayUrl());
        }
        shortVideoBean.setDuration(String.valueOf(duration));
        detail.content = GSON.toJson(shortVideoBean);
        return detail;
    }

    @Override
    public void setNotification(String notification) {
        this.notification = notification;
    }

    @Override
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * getFile and setFile read and replace the cover attachment, the same one that getFileId
     * reports.
     */
    public Attachment getFile() {
        return cover;
    }

    public void setFile(Attachment file) {
        this.cover = file;
    }

    public Attachment getVideo() {
        return video;
    }

    public void setVideo(Attachment video) {
        this.video = video;
    }

    public static final Parcelable.Creator<ShortVideoPayload> CREATOR =
            new Parcelable.Creator<ShortVideoPayload>() {
                // Rebuilds a payload from a parcel through readFromParcel.
                public ShortVideoPayload createFromParcel(Parcel source) {
                    ShortVideoPayload payload = new ShortVideoPayload();
                    payload.readFromParcel(source);
                    return payload;
                }

                public ShortVideoPayload[] newArray(int size) {
                    return new ShortVideoPayload[size];
                }
            };

    @Override
    protected void readFromParcel(Parcel parcel) {
        // The read order must match writeToParcel exactly: flag, notification, summary,
        // displayType, the two paths, cover, video, duration, needCompress.
        showNotification = parcel.readInt() == 1;
        notification = parcel.readString();
        summary = parcel.readString();

        displayType = parcel.readInt();
        videoPath = parcel.readString();
        coverPath = parcel.readString();
        // Attachment's class loader is passed so the nested parcelable attachments can be
        // recreated.
        final ClassLoader classLoader = Attachment.class.getClassLoader();
        cover = parcel.readParcelable(classLoader);
        video = parcel.readParcelable(classLoader);
        duration = parcel.readLong();
        needCompress = parcel.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(showNotification ? 1 : 0);
        parcel.writeString(notification);
        parcel.writeString(summary);

        parcel.writeInt(displayType);
        parcel.writeString(videoPath);
        parcel.writeString(coverPath);
        parcel.writeParcelable(cover, flags);
        parcel.writeParcelable(video, flags);
        parcel.writeLong(duration);
        parcel.writeInt(needCompress ? 1 : 0);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    @Override
    public void setVideoSrc(String videoSrc) {
        this.videoPath = videoSrc;
    }

    @Override
    public void setCoverSrc(String coverSrc) {
        this.coverPath = coverSrc;
    }

    @Override
    public String getFileId() {
        // Returns the cover's id, or null when there is no cover.
        return cover != null ? cover.getId() : null;
    }

    @Override
    public String getVideoId() {
        // Returns the video's id, or null when there is no video.
        return video != null ? video.getId() : null;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public boolean isNeedCompress() {
        return needCompress;
    }

    @Override
    public void setNeedCompress(boolean needCompress) {
        this.needCompress = needCompress;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }
}
